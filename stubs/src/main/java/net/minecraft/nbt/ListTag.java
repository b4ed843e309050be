// Stand-in for Minecraft's ListTag (host; not rebuilt).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() {
        return TAG_LIST;
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(size());
        // Minecraft writes one element type byte before the count, not one per element.
        for (Tag tag : this) {
            out.writeByte(tag.getId());
            tag.write(out);
        }
    }
}
