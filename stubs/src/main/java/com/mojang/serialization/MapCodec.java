// Stand-in for DataFixerUpper's MapCodec (outside library; small working replacement).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
        T value = input.get(name);
        if (value == null) {
            return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + input);
        }
        return codec.parse(ops, value).mapError(e -> name + ": " + e);
    }

    /**
     * Always writes the key, even for the default value; DataFixerUpper's optionalFieldOf with a
     * default leaves the key out when the value equals that default.
     */
    public <T> DataResult<Map<String, T>> encode(DynamicOps<T> ops, A value, Map<String, T> output) {
        return codec.encodeStart(ops, value).map(t -> {
            output.put(name, t);
            return output;
        });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
