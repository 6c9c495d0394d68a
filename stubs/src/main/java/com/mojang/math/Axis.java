// Stand-in for Mojang's com.mojang.math.Axis: rotation quaternions about an axis (joml).
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
	Axis f_252495_ = a -> new Quaternionf().rotationX(-a);
	Axis f_252529_ = a -> new Quaternionf().rotationX(a);
	Axis f_252392_ = a -> new Quaternionf().rotationY(-a);
	Axis f_252436_ = a -> new Quaternionf().rotationY(a);
	Axis f_252393_ = a -> new Quaternionf().rotationZ(-a);
	Axis f_252403_ = a -> new Quaternionf().rotationZ(a);

	static Axis m_253057_(Vector3f v) { return a -> new Quaternionf().rotationAxis(a, v); }

	Quaternionf m_252961_(float radians);

	default Quaternionf m_252977_(float degrees) { return m_252961_(degrees * ((float) Math.PI / 180f)); }
}
