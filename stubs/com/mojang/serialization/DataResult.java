// Stand-in for the host's com.mojang.serialization.DataResult: a plain replacement written from the mod's calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** Either a success value or an error message (optionally with a partial result). */
public final class DataResult<R> {
    /**
     * Results carry no lifecycle here, unlike the library, where every success and error also
     * holds a lifecycle.
     */
    private final boolean success;
    private final R value;      // the result on success, the partial result (may be null) on error
    private final String message;

    private DataResult(boolean success, R value, String message) {
        this.success = success;
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(true, result, null); }

    /**
     * The message supplier is called at once here, while the library keeps the supplier and builds
     * the message only when it is asked for.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(false, null, message.get()); }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(false, partialResult, message.get());
    }

    public boolean isSuccess() { return success; }

    public boolean isError() { return !success; }

    public Optional<R> result() { return success ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<Error<R>> error() { return success ? Optional.empty() : Optional.of(new Error<>(message, value)); }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (!success) onError.accept(message);
        return Optional.ofNullable(value);
    }

    public Optional<R> resultOrPartial() { return Optional.ofNullable(value); }

    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (!success) throw exception.apply(message);
        return value;
    }

    public R getPartialOrThrow() { return getPartialOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getPartialOrThrow(Function<String, E> exception) throws E {
        if (value == null) throw exception.apply(message);
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (success) return success(f.apply(value));
        return new DataResult<>(false, value == null ? null : f.apply(value), message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (success) return f.apply(value);
        if (value == null) return new DataResult<>(false, null, message);
        DataResult<T> next = f.apply(value);
        String msg = next.success ? message : message + "; " + next.message;
        return new DataResult<>(false, next.value, msg);
    }

    public DataResult<R> mapError(UnaryOperator<String> f) { return success ? this : new DataResult<>(false, value, f.apply(message)); }

    public DataResult<R> setPartial(R partial) { return success ? this : new DataResult<>(false, partial, message); }

    public DataResult<R> setPartial(Supplier<R> partial) { return success ? this : new DataResult<>(false, partial.get(), message); }

    public DataResult<R> ifSuccess(Consumer<? super R> c) {
        if (success) c.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> c) {
        if (!success) c.accept(new Error<>(message, value));
        return this;
    }

    @Override
    public String toString() { return success ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']"; }

    /** The error side of a result. */
    public static final class Error<R> {
        private final String message;
        private final R partial;

        Error(String message, R partial) {
            this.message = message;
            this.partial = partial;
        }

        public String message() { return message; }

        public Optional<R> partialResult() { return Optional.ofNullable(partial); }

        @Override
        public String toString() { return message; }
    }
}
