// Stand-in for Mojang's com.mojang.serialization.Codec: a plain decoder (no DynamicOps).
package com.mojang.serialization;

import java.util.function.Supplier;

@FunctionalInterface
public interface Codec<A> {
	// stand-in: build the value from whatever the caller has (e.g. structure settings)
	A decode(Object input);

	static <A> Codec<A> unit(Supplier<A> value) { return in -> value.get(); }
}
