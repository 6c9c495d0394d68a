// Stand-in for Mojang's com.mojang.datafixers.util.Either: a left or a right value.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Either<L, R> {
	private Either() {}

	public static <L, R> Either<L, R> left(L v) { return new Left<>(v); }
	public static <L, R> Either<L, R> right(R v) { return new Right<>(v); }

	public abstract Optional<L> left();
	public abstract Optional<R> right();
	public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);

	public Either<L, R> ifLeft(Consumer<? super L> c) { left().ifPresent(c); return this; }
	public Either<L, R> ifRight(Consumer<? super R> c) { right().ifPresent(c); return this; }

	private static final class Left<L, R> extends Either<L, R> {
		private final L value;

		Left(L value) { this.value = value; }

		public Optional<L> left() { return Optional.of(value); }
		public Optional<R> right() { return Optional.empty(); }
		public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return l.apply(value); }
		@Override public String toString() { return "Left[" + value + "]"; }
	}

	private static final class Right<L, R> extends Either<L, R> {
		private final R value;

		Right(R value) { this.value = value; }

		public Optional<L> left() { return Optional.empty(); }
		public Optional<R> right() { return Optional.of(value); }
		public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return r.apply(value); }
		@Override public String toString() { return "Right[" + value + "]"; }
	}
}
