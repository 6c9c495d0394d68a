// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: input device kinds and key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
	public static final int KEY_W = 87, KEY_A = 65, KEY_S = 83, KEY_D = 68, KEY_E = 69, KEY_SPACE = 32, KEY_LSHIFT = 340,
			KEY_LCONTROL = 341, MOUSE_BUTTON_LEFT = 0, MOUSE_BUTTON_RIGHT = 1;

	public static enum Type {
		KEYSYM, SCANCODE, MOUSE
	}
}
