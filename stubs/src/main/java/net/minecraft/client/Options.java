// Stand-in for Minecraft's net.minecraft.client.Options: the vanilla key mappings the mod and host use.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Only these eight mappings exist, at default keys; Minecraft holds many more, loaded from its
 * options file.
 */
public class Options {
	public final KeyMapping f_92085_ = new KeyMapping("key.forward", InputConstants.KEY_W, "key.categories.movement");
	public final KeyMapping f_92086_ = new KeyMapping("key.left", InputConstants.KEY_A, "key.categories.movement");
	public final KeyMapping f_92087_ = new KeyMapping("key.back", InputConstants.KEY_S, "key.categories.movement");
	public final KeyMapping f_92088_ = new KeyMapping("key.right", InputConstants.KEY_D, "key.categories.movement");
	public final KeyMapping f_92089_ = new KeyMapping("key.jump", InputConstants.KEY_SPACE, "key.categories.movement");
	public final KeyMapping f_92090_ = new KeyMapping("key.sneak", InputConstants.KEY_LSHIFT, "key.categories.movement");
	public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
	public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_LEFT, "key.categories.gameplay");
}
