// Stand-in for Minecraft's MobEffectCategory (host; not rebuilt).
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
