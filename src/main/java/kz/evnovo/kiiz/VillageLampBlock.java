/*
 * Defines a lamp block whose single boolean state LIT switches its light output; it starts unlit
 * and uses a small box shape.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VillageLampBlock extends Block {
    static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    VillageLampBlock() {
        // Light level is read from the state: 15 when LIT is true, 0 otherwise.
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60955_().m_60953_(state -> state.m_61143_(LIT) ? 15 : 0));

        m_49959_(f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // LIT must be declared here, because the constructor's default state and the light lambda
        // both read it.
        builder.m_61104_(LIT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) {
        // Returns a column from 5 to 11 on x and z and 0 to 9 on y, the same for every state.
        return Block.m_49796_(5.0D, 0.0D, 5.0D, 11.0D, 9.0D, 11.0D);
    }
}
