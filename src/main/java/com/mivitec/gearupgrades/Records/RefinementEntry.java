/*
 * Pairs a step number with an upgrade id and stores it as an NBT compound under the keys "Step"
 * and "Upgrade", which fromTag reads back in the same shape.
 */
package com.mivitec.gearupgrades.Records;

import net.minecraft.nbt.CompoundTag;

public record RefinementEntry(int step, String upgradeId) {

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Step", step);
        tag.m_128359_("Upgrade", upgradeId);
        return tag;
    }

    public static RefinementEntry fromTag(CompoundTag tag) {
        return new RefinementEntry(
                tag.m_128451_("Step"),
                tag.m_128461_("Upgrade")
        );
    }

}
