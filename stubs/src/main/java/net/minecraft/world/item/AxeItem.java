// Stand-in for Minecraft's AxeItem (host; not rebuilt).
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
}
