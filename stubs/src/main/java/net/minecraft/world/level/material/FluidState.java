// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: a fluid at a position.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
	private final Fluid fluid;
	private final boolean source;
	private final int amount;

	FluidState(Fluid fluid, boolean source, int amount) {
		this.fluid = fluid;
		this.source = source;
		this.amount = amount;
	}

	public boolean m_76178_() { return fluid == Fluids.f_76191_; }

	public boolean m_76170_() { return source; }

	public boolean m_192917_(Fluid f) { return fluid == f; }

	public boolean m_205070_(TagKey<Fluid> tag) {
		if (m_76178_()) return false;
		ResourceLocation id = new ResourceLocation(fluid.toString());
		// Same-path tags in any namespace also match here, unlike the game.
		return tag.contains(id) || tag.f_203868_().m_135815_().equals(id.m_135815_());
	}

	public BlockState m_76188_() {
		if (fluid == Fluids.f_76193_) return Blocks.f_49990_.m_49966_();
		// Lava gives air here, not the lava block.
		return Blocks.f_50016_.m_49966_();
	}

	@Override
	public String toString() { return fluid + (source ? "" : "[flowing]"); }
}
