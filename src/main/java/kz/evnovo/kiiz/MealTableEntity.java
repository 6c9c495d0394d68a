/*
 * Block entity at the root of a multi-cell meal table, holding the owner, the girl, the start
 * time, three servings each of kymyz and meat, and a finished flag. `place` checks the site and
 * permissions, clears soft plants, and sets TABLE at the root and PART in every other cell,
 * restoring all saved blocks if any step throws. Once finished, `sit` spawns a MealSeatEntity per
 * bed and `serve` hands the owner items while servings remain. `place` and `remove` both set
 * MealBlock.REMOVING, and `remove` does nothing while the flag is set. `changed` marks the data
 * dirty and pushes it to clients.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MealTableEntity extends BlockEntity {
    UUID owner;
    UUID girl;
    long started;
    int kymyz = 3;
    int meat = 3;
    boolean finished;

    public MealTableEntity(BlockPos pos, BlockState state) {
        super(MealRegistry.BE.get(), pos, state);
    }

    boolean ownedBy(Player player) {
        return owner != null && owner.equals(player.m_20148_());
    }

    public boolean ready() {
        return finished;
    }

    void finish() {
        finished = true;
        changed();
    }

    static boolean softPlant(BlockState state) {
        Block block = state.m_60734_();
        return (block == Blocks.f_50034_ || block == Blocks.f_50359_
                || block == Blocks.f_50035_ || block == Blocks.f_50360_
                || block == Blocks.f_50036_ || block instanceof FlowerBlock);
    }

    static boolean clearSpace(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return (state.m_60795_() || softPlant(state)) && level.m_6425_(pos).m_76178_();
    }

    static boolean validSite(Level level, BlockPos root) {
        return validSite(level, root, null);
    }

    static boolean validSite(Level level, BlockPos root, Entity ignored) {
        // The root needs one block above the level's minimum height and room for three rows above
        // it below the maximum.
        if (root.m_123342_() < level.m_141937_() + 1 || root.m_123342_() + 3 >= level.m_151558_()) {
            return false;
        }
        // Each cell needs a loaded position inside the world border, a sturdy top face beneath it,
        // and three clear blocks upward.
        for (BlockPos offset : MealLayout.CELLS) {
            BlockPos pos = root.m_121955_(offset);
            if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos)
                    || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) {
                return false;
            }
            for (int height = 0; height < 3; height++) {
                if (!clearSpace(level, pos.m_6630_(height))) return false;
            }
        }
        // A coarse box finds candidate entities, and each is then tested against every MealLayout
        // box, extruded 2.5 high from the root's centre; only indices 0, 2, 3 and 5 of each box
        // are read.
        AABB area = new AABB(root.m_7918_(-3, 0, -1), root.m_7918_(4, 3, 4));
        for (LivingEntity living : level.m_45976_(LivingEntity.class, area)) {
            if (living == ignored || living.m_5833_()) continue;
            for (double[] box : MealLayout.BOXES) {
                AABB source = new AABB(root.m_123341_() + 0.5 + box[0], root.m_123342_(), root.m_123343_() + 0.5 + box[2],
                        root.m_123341_() + 0.5 + box[3], root.m_123342_() + 2.5, root.m_123343_() + 0.5 + box[5]);
                if (living.m_20191_().m_82381_(source)) return false;
            }
        }
        return true;
    }

    static MealTableEntity place(Level level, BlockPos root, Player owner, PreviewGirlEntity girl) {
        // The permission check runs for every cell before any block changes, so a refusal leaves
        // the world untouched.
        if (!validSite(level, root, girl)) return null;
        for (BlockPos offset : MealLayout.CELLS) {
            if (!level.m_7966_(owner, root.m_121955_(offset))) return null;
        }
        // Insertion order is kept so the rollback can undo in reverse, and putIfAbsent keeps the
        // first, original state for each position.
        Map<BlockPos, BlockState> saved = new LinkedHashMap<>();
        MealBlock.REMOVING.set(true);
        try {
            for (BlockPos offset : MealLayout.CELLS) {
                // Clears plants from the top down within each cell's three-block column.
                for (int height = 2; height >= 0; height--) {
                    BlockPos pos = root.m_121955_(offset).m_6630_(height);
                    BlockState state = level.m_8055_(pos);
                    if (softPlant(state)) {
                        saved.putIfAbsent(pos, state);
                        if (!level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2 | 16)) {
                            throw new IllegalStateException("Plant clearance failed");
                        }
                    }
                }
            }
            for (BlockPos offset : MealLayout.CELLS) {
                BlockPos pos = root.m_121955_(offset);
                saved.putIfAbsent(pos, level.m_8055_(pos));
                // DX and DZ encode the cell offset, so offset (-3,0,-1) gives DX 0 and DZ 0, and
                // the root gives DX 3 and DZ 1.
                BlockState value = (offset.equals(BlockPos.f_121853_)
                        ? MealRegistry.TABLE
                        : MealRegistry.PART).get().m_49966_()
                        .m_61124_(MealBlock.DX, offset.m_123341_() + 3)
                        .m_61124_(MealBlock.DZ, offset.m_123343_() + 1);
                if (!level.m_7731_(pos, value, 3)) {
                    throw new IllegalStateException("Meal placement failed");
                }
            }
            // Setting TABLE at the root is expected to create this block entity; if it didn't,
            // everything is rolled back.
            if (!(level.m_7702_(root) instanceof MealTableEntity table)) {
                throw new IllegalStateException("Missing meal table");
            }
            table.owner = owner.m_20148_();
            table.girl = girl.m_20148_();
            table.started = level.m_46467_();
            table.changed();
            return table;
        } catch (RuntimeException ignored) {
            // Restore every changed block in reverse order
            List<Map.Entry<BlockPos, BlockState>> restore =
                    new ArrayList<>(saved.entrySet());
            Collections.reverse(restore);
            for (Map.Entry<BlockPos, BlockState> entry : restore) {
                level.m_7731_(entry.getKey(), entry.getValue(), 3);
            }
            return null;
        } finally {
            // Clears the flag on every path so later removals are not skipped.
            MealBlock.REMOVING.set(false);
        }
    }

    List<MealSeatEntity> seats() {
        // Looks within 5 blocks of the root and keeps only seats whose root equals this position.
        return f_58857_.m_6443_(MealSeatEntity.class,
                new AABB(f_58858_).m_82400_(5), seat -> seat.root.equals(f_58858_));
    }

    boolean occupied(int bed) {
        return seats().stream().anyMatch(seat -> seat.bedIndex == bed && !seat.m_20197_().isEmpty());
    }

    boolean sit(LivingEntity rider, int bed) {
        // Refuses on the client, before the meal is finished, for a bed outside 0..2, for a rider
        // already riding, for a taken bed, or when the rider is more than 4 blocks (16 squared)
        // from the seat point.
        if (f_58857_ == null || f_58857_.f_46443_ || !ready() || bed < 0 || bed > 2
                || rider.m_20159_() || occupied(bed)
                || rider.m_20238_(MealLayout.seat(f_58858_, bed)) > 16.0) return false;
        MealSeatEntity seat = new MealSeatEntity(MealRegistry.SEAT.get(), f_58857_);
        seat.root = f_58858_;
        seat.bedIndex = bed;
        Vec3 pos = MealLayout.seat(f_58858_, bed);
        seat.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        seat.m_146922_(MealLayout.yaw(bed));
        if (!f_58857_.m_7967_(seat)) return false;
        // A seat whose mount failed is discarded at once instead of lingering unused.
        if (!rider.m_7998_(seat, true)) {
            seat.m_146870_();
            return false;
        }
        // Turns the rider's body and head to match the seat's yaw.
        rider.m_146922_(seat.m_146908_());
        rider.m_5616_(seat.m_146908_());
        return true;
    }

    /**
     * Returns the bed the owner sits on, or -1 when no seat carries the owner.
     */
    int ownerSeat() {
        for (MealSeatEntity seat : seats()) {
            for (Entity rider : seat.m_20197_()) {
                if (rider instanceof Player player && ownedBy(player)) return seat.bedIndex;
            }
        }
        return -1;
    }

    /**
     * Only the owner gets served, and only after finishing; an empty dish or a full inventory
     * sends a status message and leaves the count unchanged.
     */
    void serve(Player player, boolean drink) {
        if (!ready() || !ownedBy(player)) return;
        int count = drink ? kymyz : meat;
        if (count <= 0) {
            player.m_5661_(Component.m_237113_("Бұл тағам таусылды."), true);
            return;
        }
        ItemStack food = new ItemStack((drink ? MealRegistry.KYMYZ : MealRegistry.MEAT).get());
        if (!player.m_150109_().m_36054_(food)) {
            player.m_5661_(Component.m_237113_("Қалтаңда бос орын керек."), true);
            return;
        }
        if (drink) kymyz--;
        else meat--;
        changed();
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12635_, SoundSource.BLOCKS, .3f, 1.2f);
    }

    void remove() {
        // Skipped on the client and while REMOVING is set, which covers removals triggered during
        // `place` or from inside this method.
        if (f_58857_ == null || f_58857_.f_46443_ || MealBlock.REMOVING.get()) return;
        MealBlock.REMOVING.set(true);
        try {
            for (MealSeatEntity seat : seats()) {
                seat.m_20153_();
                seat.m_146870_();
            }
            for (BlockPos offset : MealLayout.CELLS) {
                BlockPos pos = f_58858_.m_121955_(offset);
                BlockState state = f_58857_.m_8055_(pos);
                // Only removes TABLE or PART blocks that resolve back to this root, leaving
                // neighbouring tables alone.
                if ((state.m_60713_(MealRegistry.TABLE.get()) || state.m_60713_(MealRegistry.PART.get()))
                        && MealBlock.root(state, pos).equals(f_58858_)) {
                    f_58857_.m_7471_(pos, false);
                }
            }
        } finally {
            MealBlock.REMOVING.set(false);
        }
    }

    void changed() {
        m_6596_();
        // On the server, the block update with flags 3 carries the new data to clients.
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(),
                m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Owner and girl are written only when set; loading reads a missing key back as null.
        if (owner != null) tag.m_128362_("Owner", owner);
        if (girl != null) tag.m_128362_("Girl", girl);
        tag.m_128356_("Started", started);
        tag.m_128405_("Kymyz", kymyz);
        tag.m_128405_("Meat", meat);
        tag.m_128379_("Finished", finished);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        girl = tag.m_128403_("Girl") ? tag.m_128342_("Girl") : null;
        started = tag.m_128454_("Started");
        // Clamps servings to 0..3, so 7 loads as 3 and -1 as 0.
        kymyz = Math.max(0, Math.min(3, tag.m_128451_("Kymyz")));
        meat = Math.max(0, Math.min(3, tag.m_128451_("Meat")));
        finished = tag.m_128471_("Finished");
    }

    @Override public CompoundTag m_5995_() {
        // Clients receive the same fields that are saved.
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override public AABB getRenderBoundingBox() {
        // Widens the render box by 3.5 horizontally and 1 vertically so the whole table stays
        // visible around the root.
        return new AABB(f_58858_).m_82377_(3.5, 1, 3.5);
    }

    @Override public Packet m_58483_() {
        return getUpdatePacket();
    }
}
