// Stand-in for Minecraft's ArmorItem (host; not rebuilt).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot) {
        this.slot = slot;
    }

    public EquipmentSlot m_40402_() {
        return slot;
    }
}
