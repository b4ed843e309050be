// Stand-in for Minecraft's DamageType (host; not rebuilt).
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
