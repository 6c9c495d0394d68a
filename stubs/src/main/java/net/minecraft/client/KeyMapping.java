// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key with queued clicks and a held state.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping implements Comparable<KeyMapping> {
	private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
	private final String name;
	private final InputConstants.Type type;
	private final int key;
	private final String category;
	private int clickCount;
	private boolean isDown;

	public KeyMapping(String name, InputConstants.Type type, int key, String category) {
		this.name = name;
		this.type = type;
		this.key = key;
		this.category = category;
		ALL.put(name, this);
	}

	public KeyMapping(String name, int key, String category) {
		this(name, InputConstants.Type.KEYSYM, key, category);
	}

	public boolean m_90859_() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	public boolean m_90857_() {
		return isDown;
	}

	public void m_7249_(boolean down) {
		isDown = down;
	}

	public int key() {
		return key;
	}

	// A key press as the keyboard handler makes it: one queued click (held state is set separately).
	public void press() {
		clickCount++;
	}

	public static Map<String, KeyMapping> all() {
		return ALL;
	}

	// Finds a mapping by its full name ("key.kiizui.backpack") or its last part ("backpack").
	public static KeyMapping byName(String name) {
		KeyMapping k = ALL.get(name);
		if (k != null) return k;
		for (KeyMapping m : ALL.values()) if (m.name.endsWith("." + name)) return m;
		return null;
	}

	/**
	 * Orders by name only; Minecraft orders by category first, then by translated name.
	 */
	public int compareTo(KeyMapping o) {
		return name.compareTo(o.name);
	}

	public String toString() {
		return name;
	}
}
