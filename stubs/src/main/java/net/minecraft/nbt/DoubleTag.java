// Stand-in for Minecraft's DoubleTag (host; not rebuilt).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements Tag {
    public byte getId() {
        return TAG_DOUBLE;
    }

    public Tag copy() {
        return this;
    }

    public void write(DataOutput out) throws IOException {
        out.writeDouble(value);
    }
}
