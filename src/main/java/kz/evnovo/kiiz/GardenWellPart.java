/*
 * Invisible upper block of the well, sitting 1 or 2 blocks above the base as stored in PART. It
 * forwards clicks to the base below and takes its collision shape from the base's cache. When it
 * is broken outside placement or packing, it destroys the base, and the base's own removal then
 * clears the parts and drops the well item.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class GardenWellPart extends Block {
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 1, 2);

    public GardenWellPart() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(2F, 1200F)
                .m_60955_()
                .m_222994_()
                .m_60918_(SoundType.f_56736_));
        m_49959_(f_49792_.m_61090_()
                .m_61124_(PART, 1)
                .m_61124_(GardenWellBlock.FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(PART, GardenWellBlock.FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return GardenWellBlock.shape(state.m_61143_(GardenWellBlock.FACING), state.m_61143_(PART));
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // PART is the distance to the base, so part 2 looks two blocks down.
        BlockPos base = pos.m_6625_(state.m_61143_(PART));
        BlockState baseState = level.m_8055_(base);
        // If the cell below no longer holds the well base, the click is passed on.
        return baseState.m_60713_(GardenWellRegistry.BLOCK.get())
                ? GardenWellRegistry.BLOCK.get().m_6227_(baseState, level, base, player, hand, hit)
                : InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // The MUTATING check keeps parts that the base or the item removes from reaching back and
        // destroying the base again.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !GardenWellBlock.MUTATING.get()) {
            BlockPos base = pos.m_6625_(state.m_61143_(PART));
            if (level.m_8055_(base).m_60713_(GardenWellRegistry.BLOCK.get())) {
                level.m_46961_(base, true);
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(GardenWellRegistry.ITEM.get());
    }
}
