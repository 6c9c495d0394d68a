/*
 * Tracks a feast for a yurt as an entity placed at the yurt root. Synced data holds the root, a
 * ready flag, a progress counter capped at 160, and drink and meat portions from 0 to 3. create
 * spawns it, YurtFeastEvents routes clicks to sit and GirlControls, and serve hands out portions
 * to the owner. world and local convert between yurt-local and world coordinates using the facing
 * of the block at the root, so seats and click zones turn with the yurt. The entity removes itself
 * and its seats once the root no longer holds a YurtBlockEntity.
 */
package kz.evnovo.kiiz;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class YurtFeastEntity extends Entity {
    /**
     * Kept in synced entity data so both sides read the same root, readiness and counts; m_8097_
     * starts them at three drinks and three meat portions.
     */
    static final EntityDataAccessor<BlockPos> ROOT = SynchedEntityData.m_135353_(YurtFeastEntity.class, EntityDataSerializers.f_135038_);
    static final EntityDataAccessor<Boolean> READY = SynchedEntityData.m_135353_(YurtFeastEntity.class, EntityDataSerializers.f_135035_);
    static final EntityDataAccessor<Integer> AGE = SynchedEntityData.m_135353_(YurtFeastEntity.class, EntityDataSerializers.f_135028_);
    static final EntityDataAccessor<Integer> DRINKS = SynchedEntityData.m_135353_(YurtFeastEntity.class, EntityDataSerializers.f_135028_);
    static final EntityDataAccessor<Integer> MEAT = SynchedEntityData.m_135353_(YurtFeastEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Player allowed to sit and be served; while null, ownedBy is false for every player.
     */
    UUID owner;
    UUID girl;

    public YurtFeastEntity(EntityType<? extends YurtFeastEntity> type, Level level) {
        super(type, level);
        f_19794_ = true;
        m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(ROOT, BlockPos.f_121853_);
        f_19804_.m_135372_(READY, false);
        f_19804_.m_135372_(AGE, 0);
        f_19804_.m_135372_(DRINKS, 3);
        f_19804_.m_135372_(MEAT, 3);
    }

    BlockPos root() {
        return f_19804_.m_135370_(ROOT);
    }

    boolean ready() {
        return f_19804_.m_135370_(READY);
    }

    int age() {
        return f_19804_.m_135370_(AGE);
    }

    int drinks() {
        return f_19804_.m_135370_(DRINKS);
    }

    int meat() {
        return f_19804_.m_135370_(MEAT);
    }

    void advance() {
        // Age grows by one per call and stops at 160, the same cap applied on load.
        f_19804_.m_135381_(AGE, Math.min(160, age() + 1));
    }

    void finish() {
        f_19804_.m_135381_(READY, true);
    }

    boolean ownedBy(Player player) {
        return player.m_20148_().equals(owner);
    }

    static YurtFeastEntity find(Level level, BlockPos root) {
        // Searches two blocks around the root and matches on the synced root, so a feast of a
        // neighbouring yurt is not picked up; the first match wins.
        var found = level.m_6443_(YurtFeastEntity.class, new AABB(root).m_82400_(2), entity -> entity.root().equals(root));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Resolves any block of a yurt to its root. Shell blocks report their origin, the yurt block
     * is its own root, and anything else gives null.
     */
    static BlockPos yurtAt(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof ShellBlock) {
            return ShellBlock.origin(pos, state);
        }
        if (state.m_60734_() instanceof YurtBlock) {
            return pos;
        }
        return null;
    }

    static BlockPos near(Player player) {
        // Tries the player's own block first, then the one below, then the one above.
        for (int dy : new int[]{0, -1, 1}) {
            BlockPos pos = yurtAt(player.m_9236_(), player.m_20183_().m_6630_(dy));
            if (pos != null) {
                return pos;
            }
        }
        return null;
    }

    static YurtFeastEntity create(PreviewGirlEntity girl, Player owner, BlockPos root) {
        // A second create for a root that already has a feast nearby returns null.
        if (find(girl.m_9236_(), root) != null) {
            return null;
        }
        YurtFeastEntity feast = GirlQuestRegistry.FEAST.get().m_20615_(girl.m_9236_());
        if (feast == null) {
            return null;
        }
        // Root is stored via m_7949_ and the entity sits at the centre of the root block. The
        // feast is returned only if the level accepted it.
        feast.f_19804_.m_135381_(ROOT, root.m_7949_());
        feast.owner = owner.m_20148_();
        feast.girl = girl.m_20148_();
        feast.m_146884_(Vec3.m_82539_(root));
        return girl.m_9236_().m_7967_(feast) ? feast : null;
    }

    int turns() {
        BlockState state = m_9236_().m_8055_(root());
        // Falls back to zero turns when the root block has no FACING property, as happens once the
        // yurt block is gone.
        return state.m_61138_(YurtBlock.FACING) ? CollisionData.turns(state.m_61143_(YurtBlock.FACING)) : 0;
    }

    // yurt-local offsets to world coordinates, following the yurt's facing
    Vec3 world(double side, double h, double forward) {
        // Each step maps (x, z) to (-z, x). With one turn, the offset (2.125, 0.25) becomes
        // (-0.25, 2.125) before the root centre is added.
        double x = side;
        double z = forward;
        for (int i = 0; i < turns(); i++) {
            double next = -z;
            z = x;
            x = next;
        }
        return new Vec3(root().m_123341_() + 0.5 + x, root().m_123342_() + h, root().m_123343_() + 0.5 + z);
    }

    Vec3 local(Vec3 pos) {
        double x = pos.f_82479_ - root().m_123341_() - 0.5;
        double z = pos.f_82481_ - root().m_123343_() - 0.5;
        // Applies (4 - turns) % 4 of the same steps. Added to world's turns steps, that makes
        // four, a full circle, so local undoes world. Height is simply relative to the root's y.
        for (int i = 0; i < (4 - turns()) % 4; i++) {
            double next = -z;
            z = x;
            x = next;
        }
        return new Vec3(x, pos.f_82480_ - root().m_123342_(), z);
    }

    Vec3 seat(int index) {
        // Index 0 and 1 sit 2.125 to either side, and index 2 sits 2.1875 forward on the centre
        // line. Any other index falls back to (0, 0.25).
        double side = index == 0 ? -2.125 : index == 1 ? 2.125 : 0.0;
        double z = index == 2 ? 2.1875 : 0.25;
        return world(side, 0.43125, z);
    }

    boolean occupied(int index) {
        // A seat counts as taken only if a meal seat or bed seat for this root and index within
        // five blocks has a passenger; an empty leftover seat does not block sitting.
        return !m_9236_().m_6443_(Entity.class, new AABB(root()).m_82400_(5), entity -> {
            boolean mine = (entity instanceof MealSeatEntity seat && seat.root.equals(root()) && seat.bedIndex == index)
                    || (entity instanceof SeatEntity bed && bed.root.equals(root()) && bed.bedIndex == index);
            return mine && !entity.m_20197_().isEmpty();
        }).isEmpty();
    }

    boolean sit(LivingEntity rider, int index) {
        // Sitting needs all of these: the server side, a ready feast, a rider not already riding,
        // an index from 0 to 2, a free seat, and a squared distance to the seat of at most 16,
        // that is within four blocks.
        if (m_9236_().f_46443_ || !ready() || rider.m_20159_() || index < 0 || index > 2 || occupied(index)
                || rider.m_20238_(seat(index)) > 16) {
            return false;
        }
        MealSeatEntity seat = MealRegistry.SEAT.get().m_20615_(m_9236_());
        if (seat == null) {
            return false;
        }
        seat.root = root();
        seat.bedIndex = index;
        seat.yurt = true;
        seat.m_146884_(seat(index));
        // Adds 90 degrees per turn so the seat keeps the same direction relative to the yurt.
        seat.m_146922_(MealLayout.yaw(index) + turns() * 90);
        if (!m_9236_().m_7967_(seat)) {
            return false;
        }
        // If mounting fails, the new seat is discarded rather than left empty in the world.
        if (!rider.m_7998_(seat, true)) {
            seat.m_146870_();
            return false;
        }
        // Copies the seat's yaw to the rider through m_146922_ and m_5616_.
        rider.m_146922_(seat.m_146908_());
        rider.m_5616_(seat.m_146908_());
        return true;
    }

    void serve(Player player, boolean kymyz) {
        // Only the owner of a ready feast is served; kymyz chooses between the drink counter and
        // the meat counter.
        if (!ready() || !ownedBy(player)) {
            return;
        }
        EntityDataAccessor<Integer> key = kymyz ? DRINKS : MEAT;
        if (f_19804_.m_135370_(key) <= 0) {
            player.m_5661_(Component.m_237113_("Бұл тағам таусылды."), true);
            return;
        }
        ItemStack stack = new ItemStack(kymyz ? MealRegistry.KYMYZ.get() : MealRegistry.MEAT.get());
        // The counter drops only when the item fit into the inventory, so a full inventory costs
        // no portion. Both failures are reported as overlay messages.
        if (player.m_150109_().m_36054_(stack)) {
            f_19804_.m_135381_(key, f_19804_.m_135370_(key) - 1);
        } else {
            player.m_5661_(Component.m_237113_("Қалтаңызда бос орын керек."), true);
        }
    }

    void collect() {
        // Only seats flagged yurt with this root are ejected and removed, then the feast itself is
        // removed.
        for (MealSeatEntity seat : m_9236_().m_6443_(MealSeatEntity.class, new AABB(root()).m_82400_(5),
                seat -> seat.yurt && seat.root.equals(root()))) {
            seat.m_20153_();
            seat.m_146870_();
        }
        m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Checked on the server every 20 ticks. When the root no longer holds a YurtBlockEntity,
        // the feast tears itself down.
        if (!m_9236_().f_46443_ && f_19797_ % 20 == 0
                && !(m_9236_().m_7702_(root()) instanceof YurtBlockEntity)) {
            collect();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Loaded values are clamped: age to at most 160, drinks and meat to 0..3. owner and girl
        // stay unchanged when their keys are absent.
        f_19804_.m_135381_(ROOT, BlockPos.m_122022_(tag.m_128454_("Root")));
        f_19804_.m_135381_(READY, tag.m_128471_("Ready"));
        f_19804_.m_135381_(AGE, Math.min(160, tag.m_128451_("Age")));
        f_19804_.m_135381_(DRINKS, Math.max(0, Math.min(3, tag.m_128451_("Drinks"))));
        f_19804_.m_135381_(MEAT, Math.max(0, Math.min(3, tag.m_128451_("Meat"))));
        if (tag.m_128403_("Owner")) {
            owner = tag.m_128342_("Owner");
        }
        if (tag.m_128403_("Girl")) {
            girl = tag.m_128342_("Girl");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Root is written as a single long, which m_7378_ reads back with BlockPos.m_122022_.
        // UUIDs are written only when set.
        tag.m_128356_("Root", root().m_121878_());
        tag.m_128379_("Ready", ready());
        tag.m_128405_("Age", age());
        tag.m_128405_("Drinks", drinks());
        tag.m_128405_("Meat", meat());
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        if (girl != null) {
            tag.m_128362_("Girl", girl);
        }
    }
}
