/*
 * Adds lines to item tooltips on the Forge event bus. One handler prints a mastery value for
 * stacks that carry a double mastery tag. The other runs for stacks that some registered upgrade
 * option supports. It reads the stack's refinement state and picks one of three views by modifier
 * keys: a summary when neither or both keys are held, the applied upgrades with their bonuses
 * under Shift only, or every supported option colored by whether it could be applied next under
 * Alt only. getAttributeComponent formats a single bonus for both detailed views.
 */
package com.mivitec.gearupgrades.Handlers;

import com.mivitec.gearupgrades.Config.ClientConfig;
import com.mivitec.gearupgrades.Config.CommonConfig;
import com.mivitec.gearupgrades.Records.RefinedBonus;
import com.mivitec.gearupgrades.Upgrades.UpgradeOption;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.GKW;
import com.mivitec.gearupgrades.Utils.RefinementUtil;
import com.mivitec.gearupgrades.Utils.TagUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "gearupgrades", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Handler_Tooltip {

    /**
     * LOW priority makes this listener run after normal-priority listeners, so its lines come
     * after theirs.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onMasteryItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        CompoundTag tag = stack.m_41783_();
        // Returns when the stack has no tag or the mastery entry is not stored as a double, so an
        // integer-typed entry shows nothing.
        if (tag == null || !tag.m_128425_(GKW.Tags.MASTERY, Tag.TAG_DOUBLE)) return;

        double profPerItem = tag.m_128459_(GKW.Tags.MASTERY);

        List<Component> tooltip = event.getToolTip();
        tooltip.add(Component.m_237110_("tooltip.gearupgrades.mastery_item", profPerItem)
                .m_130940_(ChatFormatting.BLUE));
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onGearUpgradeTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // The registry is streamed on every tooltip build, and stacks that no option supports get
        // no upgrade lines at all.
        if(UpgradeOptionRegistry.all().stream().noneMatch(opt -> opt.supports(stack))) return;

        // Returns when there is no local player, because the Alt view compares option costs
        // against the player's experience levels.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if(player == null) return;

        List<Component> tooltip = event.getToolTip();


        var existingRefinements = RefinementUtil.getRefinements(stack);
        double prof = TagUtil.getProficiency(stack);
        int currentStep = RefinementUtil.getCurrentStep(stack);
        int baseCapacity = RefinementUtil.getBaseMaxUpgrades(stack);
        int maxUpgrades = RefinementUtil.getMaxUpgrades(stack);
        int bonusCapacity = RefinementUtil.getBonusCapacity(stack);
        // Any positive bonus capacity counts as an applied limit break.
        boolean isLimitBroken = bonusCapacity > 0;

        // Proficiency matters while free slots remain, or when a limit break is enabled but unused
        // and the base slots are full. With base 3 and bonus 0: step 2 shows it, and step 3 shows
        // it only with limitBreak on. With base 3 and bonus 1: step 4 hides it, since 4 < 4 fails
        // and the limit is already broken.
        boolean showProficiency = currentStep < baseCapacity + bonusCapacity
                || (CommonConfig.limitBreak && !isLimitBroken && currentStep == baseCapacity);

        if(showProficiency)
            tooltip.add(Component.m_237110_("tooltip.gearupgrades.proficiency", Component.m_237113_(String.format("%.2f", prof)).m_130940_(ChatFormatting.DARK_GREEN))
                    .m_130940_(ChatFormatting.GRAY));

        // Neither modifier held, or both held, falls through to the summary view.
        if((!Screen.m_96638_() && !Screen.m_96639_()) || (Screen.m_96638_() && Screen.m_96639_())) {
            // The maximum is shown without the bonus and the bonus is appended as a suffix. For
            // example, step 2, maxUpgrades 5 and bonus 1 give 2 and "4+1". With no bonus the
            // suffix is empty.
            tooltip.add(Component.m_237110_("tooltip.gearupgrades.refinements.upgrades",
                    Component.m_237113_(String.valueOf(currentStep)).m_130940_(ChatFormatting.DARK_GREEN),
                    Component.m_237113_(String.valueOf(maxUpgrades - bonusCapacity)).m_130940_(ChatFormatting.DARK_GREEN).m_130946_(isLimitBroken ? "+" + bonusCapacity : ""))
                    .m_130940_(ChatFormatting.GRAY));
            if (ClientConfig.showUpgrades && currentStep >= 1) {
                // Applied steps are numbered from 1. A step whose upgrade cannot be resolved
                // prints "???" instead of a name.
                for (int i = 1; i <= currentStep; i++) {
                    UpgradeOption option = RefinementUtil.getAppliedUpgrade(stack, i);
                    if (option == null) {
                        tooltip.add(Component.m_237113_("???"));
                    } else {
                        tooltip.add(Component.m_237110_(
                                "tooltip.gearupgrades.refinements.entry",
                                option.getDisplayName()
                        ).m_130938_(style -> style.m_131148_(option.getColor())));
                    }
                }
            }
            // The blank line separates the upgrade list from the key hints.
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237110_("tooltip.gearupgrades.refinements.shift", Component.m_237113_("SHIFT").m_130940_(ChatFormatting.YELLOW))
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237110_("tooltip.gearupgrades.refinements.alt", Component.m_237113_("ALT").m_130940_(ChatFormatting.YELLOW))
                    .m_130940_(ChatFormatting.GRAY));
        } else if(Screen.m_96638_() && !Screen.m_96639_()) {
            // Shift-only view: each applied upgrade is followed by its bonuses, then one line per
            // unfilled slot.
            tooltip.add(Component.m_237115_("tooltip.gearupgrades.refinements.view")
                    .m_130940_(ChatFormatting.GRAY));
            // List existing upgrades
            if (currentStep >= 1) {
                for (int i = 1; i <= currentStep; i++) {
                    UpgradeOption option = RefinementUtil.getAppliedUpgrade(stack, i);
                    if (option == null) {
                        tooltip.add(Component.m_237113_("???"));
                    } else {
                        tooltip.add(Component.m_237110_(
                                "tooltip.gearupgrades.refinements.entry",
                                option.getDisplayName()
                        ).m_130938_(style -> style.m_131148_(option.getColor())));
                        // List all bonuses of this applied upgrade
                        int displayedBonuses = 0;
                        for(RefinedBonus bonus : option.bonuses) {
                            // Bonuses whose attribute does not resolve are skipped here. If every
                            // bonus is skipped, the empty-entry line is shown instead.
                            if(bonus.getAttribute() == null) continue;

                            displayedBonuses++;

                            tooltip.add(getAttributeComponent(bonus));
                        }
                        if(displayedBonuses == 0) {
                            tooltip.add(Component.m_237115_("tooltip.gearupgrades.refinements.entry.empty")
                                    .m_130940_(ChatFormatting.DARK_GRAY));
                        }
                    }
                }
            }
            // Add Missing upgrades
            if(maxUpgrades > currentStep) {
                // One "missing" line per open slot. For example, maxUpgrades 5 and step 2 print
                // three lines. maxUpgrades already includes any bonus capacity, as the summary
                // line subtracts it back out.
                for(int i = 1; i <= maxUpgrades - currentStep; i++) {
                    tooltip.add(Component.m_237115_("tooltip.gearupgrades.refinements.missing")
                            .m_130940_(ChatFormatting.GRAY));
                }
            }
        } else if(!Screen.m_96638_() && Screen.m_96639_()) {
            tooltip.add(Component.m_237115_("tooltip.gearupgrades.refinements.view")
                    .m_130940_(ChatFormatting.GRAY));
            // Alt-only view lists every supported option, cheapest proficiency cost first.
            List<UpgradeOption> valid = UpgradeOptionRegistry.all().stream()
                    .filter(opt -> opt.supports(stack))
                    .sorted(Comparator.comparingDouble(opt -> opt.proficiencyCost))
                    .toList();

            if (!valid.isEmpty()) {
                for (UpgradeOption option : valid) {

                    // --- Get the material name (for item or tag) ---
                    String materialNames;
                    // A tag material keeps its "#" prefix and is printed as the raw tag id, not
                    // resolved to items.
                    if (option.materialId.startsWith("#")) {
                        // Tag: show the raw tag id
                        materialNames = "#" + option.materialId.substring(1);
                    } else {
                        // Single item material
                        ResourceLocation matId = ResourceLocation.m_135820_(option.materialId);
                        Item matItem = ForgeRegistries.ITEMS.getValue(matId);
                        // An item id that does not resolve to an item is shown as "???". The item
                        // registry answers an unknown id with air rather than null.
                        if (matItem != null && matItem != Items.f_41852_) {
                            materialNames = matItem.m_7968_().m_41611_().getString();
                        } else {
                            materialNames = "???";
                        }
                    }

                    // --- Build the option display ---
                    int materialCount = option.materialCount;
                    boolean incompatMark = false;
                    boolean notAtRightStep = false;
                    boolean insufficientLevels = false;
                    boolean insufficientProf = false;
                    ChatFormatting color;

                    // The color is decided by the first matching check in this order:
                    // incompatibility, step availability, cost, then green. So an incompatible
                    // option never gets the yellow cost highlighting.
                    if (existingRefinements.stream().anyMatch(entry ->
                            UpgradeOptionRegistry.isIncompatible(option.id, entry.upgradeId())
                    )) {
                        // Incompatible → Red strikethrough
                        incompatMark = true;
                        color = ChatFormatting.RED;
                    } else if (!option.canApplyAtStep(currentStep + 1) || currentStep == maxUpgrades) {
                        // Not available at this step → Dark red
                        notAtRightStep = true;
                        // The next application would be step currentStep + 1. When currentStep
                        // equals maxUpgrades no slot is left, so every option lands here.
                        color = ChatFormatting.DARK_RED;
                    } else if (option.proficiencyCost > prof || option.anvilLevels > player.f_36078_) {
                        // Not enough proficiency or levels → Yellow
                        color = ChatFormatting.YELLOW;
                        // Both flags are set separately so that each short value is highlighted on
                        // its own.
                        if(option.proficiencyCost > prof) insufficientProf = true;
                        if(option.anvilLevels > player.f_36078_) insufficientLevels = true;
                    } else {
                        // Has enough proficiency and levels → Green
                        color = ChatFormatting.DARK_GREEN;
                    }

                    Component optionDisplay = Component.m_237113_(option.getDisplayName().getString()).m_130940_(color);
                    // Wrapping in an empty component applies strikethrough to the whole name while
                    // keeping its red color.
                    if (incompatMark) optionDisplay = Component.m_237119_().m_7220_(optionDisplay).m_130940_(ChatFormatting.STRIKETHROUGH);

                    // One step past the current maximum is shown when a limit break is enabled but
                    // not yet used. For example, maxUpgrades 3 with allowedSteps [1, 4, 5] gives
                    // [1, 4]. An option with no remaining steps is skipped entirely, including its
                    // incompatibility and bonus lines.
                    int limitBreakSteps = CommonConfig.limitBreak ? (isLimitBroken ? 0 : 1) : 0;
                    List<Integer> relevantSteps = option.allowedSteps.stream().filter(i -> i <= maxUpgrades + limitBreakSteps).toList();
                    if(relevantSteps.isEmpty()) continue;
                    String applicable = relevantSteps.toString();

                    // Values are passed raw unless flagged. Only flagged values become components
                    // colored like the option; the rest take the translation's own formatting.
                    tooltip.add(Component.m_237110_("tooltip.gearupgrades.refinements.option",
                            optionDisplay,
                            notAtRightStep ? Component.m_237113_(applicable).m_130940_(color) : applicable,
                            insufficientProf ? Component.m_237113_(String.valueOf(option.proficiencyCost)).m_130940_(color) : option.proficiencyCost,
                            insufficientLevels ? Component.m_237113_(String.valueOf(option.anvilLevels)).m_130940_(color) : option.anvilLevels,
                            materialNames,
                            materialCount
                            )
                    );

                    // The list of names this option conflicts with. The line is added only when
                    // that list is non-empty before nulls are removed.
                    List<String> original = UpgradeOptionRegistry.getCrossIncompatNames(option.id);

                    if (!original.isEmpty()) {
                        // Defensive copy, filter out nulls
                        List<String> incompats = new ArrayList<>(original.size());
                        for (String s : original) {
                            if (s != null) incompats.add(s);
                        }

                        // Sort by provided case-insensitive ordering (stable)
                        incompats.sort(String.CASE_INSENSITIVE_ORDER);

                        // Join into one nice string; also works for empty list
                        String namesString = String.join(", ", incompats);

                        // Add tooltip line
                        Component line = Component.m_237110_(
                                "tooltip.gearupgrades.refinements.incompats",
                                namesString
                        ).m_130940_(ChatFormatting.DARK_RED);

                        tooltip.add(line);
                    }

                    // Unlike the Shift view, every bonus is listed here, including ones with an
                    // unresolved attribute, which getAttributeComponent shows in red with their
                    // id.
                    for(RefinedBonus bonus : option.bonuses) {
                        tooltip.add(getAttributeComponent(bonus));
                    }
                }
            }
        }

        // The instruction line closes all three views whenever proficiency was shown at the top.
        if(showProficiency)
            tooltip.add(Component.m_237115_("tooltip.gearupgrades.refinements.instructins"));
    }

    /**
     * Builds one "attribute: amount" line. An ADDITION amount is printed signed with two decimals,
     * so 1.5 becomes "+1.50". Any other operation is treated as a fraction and printed as a
     * rounded signed percent, so 0.125 becomes 12.5, which rounds to "+13%", and -0.05 becomes
     * "-5%".
     */
    public static Component getAttributeComponent(RefinedBonus bonus) {
        double raw = bonus.amount();
        AttributeModifier.Operation op = bonus.operation();

        String formatted;
        if (op == AttributeModifier.Operation.ADDITION) {
            formatted = String.format("%+.2f", raw);
        } else {
            int percent = (int)Math.round(raw * 100.0);
            formatted = String.format("%+d%%", percent);
        }

        Attribute attribute = bonus.getAttribute();
        // A bonus whose attribute id does not resolve is still shown, in red, with its raw id, so
        // it is not silently dropped.
        Component attrName = attribute == null
                ? Component.m_237110_("attribute.name.gearupgrades.missing", bonus.attributeId().toString())
                        .m_130940_(ChatFormatting.RED)
                : Component.m_237115_(attribute.m_22087_())
                        .m_130940_(ChatFormatting.GRAY);
        Component amountText = Component.m_237113_(formatted).m_130940_(ChatFormatting.DARK_GREEN);
        return Component.m_237110_("tooltip.gearupgrades.refinements.attributes", attrName, amountText);
    }
}
