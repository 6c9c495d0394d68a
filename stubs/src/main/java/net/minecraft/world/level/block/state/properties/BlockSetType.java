// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType: door/button material set.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String f_271253_, boolean f_278463_, String doorSound) {
	public static final BlockSetType f_271198_ = new BlockSetType("oak", true, "wooden_door");

	public boolean m_278743_() { return f_278463_; }
}
