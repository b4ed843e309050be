/*
 * Beneficial white effect that drives the mod's MASTERY attribute. On m_6385_ it replaces any
 * modifier stored under MASTERY_UUID with a MULTIPLY_BASE modifier scaled by amplifier, and on
 * m_6386_ it drops that modifier again. Both overrides look up the attribute in the entity's map
 * and do nothing when the entity has no instance of it.
 */
package com.mivitec.gearupgrades.Effects;

import com.mivitec.gearupgrades.Attributes.ModAttributes;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.jetbrains.annotations.NotNull;

public class MasteryEffect extends MobEffect {
    /**
     * One fixed UUID for every entity and every level, so a stronger level overwrites the old
     * modifier instead of stacking beside it.
     */
    private static final UUID MASTERY_UUID = UUID.fromString("19fc4eba-94b0-46ae-853f-907c15a7c8dd");

    public MasteryEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
    }

    @Override
    public void m_6385_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);

        AttributeInstance inst = pAttributeMap.m_22146_(ModAttributes.MASTERY.get());
        if (inst == null) return;

        // Removing first is needed because the same UUID is added again just below; reapplying a
        // level would otherwise collide with the modifier already present.
        inst.m_22120_(MASTERY_UUID);

        // Amplifier 0 gives 0.25 and amplifier 2 gives 0.75; as MULTIPLY_BASE, a base of 4 then
        // gains 1 or 3.
        double amount = (pAmplifier + 1) * 0.25; // +25% per level
        inst.m_22125_(new AttributeModifier(MASTERY_UUID, "Mastery Bonus", amount, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    @Override
    public void m_6386_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);

        AttributeInstance inst = pAttributeMap.m_22146_(ModAttributes.MASTERY.get());
        if (inst != null) inst.m_22120_(MASTERY_UUID);
    }
}
