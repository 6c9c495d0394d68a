/*
 * Forms the dastarkhan from a grid of invisible cells, each storing its offset from the root in DX
 * and DZ so that any cell can reach the root's MealTableEntity through root(). Collision shapes
 * come from MealLayout per offset and are cached in SHAPES, which both block instances share. A
 * main-hand click on any cell goes to that entity: while it is not ready the player gets a
 * message; a sneaking owner clears it; otherwise the hit point picks a seat or opens the serving
 * menu. Losing a cell to another block removes the whole table unless REMOVING is set.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class MealBlock extends BaseEntityBlock {
    /**
     * Stored indices are the signed offsets plus 3 and 1, so DX 0..6 covers -3..3 and DZ 0..4
     * covers -1..3, the same range MealLayout scans for CELLS.
     */
    static final IntegerProperty DX = IntegerProperty.m_61631_("dx", 0, 6);
    static final IntegerProperty DZ = IntegerProperty.m_61631_("dz", 0, 4);
    /** While set, a removed cell does not take the whole table with it. */
    static final ThreadLocal<Boolean> REMOVING = ThreadLocal.withInitial(() -> false);
    /**
     * True only for the block registered as the table, the one cell that owns a MealTableEntity.
     */
    private final boolean root;
    /**
     * Indexed [DX][DZ] to match the property ranges; each entry is built on first use.
     */
    private static final VoxelShape[][] SHAPES = new VoxelShape[7][5];

    public MealBlock(boolean root) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(-1F, 3_600_000F)
            .m_60955_().m_222994_().m_60918_(SoundType.f_56736_));
        this.root = root;
        m_49959_(m_49966_().m_61124_(DX, 3).m_61124_(DZ, 1));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(DX, DZ);
    }

    /** Root offset is local (3,*,1): subtract the state's own local coordinates. */
    static BlockPos root(BlockState state, BlockPos pos) {
        // Example: a cell with DX 5 and DZ 2 at (10, 64, 20) gives a root at (8, 64, 19).
        return pos.m_7918_(3 - state.m_61143_(DX), 0, 1 - state.m_61143_(DZ));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Part cells have no entity of their own and reach the root's through root().
        return root ? new MealTableEntity(pos, state) : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        int dx = state.m_61143_(DX);
        int dz = state.m_61143_(DZ);
        // Subtracting 3 and 1 turns the stored index back into the signed offset MealLayout
        // measures from; DX 0 is the left end, -3.
        if (SHAPES[dx][dz] == null) SHAPES[dx][dz] = MealLayout.shape(dx - 3, dz - 1);
        return SHAPES[dx][dz];
    }

    @Override
    public BlockPathTypes getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, Mob mob) {
        // Preview girls treat the table as blocked; other mobs use the default.
        return mob instanceof PreviewGirlEntity ? BlockPathTypes.BLOCKED : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The off-hand call is passed over, so one click acts only once.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        BlockPos root = root(state, pos);
        // FAIL when the root holds no table entity, for example a stray cell left behind.
        if (!(level.m_7702_(root) instanceof MealTableEntity meal))
            return InteractionResult.FAIL;
        if (!meal.ready()) {
            if (!level.f_46443_) player.m_5661_(Component.m_237113_("Дастархан дайындалып жатыр…"), true);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (player.m_6144_()) {
            // Sneak + right-click: the owner clears the table.
            if (!level.f_46443_ && meal.ownedBy(player)) meal.remove();
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Which seat was touched: left end, right end, or the foot of the Т.
        double lx = hit.m_82450_().f_82479_ - root.m_123341_() - 0.5;
        double lz = hit.m_82450_().f_82481_ - root.m_123343_() - 0.5;
        int seat = Math.abs(lx) > 1.6 ? (lx < 0 ? 0 : 1) : lz > 1.6 ? 2 : -1;
        if (seat >= 0) {
            if (!level.f_46443_) meal.sit(player, seat);
        } else if (level.f_46443_) {
            MealClient.open(root); // anyone may serve
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Any single missing cell (creative pick, piston, fluid, explosion) takes
        // the whole dastarkhan — and its food — with it.
        if (!state.m_60713_(replacement.m_60734_()) && !level.f_46443_
                && !REMOVING.get() && level.m_7702_(root(state, pos)) instanceof MealTableEntity meal)
            meal.remove();
        // A replacement by the same block, a client-side removal, or one made while REMOVING is
        // set leaves the table alone; super runs in every case.
        super.m_6810_(state, level, pos, replacement, moved);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return ItemStack.f_41583_; // nothing to pick
    }
}
