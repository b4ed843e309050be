// Stand-in for Minecraft's Registries (host; not rebuilt).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;

public class Registries {
    public static final ResourceKey<Registry<MobEffect>> f_256929_ = ResourceKey.createRegistryKey(ResourceLocation.parse("mob_effect"));
    public static final ResourceKey<Registry<DamageType>> f_268580_ = ResourceKey.createRegistryKey(ResourceLocation.parse("damage_type"));
}
