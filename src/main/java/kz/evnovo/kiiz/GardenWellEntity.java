/*
 * Holds the well's bucket cycle: whether a bucket is inside, a phase from 0 to 3, and the game
 * tick the cycle started. The block starts a cycle with begin, collects with take and empties the
 * well on removal with release. The server ticker moves phase 1 to 2 after 50 ticks and to 3 at
 * the motion duration. State is saved to NBT and the same tag is sent to clients, which read depth
 * and turn for animation only while busy.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class GardenWellEntity extends BlockEntity {
    /**
     * Phases: 0 idle, 1 and 2 running, 3 finished with water; busy and ready are both false
     * without a bucket.
     */
    boolean bucket;
    int phase;
    long start;

    public GardenWellEntity(BlockPos pos, BlockState state) {
        super(GardenWellRegistry.ENTITY.get(), pos, state);
    }

    public boolean busy() {
        return bucket && (phase == 1 || phase == 2);
    }

    public boolean ready() {
        return bucket && phase == 3;
    }

    public double depth(double tick) {
        return busy() ? GardenWellMotion.depth(start, tick) : 0;
    }

    public double turn(double tick) {
        return busy() ? GardenWellMotion.turn(start, tick) : 0;
    }

    void begin(long tick) {
        bucket = true;
        phase = 1;
        start = tick;
        changed();
    }

    ItemStack take() {
        if (!ready()) {
            return ItemStack.f_41583_;
        }
        bucket = false;
        phase = 0;
        changed();
        return new ItemStack(Items.f_42447_);
    }

    ItemStack release() {
        // A finished cycle yields a water bucket and an unfinished one gives back the empty bucket
        // that was put in.
        ItemStack stack = bucket ? new ItemStack(ready() ? Items.f_42447_ : Items.f_42446_) : ItemStack.f_41583_;
        bucket = false;
        phase = 0;
        // Only marks the entity dirty, with no client update, because this runs while the block is
        // being removed.
        m_6596_();
        return stack;
    }

    void changed() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Flag 3 notifies neighbours and sends the block update, so clients receive the new
            // update tag.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, GardenWellEntity well) {
        if (!well.busy()) {
            return;
        }
        long elapsed = level.m_46467_() - well.start;
        // A start tick later than the current game time restarts the cycle at the current tick
        // instead of waiting.
        if (elapsed < 0) {
            well.start = level.m_46467_();
            elapsed = 0;
            well.changed();
        }
        if (elapsed >= GardenWellMotion.DURATION) {
            well.phase = 3;
            well.changed();
            level.m_5594_(null, pos, SoundEvents.f_11781_, SoundSource.BLOCKS, 0.45F, 1F);
        } else if (elapsed >= 50 && well.phase == 1) {
            well.phase = 2;
            well.changed();
        }
        // A sound plays every 14 ticks while running, at elapsed 0, 14 and so on up to 98.
        if (elapsed < GardenWellMotion.DURATION && elapsed % 14 == 0) {
            level.m_5594_(null, pos, SoundEvents.f_11746_, SoundSource.BLOCKS, 0.3F, 0.8F);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        bucket = tag.m_128471_("Bucket");
        // The loaded phase is clamped to 0 to 3, and a saved bucket with phase 0 is read as
        // finished, so it can still be collected.
        phase = bucket ? Math.max(0, Math.min(3, tag.m_128451_("Phase"))) : 0;
        if (bucket && phase == 0) {
            phase = 3;
        }
        start = tag.m_128454_("CycleStart");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Bucket", bucket);
        tag.m_128405_("Phase", phase);
        tag.m_128356_("CycleStart", start);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The render box is the cell grown by one block on every side and then extended 2 more
        // upward, which covers the parts and the overhanging frame.
        return new AABB(f_58858_).m_82400_(1D).m_82363_(0D, 2D, 0D);
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
