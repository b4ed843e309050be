/*
 * Accesses the upgrade compound on a stack and the proficiency value stored in it. The
 * get-or-create path adds the compound and the read path never does, but both return null for
 * stacks that are not refineable. Every proficiency write is clamped to between 0 and
 * proficiencyMax. A relative change is scaled by mastery, the global factor and the non-player
 * factor, while an absolute change is applied as given. canReceiveProficiency decides whether
 * gains may continue, allowing one extra level for limit break.
 */
package com.mivitec.gearupgrades.Utils;

import com.mivitec.gearupgrades.Attributes.ModAttributes;
import com.mivitec.gearupgrades.Config.CommonConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TagUtil {
    /**
     * Callers in this code that change the result store it back under GEAR_UPGRADES on the stack
     * afterwards.
     */
    public static CompoundTag getOrCreateUpgradeTag(ItemStack stack) {
        if (!RefinementUtil.isRefineable(stack)) {
            return null;
        }

        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128441_(GKW.Tags.GEAR_UPGRADES)) {
            tag.m_128365_(GKW.Tags.GEAR_UPGRADES, new CompoundTag());
        }

        return tag.m_128469_(GKW.Tags.GEAR_UPGRADES);
    }

    /**
     * Returns null for a stack that is not refineable, a stack with no tag, or a stack without the
     * compound.
     */
    public static CompoundTag getUpgradeTag(ItemStack stack) {
        if (!RefinementUtil.isRefineable(stack)) {
            return null;
        }

        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return null;
        }

        if (tag.m_128441_(GKW.Tags.GEAR_UPGRADES)) {
            return tag.m_128469_(GKW.Tags.GEAR_UPGRADES);
        }

        return null;
    }

    /**
     * Does not check refineability, and removes only the refinement list; proficiency and bonus
     * capacity stay.
     */
    public static void clearRefinements(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return;
        }

        // Acts only when the stored entry passes the compound-type check.
        if (tag.m_128425_(GKW.Tags.GEAR_UPGRADES, Tag.TAG_COMPOUND)) {
            CompoundTag guTag = tag.m_128469_(GKW.Tags.GEAR_UPGRADES);
            guTag.m_128473_(GKW.Tags.REFINEMENTS);
            tag.m_128365_(GKW.Tags.GEAR_UPGRADES, guTag);
            stack.m_41751_(tag);
        }
    }

    public static double getProficiency(ItemStack stack) {
        CompoundTag tag = getUpgradeTag(stack);

        if (tag == null) {
            return 0;
        }

        return tag.m_128459_(GKW.Tags.PROFICIENCY);
    }

    public static void setProficiency(ItemStack stack, double prof) {
        CompoundTag tag = getOrCreateUpgradeTag(stack);

        if (tag == null) {
            return;
        }

        // Example with proficiencyMax 100: 150 is stored as 100, and -5 as 0.
        tag.m_128347_(GKW.Tags.PROFICIENCY, Math.min(CommonConfig.proficiencyMax, Math.max(0, prof)));
    }

    public static void modProficiency(ItemStack stack, double change, LivingEntity entity) {
        modProficiency(stack, change, entity, false);
    }

    /**
     * Example: change 10, mastery 1.5, global 2 and non-player 0.5 gives 10*1.5 = 15, then 30,
     * then 15 for a mob; the same change with absolute true adds exactly 10.
     */
    public static void modProficiency(ItemStack stack, double change, LivingEntity entity, boolean absolute) {
        CompoundTag tag = getOrCreateUpgradeTag(stack);

        // The entity is only read for the multipliers, so an absolute change needs none.
        if (tag == null || (entity == null && !absolute)) {
            return;
        }

        double prof = tag.m_128459_(GKW.Tags.PROFICIENCY);

        double appliedChange = change;

        if (!absolute) {
            AttributeInstance attributeInstance = entity.m_21051_(ModAttributes.MASTERY.get());

            if (attributeInstance != null) {
                double mastery = entity.m_21133_(ModAttributes.MASTERY.get());
                // The multiplier is the mastery value itself. Entities without the attribute skip
                // this step but still get the global factor.
                appliedChange = change * mastery;
            }

            appliedChange = appliedChange * CommonConfig.proficiencyGlobal;

            if (!(entity instanceof Player)) {
                appliedChange = appliedChange * CommonConfig.proficiencyNonPlayer;
            }
        }

        // Clamping applies to absolute changes too, so the stored value stays between 0 and
        // proficiencyMax.
        double newProf = Math.min(CommonConfig.proficiencyMax, Math.max(0, prof + appliedChange));

        tag.m_128347_(GKW.Tags.PROFICIENCY, newProf);
        // Stores the compound back onto the stack's tag after the change.
        stack.m_41784_().m_128365_(GKW.Tags.GEAR_UPGRADES, tag);
    }

    public static boolean canReceiveProficiency(ItemStack stack) {
        // Prevent gaining proficiency past the cap
        if (getProficiency(stack) >= CommonConfig.proficiencyMax)
            return false;

        // Cannot gain proficiency from stacked items
        if (stack.m_41613_() > 1)
            return false;

        // Cannot gain proficiency from unrefineable items
        if (!RefinementUtil.isRefineable(stack))
            return false;

        int currentStep = RefinementUtil.getCurrentStep(stack);
        int baseCapacity = RefinementUtil.getBaseMaxUpgrades(stack);
        int bonusCapacity = RefinementUtil.getBonusCapacity(stack);
        // Any stored capacity counts as the limit already broken, and addBonusCapacity only ever
        // stores 1.
        boolean isLimitBroken = bonusCapacity > 0;

        // Prevent further level up when all upgrades are used up
        // Except when limit break enabled
        return (currentStep < (baseCapacity + bonusCapacity)) ||
                (CommonConfig.limitBreak && !isLimitBroken && (currentStep == baseCapacity));
    }
}
