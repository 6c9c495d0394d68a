// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the vanilla fluids.
package net.minecraft.world.level.material;

public class Fluids {
	public static final Fluid f_76191_ = new Fluid(null, 0);
	public static final FlowingFluid f_76193_ = new FlowingFluid("water", 5);
	public static final FlowingFluid f_76195_ = new FlowingFluid("lava", 30);
}
