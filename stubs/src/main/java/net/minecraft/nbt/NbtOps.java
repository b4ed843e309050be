// Stand-in for Minecraft's NbtOps (host; not rebuilt).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    public Tag createString(String value) {
        return new StringTag(value);
    }

    public Tag createInt(int value) {
        return new IntTag(value);
    }

    public Tag createDouble(double value) {
        return new DoubleTag(value);
    }

    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        tag.tags.putAll(values);
        return tag;
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    /**
     * Only IntTag and DoubleTag count as numbers here, while Minecraft accepts every numeric tag,
     * such as long or float.
     */
    public DataResult<Number> getNumberValue(Tag input) {
        if (input instanceof IntTag i) return DataResult.success(i.value());
        if (input instanceof DoubleTag d) return DataResult.success(d.value());
        return DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag list ? DataResult.success(List.copyOf(list)) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof CompoundTag tag ? DataResult.success(Map.copyOf(tag.tags)) : DataResult.error(() -> "Not a compound: " + input);
    }
}
