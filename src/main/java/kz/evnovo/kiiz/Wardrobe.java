/*
 * Uses ChestBlock for storage and opening, with its own block entity type and menu title in
 * Storage. Placement always forces a single chest facing back toward the placer, so it never pairs
 * with a neighbour. The block draws as a normal model; a state with DOORS set to true is built
 * only by WardrobeDoors, which draws the doors separately. Its outline is a south-layout box
 * turned by Sofa.shape.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wardrobe that stores like the ornate chest; its doors are drawn by WardrobeDoors from the
 * DOORS model state.
 */
public final class Wardrobe extends ChestBlock {
    /**
     * False on every placed block; WardrobeDoors sets it to true only on the state it renders.
     */
    static final BooleanProperty DOORS = BooleanProperty.m_61465_("door_model");

    public static final class Storage extends ChestBlockEntity {
        Storage(BlockPos position, BlockState state) {
            super(Furniture.WARDROBE_ENTITY.get(), position, state);
        }

        @Override
        protected Component m_6820_() {
            return Component.m_237115_("block.kiizui.wardrobe");
        }
    }

    Wardrobe() {
        // The supplier defers looking up the registered entity type until the chest asks for it.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60966_().m_222994_(), Furniture.WARDROBE_ENTITY::get);
        m_49959_(m_49966_().m_61124_(DOORS, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // super adds the chest's own properties first; DOORS is added on top.
        super.m_7926_(builder);
        builder.m_61104_(DOORS);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The chest's pairing result is overridden: the type is forced to SINGLE, so two wardrobes
        // side by side never merge.
        return super.m_5573_(context).m_61124_(f_51478_, context.m_8125_().m_122424_()).m_61124_(f_51479_, ChestType.SINGLE);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Storage(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // MODEL makes the block model draw like an ordinary block, in place of the chest's usual
        // render shape.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Full width and height, with z from 2 to 16 in the south layout.
        return Sofa.shape(state.m_61143_(f_51478_), 0, 0, 2, 16, 16, 16);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The item is spawned on the server before the chest's own handling runs.
        if (!level.f_46443_) Block.m_49840_(level, pos, new ItemStack(this));
        super.m_5707_(level, pos, state, player);
    }
}
