package com.mivitec.gearupgrades.Handlers;

import com.mivitec.gearupgrades.Config.CommonConfig;
import com.mivitec.gearupgrades.Records.RefinementEntry;
import com.mivitec.gearupgrades.Upgrades.UpgradeOption;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.GKW;
import com.mivitec.gearupgrades.Utils.LogUtil;
import com.mivitec.gearupgrades.Utils.RefinementUtil;
import com.mivitec.gearupgrades.Utils.TagUtil;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All four listeners react to the same AnvilUpdateEvent; when more than one matches a pair of
 * stacks, the output and cost set by whichever runs last stand.
 */
@Mod.EventBusSubscriber(
        modid = "gearupgrades",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public class Handler_AnvilRefinement {

    // ======================================================
    // GET REMOVAL ITEM
    // ======================================================

    public static Item getRemovalItem() {
        // The config value is re-read and resolved on every call, so the anvil check follows the
        // current setting.
        ResourceLocation id =
                ResourceLocation.parse(CommonConfig.removalItem);

        Item item = ForgeRegistries.ITEMS.getValue(id);

        // An unresolved id falls back to f_42754_ and logs a warning each time this runs.
        if (item == null || item == Items.f_41852_) {
            LogUtil.warn("Invalid removal item: " + id + ", defaulting to crying obsidian", true);
            return Items.f_42754_;
        }

        return item;
    }

    // ======================================================
    // REMOVE ALL REFINEMENTS
    // ======================================================

    @SubscribeEvent
    public static void onRemoveUpgrade(AnvilUpdateEvent event) {
        ItemStack leftStack = event.getLeft();
        ItemStack materialStack = event.getRight();


        // Must be a single item
        if (leftStack.m_41613_() > 1) return;

        // Must be the removal item
        if (!materialStack.m_41720_().equals(getRemovalItem())) return;

        // Must be a refineable & has refinements
        if (!RefinementUtil.isRefineable(leftStack) || RefinementUtil.getRefinements(leftStack).isEmpty()) return;

        // Work on a copy; the left stack stays untouched until the anvil result is taken.
        ItemStack outputStack = leftStack.m_41777_();


        TagUtil.clearRefinements(outputStack);

        // Show it for material preview
        event.setOutput(outputStack);

        // Set cost
        event.setCost(5);
        // Only one removal item is consumed, whatever the right-hand stack size.
        event.setMaterialCost(1);
    }

    // ======================================================
    // ANVIL: ADD PROFICIENCY
    // ======================================================

    @SubscribeEvent
    public static void onMasteryItem(AnvilUpdateEvent event) {
        ItemStack leftStack = event.getLeft();
        ItemStack rightStack = event.getRight();


        // Must be single & able to receive proficiency
        if (leftStack.m_41613_() != 1) return;
        if (!TagUtil.canReceiveProficiency(leftStack)) return;

        // Check if right stack has the "Mastery" NBT tag
        CompoundTag tag = rightStack.m_41783_();
        if (tag == null) return;
        // A "Mastery" value stored as another type than a double is ignored.
        if (!tag.m_128425_(GKW.Tags.MASTERY, Tag.TAG_DOUBLE)) return;

        double profPerItem = tag.m_128459_(GKW.Tags.MASTERY);
        double currentProf = TagUtil.getProficiency(leftStack);

        int maxAll = rightStack.m_41613_();
        // Items needed to reach the cap, rounded up. Example: cap 100, current 70, 25 per item:
        // ceil(30 / 25) = 2, so a stack of 5 uses 2. Proficiency at or over the cap gives zero or
        // less and exits below.
        int leftToMax = (int) Math.ceil((CommonConfig.proficiencyMax - currentProf) / profPerItem);
        int usableItems = Math.min(maxAll, leftToMax);

        if (usableItems <= 0) return;

        ItemStack outputStack = leftStack.m_41777_();

        // add proficiency and break if needed
        for (int i = 0; i < usableItems; i++) {
            TagUtil.modProficiency(outputStack, profPerItem, null, true);
            // Stops once the copy can no longer take proficiency.
            if (!TagUtil.canReceiveProficiency(outputStack)) break;
        }

        // set output and levels consumed
        event.setOutput(outputStack);
        // One level and one item per usable item, e.g. 2 items cost 2 levels.
        event.setCost(usableItems);
        event.setMaterialCost(usableItems);
    }

    // ======================================================
    // ANVIL: LIMIT BREAK (BONUS CAPACITY)
    // ======================================================

    @SubscribeEvent
    public static void onLimitBreak(AnvilUpdateEvent event) {
        // Limit break is skipped entirely when disabled in config.
        if(!CommonConfig.limitBreak) return;

        ItemStack leftStack = event.getLeft();
        ItemStack rightStack = event.getRight();

        // Must be a single item, with the same item on the right
        if (leftStack.m_41613_() > 1) return;
        if (!leftStack.m_41720_().equals(rightStack.m_41720_())) return;

        // Must have at least one supported upgrade option
        if (UpgradeOptionRegistry.all().stream()
                .noneMatch(opt -> opt.supports(leftStack))) return;

        // Must not already have bonus capacity
        if (RefinementUtil.getBonusCapacity(leftStack) > 0) return;

        // Must be at max refinement steps
        if (RefinementUtil.getCurrentStep(leftStack) != RefinementUtil.getMaxUpgrades(leftStack)) return;
        // Both the gear and the sacrificed copy must be fully refined.
        if (RefinementUtil.getCurrentStep(rightStack) != RefinementUtil.getMaxUpgrades(rightStack)) return;

        ItemStack outputStack = leftStack.m_41777_();

        // Only the output copy gains bonus capacity; the earlier check allows this once per item.
        RefinementUtil.addBonusCapacity(outputStack);

        event.setCost(30);
        event.setOutput(outputStack);
    }

    // ======================================================
    // ANVIL: ADD REFINEMENT
    // ======================================================

    @SubscribeEvent
    public static void onApplyRefinement(AnvilUpdateEvent event) {
        ItemStack gearStack = event.getLeft();
        ItemStack materialStack = event.getRight();

        // Must be a single item
        if (gearStack.m_41613_() > 1) return;

        // Must be upgradeable
        if (UpgradeOptionRegistry.all().stream().noneMatch(opt -> opt.supports(gearStack))) return;

        // Already maxed upgrades
        int currentStep = RefinementUtil.getCurrentStep(gearStack);
        int maxStep = RefinementUtil.getMaxUpgrades(gearStack);

        // Equality check: an item already at its max step gets no refinement output.
        if (currentStep == maxStep) return;

        int nextUpgradeStep = Math.min(currentStep + 1, maxStep);
        double prof = TagUtil.getProficiency(gearStack);

        // Check for valid options that are:
        // - supported by the gear
        // - not incompatible with existing refinements
        // - can validly apply at the next step
        // - have a valid material
        // - have enough proficiency to apply
        List<RefinementEntry> existingRefinements = RefinementUtil.getRefinements(gearStack);

        // Every filter must pass; one incompatibility with any existing refinement removes the
        // option.
        List<UpgradeOption> valid = UpgradeOptionRegistry.all().stream()
                .filter(opt -> opt.supports(gearStack))

                // blocks incompatible abilities from being applied
                .filter(opt -> existingRefinements.stream()
                        .noneMatch(entry ->
                                UpgradeOptionRegistry.isIncompatible(
                                        opt.id,
                                        entry.upgradeId()
                                )))

                .filter(opt -> opt.canApplyAtStep(nextUpgradeStep))
                .filter(opt -> opt.isValidMaterial(materialStack))
                .filter(opt -> prof >= opt.proficiencyCost)

                .toList();

        if(valid.isEmpty()) return;

        // Apply each option whose material quantity matches; the last one sets the output
        for (UpgradeOption option : valid) {
            // With strictQuantity the stack size must equal materialCount; otherwise any stack at
            // least that large qualifies, and only materialCount items are consumed.
            if (CommonConfig.strictQuantity ? materialStack.m_41613_() != option.materialCount :
                materialStack.m_41613_() < option.materialCount) {
                continue;
            }

            ItemStack output = gearStack.m_41777_();
            RefinementUtil.applyRefinement(output, option);

            event.setOutput(output);
            event.setCost(option.anvilLevels);
            event.setMaterialCost(option.materialCount);
        }

    }
}
