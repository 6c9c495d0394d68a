/*
 * Defines invisible filler blocks of a memorial; each one stores in X, Y and Z its offset inside a
 * 0-to-8 grid whose root sits at (4, 0, 4). Using any part walks back to the root, and if a
 * MEMORIAL block is there, VillageNetwork is asked to open the memorial view for the server-side
 * player.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class VillageMemorialPart extends Block {
    static final IntegerProperty X = IntegerProperty.m_61631_("x", 0, 8);
    static final IntegerProperty Y = IntegerProperty.m_61631_("y", 0, 8);
    static final IntegerProperty Z = IntegerProperty.m_61631_("z", 0, 8);

    VillageMemorialPart() {
        // Uses the same property values as the gate post block in VillageRegistry.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3_600_000.0F).m_60955_());

        // The default (4, 0, 4) is the root's own offset, so a part with unchanged state resolves
        // to its own position.
        m_49959_(f_49792_.m_61090_().m_61124_(X, 4).m_61124_(Y, 0).m_61124_(Z, 4));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(X, Y, Z);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos position, Player player, InteractionHand hand, BlockHitResult result) {
        // Undoes the stored offset: a part at P storing (5, 2, 2) gives a root at P + (-1, -2, 2).
        BlockPos root = position.m_7918_(4 - state.m_61143_(X), -state.m_61143_(Y), 4 - state.m_61143_(Z));

        if (level.m_8055_(root).m_60713_(VillageRegistry.MEMORIAL.get()) && player instanceof ServerPlayer serverPlayer) {
            VillageNetwork.open(serverPlayer, root);
        }

        // The result depends only on f_46443_, whether or not a memorial was found.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
