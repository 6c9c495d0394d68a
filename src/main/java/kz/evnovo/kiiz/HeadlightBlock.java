/*
 * Defines an invisible, replaceable block with no collision, occlusion or loot that emits light
 * level 13. Its scheduled tick calls `clearIfUnused`, then reschedules itself every 12 ticks while
 * the block remains. `clearIfUnused` keeps the block when a helmet still uses the position. It
 * also keeps it when a live car within 14 blocks has headlights on and lists this position in
 * `beamBlocks`; otherwise it removes the block.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible light-emitting block placed along a beam; it removes itself once
 * no helmet or car with headlights on still uses it.
 */
public final class HeadlightBlock extends Block {
    public HeadlightBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_280170_().m_60910_().m_60955_().m_222994_().m_60953_(state -> 13));
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        clearIfUnused(level, pos);
        // Rescheduling only while the block is still this one lets a removed block stop ticking.
        if (level.m_8055_(pos).m_60713_(this)) level.m_186460_(pos, this, 12);
    }

    static void clearIfUnused(ServerLevel level, BlockPos pos) {
        if (AzamatHelmet.usingLight(level, pos)) return;
        // Requiring a loaded chunk and a headlight block at `pos` keeps other blocks placed there
        // from being removed.
        if (!level.m_46805_(pos) || !level.m_8055_(pos).m_60713_(KiizUi.HEADLIGHT.get())) return;
        // The search box is the block cell grown by 14 in every direction.
        boolean used = !level.m_6443_(CarEntity.class,
                new AABB(pos).m_82400_(14.0), car -> car.m_6084_() && car.headlightsOn() && car.beamBlocks.contains(pos)).isEmpty();
        if (!used) level.m_7471_(pos, false);
    }
}
