// Stand-in for DataFixerUpper's DataResult (outside library; small working replacement).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) {
            onError.accept(message.get());
        }
        return result();
    }

    /**
     * allowPartial is ignored because errors here never hold a partial value, so every error
     * throws; DataFixerUpper can return the partial value instead.
     */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (message == null) {
            return value;
        }
        String text = message.get();
        onError.accept(text);
        throw new RuntimeException(text);
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    public DataResult<R> mapError(UnaryOperator<String> function) {
        return message == null ? this : error(() -> function.apply(message.get()));
    }
}
