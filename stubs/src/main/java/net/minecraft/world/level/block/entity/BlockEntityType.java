// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType: factory plus the blocks it serves.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
	private final BlockEntitySupplier<? extends T> f_58916_;
	private final Set<Block> f_58915_;

	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
		this.f_58916_ = factory;
		this.f_58915_ = validBlocks;
	}

	public static ResourceLocation m_58954_(BlockEntityType<?> type) { return BuiltInRegistries.f_257049_.m_7981_(type); }

	public T m_155264_(BlockPos pos, BlockState state) { return f_58916_.m_155267_(pos, state); }
	public Set<Block> validBlocks() { return f_58915_; }

	@Override public String toString() { ResourceLocation id = m_58954_(this); return "BlockEntityType{" + id + "}"; }

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T m_155267_(BlockPos pos, BlockState state);
	}

	public static final class Builder<T extends BlockEntity> {
		private final BlockEntitySupplier<? extends T> factory;
		private final Set<Block> validBlocks;

		private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }

		public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
			// Minecraft copies the blocks into an immutable set; this stub's set is a mutable
			// LinkedHashSet.
			return new Builder<>(factory, new java.util.LinkedHashSet<>(java.util.Arrays.asList(blocks)));
		}

		public BlockEntityType<T> m_58966_(Object dataType) { return new BlockEntityType<>(factory, validBlocks, dataType); }
	}
}
