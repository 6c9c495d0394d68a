/*
 * Implements the root block of a multi-block yurt. It owns a 27-slot container block entity, draws
 * no model of its own, and uses the CollisionData.shape(4, 0, 4, …) shape turned by FACING. The
 * static helpers isDombyraHit, useDombyra, sitOnBed and openChest each take a hit point relative
 * to the root's horizontal centre and undo the facing with the same quarter-turn loop. They then
 * test fixed boxes in that unrotated frame. Scheduled ticks are passed to YurtConstruction, and
 * replacing the block on the server drops the contents, removes its seats and clears the shell and
 * door blocks that belong to it.
 */
package kz.evnovo.kiiz;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class YurtBlock extends BaseEntityBlock {
    /**
     * When true, YurtBlockEntity.removeRetiredHouse deletes the block as soon as its block entity
     * loads on the server.
     */
    public static final BooleanProperty ABANDONED = BooleanProperty.m_61465_("abandoned");
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public YurtBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces south and is not abandoned; both properties have to be
        // registered in m_7926_ below for these values to be set.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.SOUTH).m_61124_(ABANDONED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ABANDONED);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Ticks are scheduled by YurtConstruction.begin and ensureDoors; this loops back into
        // ensureDoors, which either reschedules or places the doors.
        YurtConstruction.tick(level, pos);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new YurtBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline and collision use the same shape, so both turn with FACING.
        return CollisionData.shape(4, 0, 4, state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return CollisionData.shape(4, 0, 4, state.m_61143_(FACING));
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Returning false leaves the block in place when a player breaks it; removal goes through
        // the sneak branch of m_6227_ or through other replacement, which is cleaned up in
        // m_6810_.
        return false;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!level.f_46443_) {
            // A sneaking player breaks the yurt, with drops only outside creative; anyone else
            // only gets the hint message.
            if (player.m_6144_()) level.m_46961_(pos, !player.m_7500_());
            else player.m_5661_(Component.m_237115_("kiizui.hint"), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // An empty stack, so picking this block yields nothing.
        return ItemStack.f_41583_;
    }

    /**
     * Returns true when the hit lands on the hanging instrument. Each loop step maps (x, z) to
     * (−z, x), and (4 − turns) % 4 steps undo the facing; with turns = 1 there are three steps,
     * taking (1, 0) through (0, 1) and (−1, 0) to (0, −1).
     */
    public static boolean isDombyraHit(Level level, BlockPos root, BlockHitResult hitResult) {
        if (!(level.m_7702_(root) instanceof YurtBlockEntity)) return false;
        double x = hitResult.m_82450_().f_82479_ - root.m_123341_() - 0.5;
        double z = hitResult.m_82450_().f_82481_ - root.m_123343_() - 0.5;
        double y = hitResult.m_82450_().f_82480_ - root.m_123342_();
        int turns = (4 - CollisionData.turns(level.m_8055_(root).m_61143_(FACING))) % 4;
        for (int i = 0; i < turns; i++) {
            double inverted = -z;
            z = x;
            x = inverted;
        }

        // Offsets and the 64 degree rotation move the point into the instrument's own frame:
        // offsetAcross runs across it and offsetAlong along it. Below height 1.94 the allowed box is
        // wider (0.37, 0.43) than above (0.18, 0.29).
        x += 3.125;
        z += 1.5625;
        double angle = Math.toRadians(64);
        double offsetAcross = Math.cos(angle) * x - Math.sin(angle) * z;
        double offsetAlong = Math.sin(angle) * x + Math.cos(angle) * z;
        // Worked case: an unrotated point at (−3.125, −1.5625) becomes (0, 0) after the offsets,
        // so both offsets are 0 and it counts for any height from 0.99 to 3.14.
        if (y < 0.99 || y > 3.14 || Math.abs(offsetAcross) > (y < 1.94 ? 0.37 : 0.18) || offsetAlong < -0.6 || offsetAlong > (y < 1.94 ? 0.43 : 0.29))
            return false;

        return true;
    }

    /**
     * Only main-hand hits on the instrument area are handled. The client returns true without
     * acting, and all changes happen on the server.
     */
    public static boolean useDombyra(Level level, BlockPos root, Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (hand != InteractionHand.MAIN_HAND || !isDombyraHit(level, root, hitResult)) return false;
        if (level.f_46443_) return true;
        YurtBlockEntity yurt = (YurtBlockEntity) level.m_7702_(root);
        // A click fewer than 6 game ticks after the last handled one is swallowed, so a single
        // press cannot take the instrument and hang it straight back.
        if (level.m_46467_() - yurt.lastPluckTick < 6) return true;
        yurt.lastPluckTick = level.m_46467_();
        ItemStack held = player.m_21205_();
        if (yurt.hasDombyra) {
            ItemStack instrument = new ItemStack(KiizUi.DOMBYRA_ITEM.get());
            // An empty hand receives the instrument directly; otherwise it must fit in the
            // inventory, and if it does not, the yurt keeps it and only a message is shown.
            if (held.m_41619_()) player.m_21008_(hand, instrument);
            else if (!player.m_150109_().m_36054_(instrument)) {
                player.m_5661_(Component.m_237113_("Домбыраға сөмкеде бос орын керек."), true);
                return true;
            }
            yurt.setDombyra(false);
            player.m_5661_(Component.m_237113_("Домбыраны алдың. Төсекке отырып, оң батырмамен тарт."), true);
        } else if (held.m_150930_(KiizUi.DOMBYRA_ITEM.get())) {
            // The held instrument is stopped before one is taken off the stack and the yurt is
            // marked as holding it again.
            DombyraItem.stop(held);
            held.m_41774_(1);
            yurt.setDombyra(true);
            player.m_5661_(Component.m_237113_("Домбыра орнына ілінді."), true);
        } else player.m_5661_(Component.m_237113_("Домбыраны қолыңа алып, осы жерге қайта іл."), true);
        return true;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        List<ItemStack> drops = super.m_49635_(state, builder);
        // Without this yurt's block entity in the loot context, the drops are returned unchanged.
        if (!(builder.m_287159_(LootContextParams.f_81462_) instanceof YurtBlockEntity yurt)) return drops;
        for (ItemStack stack : drops) if (stack.m_150930_(KiizUi.YURT_ITEM.get())) {
            // The missing-instrument flag is written only when the instrument is missing, since an
            // absent key reads back as false, meaning present.
            if (!yurt.hasDombyra) stack.m_41784_().m_128379_("DombyraMissing", true);
            stack.m_41784_().m_128405_("AzaClothingDelivered", yurt.clothingDelivered);
        }
        return drops;
    }

    /**
     * Checks three bed boxes at heights 0 to 0.65 above the root in the unrotated frame: bed 0 on
     * the −x side, bed 1 mirrored on +x, and bed 2 with |x| ≤ 1 and z from 1.75 to 2.625.
     */
    public static boolean sitOnBed(Level level, BlockPos root, Player player, BlockHitResult hitResult) {
        if (!(level.m_7702_(root) instanceof YurtBlockEntity)) return false;
        int turns = CollisionData.turns(level.m_8055_(root).m_61143_(FACING));
        double x = hitResult.m_82450_().f_82479_ - root.m_123341_() - 0.5;
        double z = hitResult.m_82450_().f_82481_ - root.m_123343_() - 0.5;
        double y = hitResult.m_82450_().f_82480_ - root.m_123342_();
        for (int i = 0; i < (4 - turns) % 4; i++) {
            double inverted = -z;
            z = x;
            x = inverted;
        }

        int bed = -1;
        if (y >= 0 && y <= 0.65) {
            if (x >= -2.5625 && x <= -1.6875 && z >= -0.75 && z <= 1.25) bed = 0;
            else if (x >= 1.6875 && x <= 2.5625 && z >= -0.75 && z <= 1.25) bed = 1;
            else if (Math.abs(x) <= 1 && z >= 1.75 && z <= 2.625) bed = 2;
        }
        if (bed < 0) return false;
        // Bed 1 sends server players to YurtSleep instead of seating them, and still claims the
        // hit for other players.
        if (bed == 1) {
            if (player instanceof ServerPlayer serverPlayer) YurtSleep.sleep(serverPlayer, root);
            return true;
        }
        // Client calls and players who are already riding stop here, with the hit claimed.
        if (level.f_46443_ || player.m_20159_()) return true;
        // A bed is taken only if a seat within 5 blocks has this root, this bed index and at least
        // one passenger; an empty leftover seat does not block it.
        for (SeatEntity occupied : level.m_45976_(SeatEntity.class, new AABB(root).m_82400_(5))) if (occupied.root.equals(root) && occupied.bedIndex == bed && !occupied.m_20197_().isEmpty()) return true;

        // The unrotated seat offset is turned forward by `turns` steps of the same (x, z) → (−z,
        // x) map, which completes the earlier (4 − turns) % 4 steps to a full turn; for example,
        // bed 2 at (0, 2.1875) with turns = 1 becomes (−2.1875, 0).
        double sx = bed == 0 ? -2.125 : bed == 1 ? 2.125 : 0;
        double sy = bed == 2 ? 2.1875 : 0.25;
        for (int i = 0; i < turns; i++) {
            double inverted = -sy;
            sy = sx;
            sx = inverted;
        }

        SeatEntity seat = KiizUi.SEAT.get().m_20615_(level);
        if (seat == null) return true;
        seat.root = root.m_7949_();
        seat.bedIndex = bed;
        seat.m_6034_(root.m_123341_() + 0.5 + sx, root.m_123342_() + 0.431250, root.m_123343_() + 0.5 + sy);
        // Yaw is atan2(sx, −sy): bed 2 with turns = 0 gives atan2(0, −2.1875) = 180°, and bed 0
        // gives about −96.7°. The seat and the player share it.
        float yaw = (float) Math.toDegrees(Math.atan2(sx, -sy));
        seat.m_146922_(yaw);
        player.m_146922_(yaw);
        player.m_5616_(yaw);
        // If the seat was added but mounting fails, the seat is discarded so no empty seat stays
        // behind.
        if (level.m_7967_(seat) && !player.m_7998_(seat, true)) seat.m_146870_();
        return true;
    }

    /**
     * The chest area is |x| ≤ 1.6 and z ≤ −2.25 in the unrotated frame, no higher than 1.2 above
     * the root and with no lower height bound; the menu opens only on the server.
     */
    public static boolean openChest(Level level, BlockPos root, Player player, BlockHitResult hitResult) {
        if (!(level.m_7702_(root) instanceof YurtBlockEntity chest)) return false;
        double x = hitResult.m_82450_().f_82479_ - root.m_123341_() - 0.5;
        double z = hitResult.m_82450_().f_82481_ - root.m_123343_() - 0.5;
        int turns = (4 - CollisionData.turns(level.m_8055_(root).m_61143_(FACING))) % 4;
        for (int i = 0; i < turns; i++) {
            double inverted = -z;
            z = x;
            x = inverted;
        }
        if (Math.abs(x) > 1.6 || z > -2.25 || hitResult.m_82450_().f_82480_ - root.m_123342_() > 1.2) return false;
        if (!level.f_46443_) player.m_5893_(chest);
        return true;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean movedByPiston) {
        // Cleanup runs only when the block becomes a different block, so a change to FACING or
        // ABANDONED keeps the contents, seats and parts.
        if (!state.m_60713_(replacement.m_60734_()) && !level.f_46443_) {
            if (level.m_7702_(pos) instanceof YurtBlockEntity yurt) {
                // Contents are dropped and then cleared before super removes the block entity.
                Containers.m_19002_(level, pos, yurt);
                yurt.m_6211_();
            }
            // Seats tied to this root within 5 blocks have their passengers ejected before being
            // discarded.
            for (SeatEntity seat : level.m_45976_(SeatEntity.class, new AABB(pos).m_82400_(5))) if (seat.root.equals(pos)) {
                seat.m_20153_();
                seat.m_146870_();
            }
            // Scans a 9 × 9 × 6 region (486 cells) and removes only shell and door blocks whose
            // computed origin is this root, so parts of nearby yurts stay.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) for (int y = 0; y < 6; y++) {
                BlockPos cell = pos.m_7918_(x, y, z);
                BlockState candidate = level.m_8055_(cell);
                if ((candidate.m_60713_(KiizUi.SHELL.get()) && ShellBlock.origin(cell, candidate).equals(pos)) || (candidate.m_60713_(KiizUi.YURT_DOOR.get()) && YurtDoorBlock.root(cell, candidate).equals(pos))) level.m_7471_(cell, false);
            }
        }
        super.m_6810_(state, level, pos, replacement, movedByPiston);
    }
}
