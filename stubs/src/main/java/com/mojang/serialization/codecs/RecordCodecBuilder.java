// Stand-in for DataFixerUpper's RecordCodecBuilder (outside library; small working replacement).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private <T> DataResult<Map<String, T>> encode(DynamicOps<T> ops, O value, Map<String, T> output) {
        return field.encode(ops, getter.apply(value), output);
    }

    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new Codec<>() {
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Object[] values = new Object[fields.size()];
                    List<String> errors = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        values[i] = fields.get(i).field.decode(ops, map).resultOrPartial(errors::add).orElse(null);
                    }
                    return errors.isEmpty() ? DataResult.success(constructor.apply(values)) : DataResult.error(() -> String.join("; ", errors));
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
                DataResult<Map<String, T>> result = DataResult.success(new LinkedHashMap<>());
                for (RecordCodecBuilder<O, ?> f : fields) {
                    result = result.flatMap(map -> f.encode(ops, value, map));
                }
                return result.map(ops::createMap);
            }
        };
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function11<A, B, C, D, E, F, G, H, I, J, K, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k);
    }

    public interface Product<O, C> {
        Codec<O> apply(Instance<O> instance, C constructor);
    }

    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        /**
         * Only groups of two, four or eleven fields exist here; DataFixerUpper offers every count
         * from one to sixteen.
         */
        public <A, B> Product<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return (instance, c) -> build(List.of(a, b), v -> c.apply((A) v[0], (B) v[1]));
        }

        public <A, B, C, D> Product<O, Function4<A, B, C, D, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return (instance, f) -> build(List.of(a, b, c, d), v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }

        public <A, B, C, D, E, F, G, H, I, J, K> Product<O, Function11<A, B, C, D, E, F, G, H, I, J, K, O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h,
                RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k) {
            return (instance, x) -> build(List.of(a, b, c, d, e, f, g, h, i, j, k), v -> x.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3],
                    (E) v[4], (F) v[5], (G) v[6], (H) v[7], (I) v[8], (J) v[9], (K) v[10]));
        }
    }
}
