/*
 * Defines an unbreakable block in three kinds. Kind 0 is invisible with no shape. Kind 1 is an
 * invisible full cube that opens the village UI for a server player who uses it. Kind 2 is a
 * visible model that ticks VillageBlockEntity on the server. Every kind creates a
 * VillageBlockEntity, but only kind 2 gets a ticker.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VillageDecorBlock extends BaseEntityBlock {
    /** 0 — невидимый блок без формы, 1 — невидимая зона взаимодействия, 2 — видимый центральный блок с тикером. */
    final int kind;

    VillageDecorBlock(int kind) {
        // A destroy time of -1 makes the block unbreakable, and the very high resistance keeps
        // explosions from removing it.
        super(BlockBehaviour.Properties.m_284310_()
            .m_60913_(-1, 3_600_000).m_60955_());
        this.kind = kind;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return kind == 2 ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // Вид 0 без формы, остальные — полный блок
        return kind == 0 ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every kind gets a block entity, though only kind 2 ticks it.
        return new VillageBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for kinds 0 and 1; the helper also requires the type to match
        // VillageRegistry.BE.
        return level.f_46443_ || kind != 2 ? null : m_152132_(type, VillageRegistry.BE.get(),
            (world, pos, blockState, block) -> VillageBlockEntity.tick(world, pos, blockState, block));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Only kind 1 reacts to use; other kinds let the click pass through.
        if (kind != 1) return InteractionResult.PASS;
        if (player instanceof ServerPlayer serverPlayer) VillageNetwork.open(serverPlayer, pos);
        // Both sides report the click as handled, but only the server opens the UI.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
