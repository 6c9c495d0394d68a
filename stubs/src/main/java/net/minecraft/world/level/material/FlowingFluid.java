// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid: a fluid with source and flowing forms.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
	private final FluidState falling;

	FlowingFluid(String id, int tickDelay) {
		super(id, tickDelay);
		falling = new FluidState(this, true, 8);
	}

	public FluidState m_76068_(boolean fall) { return fall ? falling : m_76145_(); }
}
