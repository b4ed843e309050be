// Stand-in for Minecraft's Item (host; not rebuilt).
package net.minecraft.world.item;

public class Item {
    String descriptionId = "item.unregistered";

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }
}
