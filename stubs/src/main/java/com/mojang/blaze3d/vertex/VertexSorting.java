// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexSorting: quad sort orders (order is kept as given).
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexSorting {
	/**
	 * Both keep input order here; Minecraft's sortings reorder by distance.
	 */
	VertexSorting f_276450_ = VertexSorting::keep;
	VertexSorting f_276633_ = VertexSorting::keep;

	int[] m_276679_(Vector3f[] centroids);

	private static int[] keep(Vector3f[] centroids) {
		int[] order = new int[centroids.length];
		for (int i = 0; i < order.length; i++) order[i] = i;
		return order;
	}
}
