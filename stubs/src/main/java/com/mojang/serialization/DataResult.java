// Stand-in for DataFixerUpper's DataResult: a value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    /**
     * DataFixerUpper's Success and Error records also carry a Lifecycle, which this stub leaves
     * out.
     */
    record Success<R>(R value) implements DataResult<R> {
    }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "'" + partialValue.map(v -> ": " + v).orElse("") + "]";
        }
    }

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message, Optional.empty());
    }

    static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new Error<>(message, Optional.of(partial));
    }

    default Optional<R> result() {
        return this instanceof Success<R> s ? Optional.of(s.value()) : Optional.empty();
    }

    default Optional<Error<R>> error() {
        return this instanceof Error<R> e ? Optional.of(e) : Optional.empty();
    }

    /** The value, or after reporting the error message its partial value. */
    default Optional<R> resultOrPartial(Consumer<String> onError) {
        return switch (this) {
            case Success<R> s -> Optional.of(s.value());
            case Error<R> e -> {
                onError.accept(e.message());
                yield e.partialValue();
            }
        };
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Error<R> e) {
            throw exception.apply(e.message());
        }
        return ((Success<R>) this).value();
    }

    default <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return switch (this) {
            case Success<R> s -> new Success<>(function.apply(s.value()));
            case Error<R> e -> new Error<>(e.messageSupplier(), e.partialValue().map(function));
        };
    }

    /** An error keeps its message; its partial value is passed on and any further error message is appended. */
    default <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return switch (this) {
            case Success<R> s -> function.apply(s.value());
            case Error<R> e -> {
                if (e.partialValue().isEmpty()) {
                    yield new Error<>(e.messageSupplier(), Optional.empty());
                }
                DataResult<T> next = function.apply(e.partialValue().get());
                yield switch (next) {
                    case Success<T> s -> new Error<>(e.messageSupplier(), Optional.of(s.value()));
                    case Error<T> n -> new Error<>(() -> e.message() + "; " + n.message(), n.partialValue());
                };
            }
        };
    }
}
