// Stand-in for DataFixerUpper's Codec (outside library; small working replacement).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    Codec<Integer> INT = number(Number::intValue);

    Codec<Double> DOUBLE = number(Number::doubleValue);

    private static <N extends Number> Codec<N> number(Function<Number, N> read) {
        return new Codec<>() {
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(read);
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N value) {
                return DataResult.success(value instanceof Integer ? ops.createInt(value.intValue()) : ops.createDouble(value.doubleValue()));
            }
        };
    }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<>() {
            public <T> DataResult<List<E>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<E> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    for (T item : items) {
                        element.parse(ops, item).resultOrPartial(errors::add).ifPresent(values::add);
                    }
                    // One bad element makes the whole list an error with no partial value, where
                    // DataFixerUpper keeps the good elements as a partial result.
                    return errors.isEmpty() ? DataResult.success(values) : DataResult.error(() -> String.join("; ", errors));
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<E> value) {
                DataResult<List<T>> result = DataResult.success(new ArrayList<>());
                for (E e : value) {
                    result = result.flatMap(list -> element.encodeStart(ops, e).map(t -> {
                        list.add(t);
                        return list;
                    }));
                }
                return result.map(ops::createList);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return Codec.this.parse(ops, input).flatMap(a -> {
                    // Here a RuntimeException from the mapping becomes an error result; in
                    // DataFixerUpper it propagates to the caller.
                    try {
                        return to.apply(a).map(s -> s);
                    } catch (RuntimeException e) {
                        return DataResult.error(() -> String.valueOf(e.getMessage()));
                    }
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return Codec.this.encodeStart(ops, from.apply(value));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, true, defaultValue);
    }
}
