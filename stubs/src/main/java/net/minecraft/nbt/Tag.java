// Stand-in for Minecraft's NBT Tag (host; not rebuilt).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int TAG_INT = 3;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;

    /**
     * Lists carry a type byte per element and compounds a leading entry count, unlike Minecraft,
     * which types a list once and ends compounds with tag 0.
     */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_INT: return new IntTag(in.readInt());
            case TAG_DOUBLE: return new DoubleTag(in.readDouble());
            case TAG_STRING: return new StringTag(in.readUTF());
            case TAG_LIST: {
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(read(in.readByte(), in));
                return list;
            }
            case TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (int i = in.readInt(); i > 0; i--) {
                    byte type = in.readByte();
                    tag.m_128365_(in.readUTF(), read(type, in));
                }
                return tag;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
