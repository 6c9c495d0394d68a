// Stand-in for Mojang's com.mojang.blaze3d.shaders.Uniform: a named shader uniform that stores the values set.
package com.mojang.blaze3d.shaders;

import java.util.Arrays;

public class Uniform implements AutoCloseable {
	private final String name;
	private final String type;
	private final float[] floats;
	private final int[] ints;

	public Uniform(String name, String type, int count) {
		this.name = name;
		this.type = type;
		floats = new float[Math.max(1, count)];
		ints = new int[Math.max(1, count)];
	}

	public String type() {
		return type;
	}

	public float[] floats() {
		return floats;
	}

	public int[] ints() {
		return ints;
	}

	public void m_5985_(float v) {
		floats[0] = v;
	}

	public void m_7971_(int a, int b) {
		ints[0] = a;
		if (ints.length > 1) ints[1] = b;
	}

	public void m_5941_(float[] values) {
		System.arraycopy(values, 0, floats, 0, Math.min(values.length, floats.length));
	}

	/**
	 * Frees nothing; the real close releases the native buffers holding the values.
	 */
	public void close() {
	}

	public String toString() {
		return name + "=" + ("int".equals(type) ? Arrays.toString(ints) : Arrays.toString(floats));
	}
}
