/*
 * Finds and checks storage the girl may use for farming, and moves items between containers. get
 * accepts either a finished yurt placed by the girl's owner or an unlocked chest. find scans a box
 * around the player for the closest position get accepts. approach gives the spot to walk to, and
 * move transfers stacks in two passes up to a limit.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

final class FarmChest {
    static Container get(ServerLevel level, BlockPos pos, PreviewGirlEntity girl) {
        // A null position, or one the level check rejects, yields null before any block entity is
        // looked up.
        if (pos == null || !level.m_46805_(pos)) return null;
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity == null) return null;
        if (blockEntity instanceof YurtBlockEntity yurt) {
            // A yurt counts only when the girl has an owner, that owner placed it, and its
            // construction progress has reached 1.0, so an ownerless girl never gets a yurt.
            return girl.ownerId() != null && girl.ownerId().equals(yurt.placedBy)
                    && YurtConstruction.progress(yurt, 0.0F) >= 1.0F ? yurt : null;
        }
        // Any other block entity type is refused, as is a chest whose saved data holds a non-empty
        // "Lock" string.
        if (!(blockEntity instanceof ChestBlockEntity) || !blockEntity.m_187482_().m_128461_("Lock").isEmpty()) return null;
        BlockState state = level.m_8055_(pos);
        // The container is obtained through ChestBlock from the block state, rather than by
        // returning the block entity itself.
        return state.m_60734_() instanceof ChestBlock chest ? ChestBlock.m_51511_(chest, state, level, pos, false) : null;
    }

    static BlockPos find(ServerLevel level, Player player, PreviewGirlEntity girl) {
        BlockPos best = null;
        // Only positions whose computed distance is below 65.0 can win, and the box spans 8 blocks
        // either side horizontally and 4 vertically.
        double bestDistance = 65.0;
        for (BlockPos pos : BlockPos.m_121940_(player.m_20183_().m_7918_(-8, -4, -8), player.m_20183_().m_7918_(8, 4, 8))) {
            double distance = pos.m_123331_(player.m_20183_());
            // Distance is tested first, so the costlier get only runs for positions closer than
            // the current best. Ties keep the position found earlier.
            if (distance >= bestDistance || get(level, pos, girl) == null) continue;
            best = pos.m_7949_();
            bestDistance = distance;
        }
        return best;
    }

    static BlockPos approach(PreviewGirlEntity girl, BlockPos pos) {
        // A yurt is approached at a point offset in its local frame by (0.0, 0.2, -2.1) rather
        // than at the block itself. Chests are approached directly.
        if (girl.m_9236_().m_7702_(pos) instanceof YurtBlockEntity)
            return BlockPos.m_274446_(HomeLiving.local(girl, pos, 0.0, 0.2, -2.1));
        return pos;
    }

    static boolean hasSeeds(Container inventory) {
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            // A seed is any stack that GirlFarmGoal.crop maps to a non-null value; a container
            // with no slots yields false.
            if (GirlFarmGoal.crop(inventory.m_8020_(slot)) != null) return true;
        }
        return false;
    }

    static int move(Container from, Container into, boolean seedsOnly, int limit) {
        // Moving into the same container, or with a limit of zero or less, does nothing and
        // returns 0.
        if (from == into || limit <= 0) return 0;
        int moved = 0;
        for (int source = 0; source < from.m_6643_() && moved < limit; source++) {
            ItemStack candidate = from.m_8020_(source);
            // Empty sources are skipped, and so are non-seeds when seedsOnly is set.
            if (candidate.m_41619_() || seedsOnly && GirlFarmGoal.crop(candidate) == null) continue;
            // First pass tops up existing stacks, second pass fills empty slots.
            for (int pass = 0; pass < 2 && !from.m_8020_(source).m_41619_() && moved < limit; pass++) {
                for (int target = 0; target < into.m_6643_() && !from.m_8020_(source).m_41619_() && moved < limit; target++) {
                    ItemStack sourceStack = from.m_8020_(source);
                    ItemStack existing = into.m_8020_(target);
                    // The target must accept the item. Pass 0 considers only occupied targets
                    // holding the same item and tags, and pass 1 considers only empty targets.
                    if (!into.m_7013_(target, sourceStack) || (pass == 0 ? existing.m_41619_() : !existing.m_41619_())
                            || !existing.m_41619_() && !ItemStack.m_150942_(sourceStack, existing)) continue;
                    // Room is the smaller of the container and item stack limits minus what the
                    // target already holds, capped by the source count and the limit still left.
                    // For example, limits of 64, 60 held, 10 in the source and 3 left gives min(4,
                    // 10, 3) = 3.
                    int amount = Math.min(Math.min(Math.min(into.m_6893_(), sourceStack.m_41741_()) - existing.m_41613_(),
                            sourceStack.m_41613_()), limit - moved);
                    if (amount <= 0) continue;
                    ItemStack taken = from.m_7407_(source, amount);
                    if (taken.m_41619_()) continue;
                    // A new stack is written back rather than changing the stored one; an empty
                    // target takes a copy of the removed items.
                    ItemStack merged = existing.m_41619_() ? taken.m_41777_() : existing.m_41777_();
                    if (!existing.m_41619_()) merged.m_41769_(taken.m_41613_());
                    into.m_6836_(target, merged);
                    // Counting the removed stack's own size keeps moved accurate if removal
                    // returned fewer items than asked.
                    moved += taken.m_41613_();
                }
            }
        }
        // Both containers are marked changed only when something actually moved.
        if (moved > 0) {
            from.m_6596_();
            into.m_6596_();
        }
        return moved;
    }
}
