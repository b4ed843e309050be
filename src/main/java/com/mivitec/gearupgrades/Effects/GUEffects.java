/*
 * Registers the mod's single mob effect, MASTERY, built by MasteryEffect's constructor under the
 * "gearupgrades" namespace through a deferred register holding MobEffect entries.
 */
package com.mivitec.gearupgrades.Effects;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class GUEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.f_256929_, "gearupgrades");

    public static final RegistryObject<MobEffect> MASTERY =
            EFFECTS.register("mastery", MasteryEffect::new);
}
