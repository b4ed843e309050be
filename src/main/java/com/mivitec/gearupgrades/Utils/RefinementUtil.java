/*
 * Reads and writes the refinement state held in an item's upgrade compound: an ordered list of
 * step and upgrade entries, a proficiency value and a bonus capacity. The base slot count comes
 * from UpgradeSlotLoader or, failing that, from config chosen by the kind of item. The bonus is
 * added only when the base is above zero. Refineability gates most access, because TagUtil's
 * accessors return null for stacks that are not refineable, so reads through them give an empty
 * list or zero.
 */
package com.mivitec.gearupgrades.Utils;

import com.mivitec.gearupgrades.Config.CommonConfig;
import com.mivitec.gearupgrades.Enum.UpgradeType;
import com.mivitec.gearupgrades.Records.RefinementEntry;
import com.mivitec.gearupgrades.Upgrades.UpgradeOption;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.datagen.UpgradeSlotLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;

public class RefinementUtil {
    /**
     * Needs a positive slot count and at least one registered option that supports the stack; an
     * empty registry makes nothing refineable.
     */
    public static boolean isRefineable(ItemStack stack) {
        if (getMaxUpgrades(stack) == 0)
            return false;

        return UpgradeOptionRegistry.all().stream().anyMatch(opt -> opt.supports(stack));
    }

    /**
     * Example: with two stored entries the new entry gets step 3. Proficiency drops by the
     * option's cost and stops at 0.
     */
    public static void applyRefinement(ItemStack stack, UpgradeOption upgrade) {
        CompoundTag upgrades = TagUtil.getOrCreateUpgradeTag(stack);
        int currentStep = getCurrentStep(stack) + 1;

        assert upgrades != null;
        ListTag list = upgrades.m_128437_(GKW.Tags.REFINEMENTS, Tag.TAG_COMPOUND);
        CompoundTag newTag = new CompoundTag();
        newTag.m_128405_("Step", currentStep);
        newTag.m_128359_("Upgrade", upgrade.id);
        list.add(newTag);
        // The list is stored back under the same key, so the new entry is kept whether or not the
        // list came from the compound.
        upgrades.m_128365_(GKW.Tags.REFINEMENTS, list);

        double prof = upgrades.m_128459_(GKW.Tags.PROFICIENCY);
        upgrades.m_128347_(GKW.Tags.PROFICIENCY, Math.max(0, prof - upgrade.proficiencyCost));

        // Writes the upgrade compound back onto the stack's tag.
        stack.m_41784_().m_128365_(GKW.Tags.GEAR_UPGRADES, upgrades);
    }

    public static List<RefinementEntry> getRefinements(ItemStack stack) {
        CompoundTag upgrades = TagUtil.getUpgradeTag(stack);

        // A stack that is not refineable, or has no upgrade compound, gives an immutable empty
        // list; otherwise the list is new and keeps the stored order.
        if (upgrades == null)
            return List.of();

        List<RefinementEntry> result = new ArrayList<>();

        if (!upgrades.m_128441_(GKW.Tags.REFINEMENTS))
            return result;

        ListTag list = upgrades.m_128437_(GKW.Tags.REFINEMENTS, Tag.TAG_COMPOUND);

        for (Tag tag : list) {
            result.add(RefinementEntry.fromTag((CompoundTag) tag));
        }

        return result;
    }

    public static int getCurrentStep(ItemStack stack) {
        List<RefinementEntry> refinements = getRefinements(stack);
        // The count of entries, not the highest stored step number.
        return refinements.size();
    }

    /**
     * Reads the stack tag directly rather than through TagUtil, so it answers for any stack; this
     * is what lets getMaxUpgrades use it inside isRefineable.
     */
    public static int getBonusCapacity(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return 0;
        }

        if (!tag.m_128441_(GKW.Tags.GEAR_UPGRADES)) {
            return 0;
        }

        if (!tag.m_128469_(GKW.Tags.GEAR_UPGRADES).m_128441_(GKW.Tags.CAPACITY)) {
            return 0;
        }

        return tag.m_128469_(GKW.Tags.GEAR_UPGRADES).m_128451_(GKW.Tags.CAPACITY);
    }

    public static void addBonusCapacity(ItemStack stack) {
        CompoundTag upgrades = TagUtil.getOrCreateUpgradeTag(stack);
        if (upgrades == null) {
            return;
        }

        // Sets the value to 1 rather than adding to it, so repeated calls still leave a capacity
        // of 1.
        upgrades.m_128405_(GKW.Tags.CAPACITY, 1);

        stack.m_41784_().m_128365_(GKW.Tags.GEAR_UPGRADES, upgrades);
    }

    public static int getBaseMaxUpgrades(ItemStack stack) {
        int slots = UpgradeSlotLoader.getSlots(stack);

        // Any loader value of 0 or more wins, and 0 turns refining off for that item; a negative
        // value falls through to the config defaults.
        if (slots >= 0) {
            return slots;
        }

        Item item = stack.m_41720_();

        // Branch order decides overlaps: a curio gets curio slots first, and an item that passes
        // DIGGER_ONLY gets digger slots even if it is also an AxeItem.
        if (ModList.get().isLoaded("curios") && CuriosApi.getCurio(stack).isPresent()) {
            return CommonConfig.slotsCurios;
        } else if (item instanceof ShieldItem) {
            return CommonConfig.slotsShields;
        } else if (UpgradeType.DIGGER_ONLY.supports(item)) {
            return CommonConfig.slotsDiggers;
        } else if (item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem
                || item instanceof ProjectileWeaponItem) {
            return CommonConfig.slotsWeapons;
        } else if (item instanceof ArmorItem) {
            return CommonConfig.slotsArmor;
        }

        return 0;
    }

    public static int getMaxUpgrades(ItemStack stack) {
        int slots = getBaseMaxUpgrades(stack);
        int bonusCapacity = getBonusCapacity(stack);
        // Example: base 3 with bonus 1 gives 4, while base 0 gives 0 whatever the bonus is.
        return slots > 0 ? slots + bonusCapacity : 0;
    }

    public static UpgradeOption getAppliedUpgrade(ItemStack stack, int step) {
        // Returns the first entry with this step whose upgrade id is still registered, or null if
        // there is none.
        return getRefinements(stack).stream()
            .filter(e -> e != null && e.step() == step)
            .map(e -> UpgradeOptionRegistry.get(e.upgradeId()))
            .filter(Objects::nonNull)
            .findFirst()
            .orElse(null);
    }
}
