// Stand-in for Minecraft's ProjectileWeaponItem (host; not rebuilt).
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {
}
