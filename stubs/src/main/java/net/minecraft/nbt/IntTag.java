// Stand-in for Minecraft's IntTag (host; not rebuilt).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    public byte getId() {
        return TAG_INT;
    }

    public Tag copy() {
        return this;
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(value);
    }
}
