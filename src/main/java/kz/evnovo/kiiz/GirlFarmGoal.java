/*
 * Runs a companion's farming job around a chest the owner picks: it takes seeds into a 27-slot
 * bag, finds a 5x5 field, waters its center, tills, plants and harvests, and carries produce back
 * to the chest. order() and accept() turn the job on, choose() picks the next target and action
 * code, and the tick method walks to that target, waits a number of ticks and then carries out the
 * action. A retry game time gates how often choose() runs. save() and load() keep the chest,
 * anchor, plot, flags and bag contents across reloads.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class GirlFarmGoal extends Goal {
    final PreviewGirlEntity girl;
    /**
     * Holds the hoe and bucket state; full() decides whether water can be poured.
     */
    final FarmEquipment equipment = new FarmEquipment();
    /**
     * Bag of seeds and harvested produce; save() and load() always write and read exactly 27 slots
     * to match this size.
     */
    final SimpleContainer supplies = new SimpleContainer(27);
    /**
     * Set by accept() and order(); eligible() needs both this and ordered.
     */
    boolean enabled;
    boolean water;
    boolean ordered;
    /**
     * True while the bag holds items that should go to the chest; choose() then picks action 9
     * before anything else.
     */
    boolean pendingDeposit;
    /**
     * Position of the chest used for collecting and depositing.
     */
    BlockPos storage;
    /**
     * Player position at the time of order(); center() returns it, and the searches for a plot,
     * wells and natural water all measure from it.
     */
    BlockPos farmAnchor;
    /**
     * Center cell of the 5x5 field, which is filled with water; it is cleared only when order()
     * picks a different chest.
     */
    BlockPos plot;
    BlockPos target;
    /**
     * Scan cursor for naturalWater(); it keeps counting across calls so each call probes the next
     * 128 cells.
     */
    int waterScan;
    // 1 plant, 2 harvest, 3 fill bucket at well, 4 pour water, 6 till, 7 irrigate plot, 8 collect, 9 deposit
    int action;
    /**
     * Scan cursor shared by the plot search and the field-cell scan in choose(); it is reset to 0
     * once a plot is found.
     */
    int scan;
    /**
     * Ticks spent in reach of the target; the action runs once it reaches 100, 20 or 40 depending
     * on the action.
     */
    int work;
    int pathTicks;
    /**
     * Counts 20-tick path checks in which the girl barely moved; ten in a row make her give up on
     * the target.
     */
    int stalls;
    /**
     * Game time before which the start check does not call choose().
     */
    long retry;
    /**
     * Earliest game time at which notice() may send its next message.
     */
    long noticeAt;
    Vec3 last = Vec3.f_82478_;

    GirlFarmGoal(PreviewGirlEntity girl) {
        this.girl = girl;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    static BlockState crop(ItemStack stack) {
        return FarmCrops.seed(stack);
    }

    static boolean mature(BlockState state) {
        return FarmCrops.mature(state);
    }

    /**
     * Returns the first bag slot whose seed can be planted at pos, or -1 if there is none. A stem
     * crop also needs pos to lie within one cell of the plot center, and a horizontal neighbour
     * that is a field cell with air in it and one of three accepted blocks below, so the fruit has
     * somewhere to grow.
     */
    int seedAt(ServerLevel level, BlockPos pos) {
        for (int i = 0; i < supplies.m_6643_(); i++) {
            BlockState candidate = crop(supplies.m_8020_(i));
            if (!FarmCrops.canPlant(level, pos, candidate)) continue;
            if (candidate.m_60734_() instanceof StemBlock) {
                // stems need a free field cell next to them for the fruit
                if (plot == null || Math.abs(pos.m_123341_() - plot.m_123341_()) >= 2
                        || Math.abs(pos.m_123343_() - plot.m_123343_()) >= 2) continue;
                boolean adjacent = false;
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    BlockPos side = pos.m_121945_(direction);
                    BlockState floor = level.m_8055_(side.m_7495_());
                    if (fieldCell(side.m_7495_()) && level.m_8055_(side).m_60795_()
                            && (floor.m_60713_(Blocks.f_50093_) || floor.m_60713_(Blocks.f_50493_)
                                || floor.m_60713_(Blocks.f_50440_))) {
                        adjacent = true;
                    }
                }
                if (!adjacent) continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Returns the index of any slot holding a seed, or -1; choose() uses this as its test for
     * whether there is anything left to plant.
     */
    int seed() {
        for (int i = 0; i < supplies.m_6643_(); i++) {
            if (crop(supplies.m_8020_(i)) != null) return i;
        }
        return -1;
    }

    /**
     * Returns false only when the held item is not a seed, or when the girl has an owner and it is
     * not this player. When the bag is full it still returns true, so the interaction counts as
     * handled and only a message is shown.
     */
    boolean accept(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (crop(stack) == null || girl.hasOwner() && !girl.ownedBy(player)) return false;
        ItemStack copy = stack.m_41777_();
        // Inserts a copy and compares counts, so the held stack shrinks only by what fit. For
        // example, 20 held with room for 12 leaves a remainder of 8, so taken is 12.
        ItemStack rest = supplies.m_19173_(copy);
        int taken = stack.m_41613_() - rest.m_41613_();
        if (taken > 0) {
            stack.m_41774_(taken);
            enabled = true;
            retry = 0L;
            player.m_5661_(Component.m_237113_(ordered
                    ? "Дән алдым. Егіншілікті жалғастырамын."
                    : "Дән алдым. «Егін еге қойшы» командасын таңдаңыз."), true);
        } else {
            player.m_5661_(Component.m_237113_("Егіншілік сөмкем толы."), true);
        }
        return true;
    }

    /**
     * Hands the owner everything in the bag except up to 16 of each seed stack. A stack of 40
     * seeds gives 24 and keeps 16; 10 of any non-seed item gives all 10.
     */
    void giveProduce(Player player) {
        if (!girl.ownedBy(player)) return;
        for (int i = 0; i < supplies.m_6643_(); i++) {
            ItemStack stack = supplies.m_8020_(i);
            int reserved = crop(stack) != null ? Math.min(16, stack.m_41613_()) : 0;
            int give = stack.m_41613_() - reserved;
            if (give <= 0) continue;
            ItemStack part = stack.m_255036_(give);
            player.m_150109_().m_36054_(part);
            // Shrinks the bag stack by give minus whatever remains in part, so items the inventory
            // could not take stay in the bag.
            stack.m_41774_(give - part.m_41613_());
        }
        supplies.m_6596_();
    }

    void cancelOrder() {
        ordered = false;
        target = null;
        girl.farmPose(0);
    }

    /**
     * Binds the job to a chest near the player, stops following and resting, and anchors the
     * search area at the player's position. If no chest is found, only a message is sent and no
     * state changes.
     */
    void order(Player player) {
        if (!girl.ownedBy(player) || !(girl.m_9236_() instanceof ServerLevel level)) return;
        BlockPos pos = FarmChest.find(level, player, girl);
        if (pos == null) {
            player.m_5661_(Component.m_237113_("Жақын жерге сандық қойып, дән, кетпен және шелек салыңыз. "
                    + "Сандықтың жанында «Егін еге қойшы» деңіз."), false);
            return;
        }
        girl.commandFollow(false);
        if (girl.m_20159_()) girl.m_8127_();
        girl.resting(false);
        girl.wakeUntil = 0L;
        boolean newStorage = !pos.equals(storage);
        storage = pos;
        // If the bag still holds items, they are taken to the new chest first.
        pendingDeposit = !supplies.m_7983_();
        farmAnchor = player.m_20183_();
        // Reissuing the order at the same chest keeps the existing plot.
        if (newStorage) plot = null;
        ordered = true;
        enabled = true;
        target = null;
        scan = 0;
        retry = 0L;
        girl.m_21573_().m_26573_();
        player.m_5661_(Component.m_237113_("Осы сандықтан дән, кетпен және шелек аламын, өнімді де осында жинаймын. Сандық: "
                + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), false);
    }

    BlockPos center() {
        return ordered ? farmAnchor : null;
    }

    /**
     * Sends at most one message per 200 game ticks; messages asked for sooner are dropped, not
     * queued.
     */
    void notice(String message) {
        if (girl.m_9236_().m_46467_() < noticeAt) return;
        noticeAt = girl.m_9236_().m_46467_() + 200L;
        Player player = girl.ownerPlayer();
        if (player != null) player.m_5661_(Component.m_237113_(message), true);
    }

    /**
     * Gates both the start and continue checks: the job must be enabled and ordered, the checked
     * game rule must be on, there must be an anchor, and the girl must not be following, riding,
     * resting, eating, talking or in her wake-up delay; the level test m_46462_ must also be
     * false.
     */
    boolean eligible() {
        return enabled && ordered && girl.m_9236_().m_46469_().m_46207_(GameRules.f_46132_) && center() != null
                && !girl.isFollowing() && !girl.m_20159_() && !girl.isResting()
                && !girl.m_9236_().m_46462_() && !girl.mealActive() && girl.voiceTicks() == 0
                && girl.m_9236_().m_46467_() >= girl.wakeUntil;
    }

    static boolean soil(BlockState state) {
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_152481_);
    }

    /**
     * Converts one of the three soil blocks into Blocks.f_50093_ only if the chunk is loaded,
     * there is no block entity and the block above is air; it returns the result of the block
     * change.
     */
    static boolean till(ServerLevel level, BlockPos pos) {
        if (!level.m_46805_(pos) || !soil(level.m_8055_(pos)) || level.m_7702_(pos) != null
                || !level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        return level.m_7731_(pos, Blocks.f_50093_.m_49966_(), 3);
    }

    /**
     * True for the 24 cells at the plot's height within 2 blocks on x and z, leaving out the plot
     * center itself.
     */
    boolean fieldCell(BlockPos pos) {
        return plot != null && pos.m_123342_() == plot.m_123342_()
                && Math.abs(pos.m_123341_() - plot.m_123341_()) <= 2
                && Math.abs(pos.m_123343_() - plot.m_123343_()) <= 2
                && !pos.equals(plot);
    }

    /**
     * Accepts hub as a plot center only if all 25 cells of the 5x5 around it are loaded, hold one
     * of the three accepted blocks with no block entity, have air in the two blocks above, and
     * pass m_45527_ one block up.
     */
    boolean plotSite(ServerLevel level, BlockPos hub) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                BlockPos pos = hub.m_7918_(x, 0, z);
                BlockState state = level.m_8055_(pos);
                if (!level.m_46805_(pos) || level.m_7702_(pos) != null
                        || !state.m_60713_(Blocks.f_50493_)
                                && !state.m_60713_(Blocks.f_50440_)
                                && !state.m_60713_(Blocks.f_50093_)
                        || !level.m_8055_(pos.m_7494_()).m_60795_()
                        || !level.m_8055_(pos.m_6630_(2)).m_60795_()
                        || !level.m_45527_(pos.m_7494_())) return false;
            }
        }
        return true;
    }

    /**
     * Checks that the plot center can become the water source: the bucket is full, the cell is one
     * of the three accepted blocks with air above and no block entity, the block below has a
     * sturdy top face, and each of the four horizontal neighbours passes m_280296_ so the water
     * stays put.
     */
    boolean irrigation(ServerLevel level) {
        if (plot == null || !equipment.full() || !level.m_46805_(plot)) return false;
        BlockState center = level.m_8055_(plot);
        if ((!center.m_60713_(Blocks.f_50493_) && !center.m_60713_(Blocks.f_50440_)
                && !center.m_60713_(Blocks.f_50093_))
                || !level.m_8055_(plot.m_7494_()).m_60795_()
                || level.m_7702_(plot) != null
                || !level.m_8055_(plot.m_7495_()).m_60783_(level, plot.m_7495_(), Direction.UP)) return false;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (!level.m_8055_(plot.m_121945_(direction)).m_280296_()) return false;
        }
        return true;
    }

    /**
     * Tests insertion on a copy of the container, so the real bag is changed only when every stack
     * fits; one leftover item makes the whole answer false.
     */
    static boolean fits(SimpleContainer container, List<ItemStack> stacks) {
        SimpleContainer copy = new SimpleContainer(container.m_6643_());
        for (int i = 0; i < copy.m_6643_(); i++) copy.m_6836_(i, container.m_8020_(i).m_41777_());
        for (ItemStack stack : stacks) {
            if (!copy.m_19173_(stack.m_41777_()).m_41619_()) return false;
        }
        return true;
    }

    /**
     * Collects the drops, made without a tool, before the block is removed. If they do not all
     * fit, or the block cannot be removed, nothing changes and false is returned.
     */
    static boolean harvest(ServerLevel level, BlockPos pos, SimpleContainer bag, Entity player) {
        BlockState state = level.m_8055_(pos);
        if (!FarmCrops.ready(level, pos)) return false;
        List<ItemStack> drops = Block.m_49874_(state, level, pos, level.m_7702_(pos), player, ItemStack.f_41583_);
        if (!fits(bag, drops) || !level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3)) return false;
        // For a pitcher crop, the upper half is removed too, but only if it is the same block
        // marked UPPER.
        if (state.m_60734_() instanceof PitcherCropBlock) {
            BlockState above = level.m_8055_(pos.m_7494_());
            if (above.m_60713_(state.m_60734_())
                    && above.m_61143_(PitcherCropBlock.f_52858_) == DoubleBlockHalf.UPPER) {
                level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
            }
        }
        for (ItemStack drop : drops) bag.m_19173_(drop);
        return true;
    }

    /**
     * Plants one seed from slot at pos, which must be air above Blocks.f_50093_. A negative slot
     * from seedAt() is refused here, so callers can pass its result directly.
     */
    static boolean plant(ServerLevel level, BlockPos pos, SimpleContainer bag, int slot) {
        if (slot < 0 || slot >= bag.m_6643_() || !level.m_8055_(pos).m_60795_()
                || !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_)) return false;
        ItemStack stack = bag.m_8020_(slot);
        BlockState crop = crop(stack);
        if (!FarmCrops.canPlant(level, pos, crop) || !level.m_7731_(pos, crop, 3)) return false;
        stack.m_41774_(1);
        bag.m_6596_();
        return true;
    }

    /**
     * Accepts pos for pouring water only when it is loaded air with no fluid and has a sturdy
     * floor. Each horizontal neighbour must be Blocks.f_50093_ or pass m_280296_, and at least one
     * must be Blocks.f_50093_.
     */
    static boolean waterSite(ServerLevel level, BlockPos pos) {
        if (!level.m_46805_(pos) || !level.m_8055_(pos).m_60795_() || !level.m_6425_(pos).m_76178_()
                || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) return false;
        boolean field = false;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockState side = level.m_8055_(pos.m_121945_(direction));
            if (side.m_60713_(Blocks.f_50093_)) {
                field = true;
            } else if (!side.m_280296_()) {
                return false;
            }
        }
        return field;
    }

    /**
     * Finds the nearest GardenWellEntity that is not busy in the chunks covering 24 blocks around
     * the anchor. With an anchor x of 100, chunks 76>>4=4 through 124>>4=7 are checked. Distances
     * are compared by m_123331_ and must be below the starting bound of 1024.0.
     */
    BlockPos well(ServerLevel level) {
        BlockPos origin = center();
        BlockPos best = null;
        double closest = 1024.0D;
        for (int cx = origin.m_123341_() - 24 >> 4; cx <= origin.m_123341_() + 24 >> 4; cx++) {
            for (int cz = origin.m_123343_() - 24 >> 4; cz <= origin.m_123343_() + 24 >> 4; cz++) {
                // Chunks that m_7131_ does not return are skipped rather than loaded.
                LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                if (chunk == null) continue;
                for (BlockEntity entity : chunk.m_62954_().values()) {
                    if (!(entity instanceof GardenWellEntity well) || well.busy()) continue;
                    double distance = well.m_58899_().m_123331_(origin);
                    if (distance < closest) {
                        closest = distance;
                        best = well.m_58899_();
                    }
                }
            }
        }
        return best;
    }

    BlockPos naturalWater(ServerLevel level) {
        // scans a 25x25 area over 5 layers, 128 positions per call
        for (int probed = 0; probed < 128; probed++) {
            // The cursor wraps at 3125 = 25*25*5; x comes from number%25, z from (number/25)%25,
            // and the layer from number/625, giving offsets -12..12 and -3..1.
            int number = Math.floorMod(waterScan++, 125 * 25);
            BlockPos pos = center().m_7918_(number % 25 - 12, number / 625 - 3, number / 25 % 25 - 12);
            if (level.m_46805_(pos) && level.m_8055_(pos).m_60713_(Blocks.f_49990_)
                    && level.m_6425_(pos).m_76170_() && level.m_8055_(pos.m_7494_()).m_60795_()) return pos;
        }
        return null;
    }

    /**
     * Picks the next target and action, in priority order: a missing chest waits 100 ticks; a
     * pending deposit goes to the chest; then either field work or a trip to collect from the
     * chest. Returns false, usually after setting retry, when there is nothing to do.
     */
    boolean choose(ServerLevel level) {
        water = equipment.full();
        if (supplies.m_7983_()) pendingDeposit = false;
        BlockPos origin = center();
        Container storageChest = FarmChest.get(level, storage, girl);
        if (storageChest == null) {
            retry = level.m_46467_() + 100L;
            return false;
        }
        if (pendingDeposit && !supplies.m_7983_()) {
            target = FarmChest.approach(girl, storage);
            action = 9;
            return true;
        }
        // Field work runs only when the chest has no equipment to take and the bag either has
        // seeds or the chest has none. Otherwise the girl goes to the chest with action 8.
        if (!equipment.available(storageChest)
                && (seed() >= 0 || !FarmChest.hasSeeds(storageChest))) {
            if (seed() < 0 && plot == null) {
                notice("Сандыққа дән салыңыз.");
                retry = level.m_46467_() + 100L;
                return false;
            }
            if (plot == null && (!equipment.hasHoe() || !equipment.hasBucket())) {
                notice(!equipment.hasHoe() ? "Сандыққа кетпен салыңыз." : "Сандыққа бос шелек салыңыз.");
                retry = level.m_46467_() + 100L;
                return false;
            }
            if (plot == null && seed() >= 0) {
                // scans a 25x25 area over 7 layers, 128 positions per call
                for (int probed = 0; probed < 128; probed++) {
                    // Cursor over 25*25*7 = 4375 cells. For example, number 650 gives x 650%25-12
                    // = -12, layer 650/625-4 = -3 and z (650/25)%25-12 = -11.
                    int number = Math.floorMod(scan++, 25 * 25 * 7);
                    BlockPos hub = origin.m_7918_(number % 25 - 12, number / 625 - 4, number / 25 % 25 - 12);
                    // Candidates with m_123331_ below 16.0 from the anchor are skipped, so the
                    // plot is not placed right beside the anchor.
                    if (hub.m_123331_(origin) < 16.0D || !plotSite(level, hub)) continue;
                    plot = hub;
                    scan = 0;
                    break;
                }
                if (plot == null) {
                    // The short 10-tick retry lets the 4375-cell search go on 128 cells at a time.
                    retry = level.m_46467_() + 10L;
                    return false;
                }
            }
            if (plot == null) return false;
            // The bucket is filled at a well only while the plot center is not yet water.
            if (!level.m_8055_(plot).m_60713_(Blocks.f_49990_) && !equipment.full()) {
                if (!equipment.hasBucket()) {
                    notice("Су алуға шелек керек. Сандыққа бос шелек салыңыз.");
                    retry = level.m_46467_() + 100L;
                    return false;
                }
                BlockPos well = well(level);
                if (well == null) {
                    notice("Егістікке жақын жерге құдық қойыңыз.");
                    retry = level.m_46467_() + 100L;
                    return false;
                }
                target = well;
                action = 3;
                return true;
            }
            if (irrigation(level)) {
                target = plot;
                action = 7;
                return true;
            }
            // Probes the 5x5 around the plot once per call, starting from the shared cursor;
            // fieldCell() skips the center. For each cell, harvesting the crop above comes first,
            // then planting on Blocks.f_50093_, then tilling bare soil.
            for (int probed = 0; probed < 25; probed++) {
                int number = Math.floorMod(scan++, 25);
                BlockPos site = plot.m_7918_(number % 5 - 2, 0, number / 5 - 2);
                if (!fieldCell(site) || !level.m_46805_(site)) continue;
                BlockPos crop = site.m_7494_();
                BlockState cropState = level.m_8055_(crop);
                if (FarmCrops.ready(level, crop)) {
                    target = crop;
                    action = 2;
                    return true;
                }
                if (seed() >= 0 && cropState.m_60795_() && !FarmCrops.reserved(level, crop)) {
                    if (level.m_8055_(site).m_60713_(Blocks.f_50093_)) {
                        if (seedAt(level, crop) >= 0) {
                            target = crop;
                            action = 1;
                            return true;
                        }
                    } else if (soil(level.m_8055_(site)) && level.m_7702_(site) == null) {
                        if (equipment.hasHoe()) {
                            target = site;
                            action = 6;
                            return true;
                        }
                        // With no hoe, the cell is skipped and the loop goes on to look for
                        // harvesting or planting elsewhere.
                        notice("Кетпен тауысылды. Сандыққа жаңа кетпен салыңыз.");
                    }
                }
            }
            retry = level.m_46467_() + 40L;
            return false;
        }
        // Reached when the chest has equipment to take, or when the bag has no seeds but the chest
        // does.
        target = FarmChest.approach(girl, storage);
        action = 8;
        return true;
    }

    public boolean m_8036_() {
        return eligible() && girl.m_9236_() instanceof ServerLevel level
                && level.m_46467_() >= retry && choose(level);
    }

    public boolean m_8045_() {
        return target != null && eligible();
    }

    public boolean m_183429_() {
        return true;
    }

    public void m_8056_() {
        work = 0;
        pathTicks = 0;
        stalls = 0;
        last = girl.m_20182_();
    }

    /**
     * Casts a collider ray from the girl's eyes to the target center; it counts as reachable when
     * nothing is hit or the block hit is the target itself.
     */
    boolean accessible(ServerLevel level, Vec3 targetCenter) {
        BlockHitResult hit = level.m_45547_(new ClipContext(girl.m_146892_(), targetCenter, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, girl));
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(target);
    }

    /**
     * Each tick: leaves the goal if it is no longer eligible; walks toward the target until within
     * a squared distance of 6.25 (2.5 blocks) with a clear line; then holds position until the
     * work count for the action is reached, performs it once, and sets retry so choose() runs
     * again.
     */
    public void m_8037_() {
        if (target == null || !(girl.m_9236_() instanceof ServerLevel level) || !eligible()
                || !level.m_46805_(target)) {
            m_8041_();
            return;
        }
        Vec3 targetCenter = Vec3.m_82512_(target);
        girl.m_21563_().m_24964_(targetCenter);
        if (girl.m_20182_().m_82557_(targetCenter) > 6.25D || !accessible(level, targetCenter)) {
            girl.farmPose(water ? 5 : 0);
            work = 0;
            // Path checks run every 20 ticks. Ten checks with squared movement under 0.02 means
            // about 200 ticks stuck, after which the target is dropped for 100 ticks.
            if (--pathTicks <= 0) {
                pathTicks = 20;
                stalls = girl.m_20182_().m_82557_(last) < 0.02D ? stalls + 1 : 0;
                last = girl.m_20182_();
                if (stalls >= 10) {
                    target = null;
                    retry = level.m_46467_() + 100L;
                    return;
                }
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    // Standing spots lie one block out on each side, or two for a well, tried at
                    // the same height, then one up, then one down; the first spot that is safe and
                    // has a path m_77403_ accepts is used.
                    BlockPos feet = target.m_5484_(direction, action == 3 ? 2 : 1);
                    for (int y : new int[] {0, 1, -1}) {
                        BlockPos spot = feet.m_6630_(y);
                        if (!GirlQuestSpawner.safeFeet(level, spot)) continue;
                        Path path = girl.m_21573_().m_7864_(spot, 0);
                        if (path != null && path.m_77403_()) {
                            girl.m_21573_().m_26536_(path, 0.75D);
                            return;
                        }
                    }
                }
            }
            return;
        }
        girl.m_21573_().m_26573_();
        girl.farmPose(action >= 8 ? 1 : action);
        // Work time is 100 ticks at a well, 20 at the chest and 40 for the other actions.
        if (++work < (action == 3 ? 100 : action >= 8 ? 20 : 40)) return;
        switch (action) {
            case 1 -> plant(level, target, supplies, seedAt(level, target));
            case 2 -> {
                if (harvest(level, target, supplies, girl)) {
                    // Replants the harvested cell right away and marks the new produce for
                    // deposit.
                    plant(level, target, supplies, seedAt(level, target));
                    pendingDeposit = true;
                }
            }
            case 3 -> {
                if (level.m_7702_(target) instanceof GardenWellEntity well && !well.busy()
                        && equipment.fill()) {
                    water = equipment.full();
                    level.m_5594_(null, target, SoundEvents.f_11781_, SoundSource.NEUTRAL, 0.4F, 1.0F);
                }
            }
            case 4 -> {
                if (equipment.full() && waterSite(level, target)
                        && level.m_7731_(target, Blocks.f_49990_.m_49966_(), 3)) {
                    equipment.empty();
                    water = equipment.full();
                    level.m_5594_(null, target, SoundEvents.f_11778_, SoundSource.NEUTRAL, 0.4F, 1.0F);
                }
            }
            case 6 -> {
                if (seed() >= 0 && equipment.hasHoe() && fieldCell(target)
                        && till(level, target)) {
                    equipment.useHoe(girl.m_217043_());
                    level.m_5594_(null, target, SoundEvents.f_11955_, SoundSource.NEUTRAL, 0.5F, 1.0F);
                }
            }
            case 7 -> {
                if (target.equals(plot) && irrigation(level)
                        && level.m_7731_(target, Blocks.f_49990_.m_49966_(), 3)) {
                    equipment.empty();
                    water = equipment.full();
                    level.m_5594_(null, target, SoundEvents.f_11778_, SoundSource.NEUTRAL, 0.4F, 1.0F);
                }
            }
            case 8, 9 -> {
                Container storageChest = FarmChest.get(level, storage, girl);
                // Distance is measured to the chest's approach point rather than to target, so the
                // action happens only if she is still beside the chest.
                if (storageChest != null && girl.m_20182_().m_82557_(Vec3.m_82512_(FarmChest.approach(girl, storage))) <= 6.25D) {
                    if (action == 8) {
                        equipment.collect(storageChest);
                        // Seeds are taken from the chest, up to 32 per trip, only when the bag
                        // holds none.
                        if (seed() < 0) FarmChest.move(storageChest, supplies, true, 32);
                        water = equipment.full();
                    } else {
                        FarmChest.move(supplies, storageChest, false, Integer.MAX_VALUE);
                        pendingDeposit = !supplies.m_7983_();
                    }
                    level.m_5594_(null, target, SoundEvents.f_11747_, SoundSource.NEUTRAL, 0.3F, 1.0F);
                }
            }
            default -> {
            }
        }
        target = null;
        // If a deposit left items behind, the next try waits 100 ticks instead of 20.
        retry = level.m_46467_() + (action == 9 && pendingDeposit ? 100 : 20);
        girl.farmPose(water ? 5 : 0);
    }

    /**
     * Clears the target and work count, resets the pose and stops navigation; the tick method also
     * calls it when the goal's conditions fail.
     */
    public void m_8041_() {
        target = null;
        work = 0;
        girl.farmPose(0);
        girl.m_21573_().m_26573_();
    }

    /**
     * Writes positions through HomeLiving under fixed keys and the bag as a 27-entry list, with
     * empty stacks for empty slots.
     */
    void save(CompoundTag tag) {
        equipment.save(tag);
        HomeLiving.save(tag, "FarmChest", storage, girl);
        tag.m_128379_("FarmDeposit", pendingDeposit);
        tag.m_128379_("FarmOrdered", ordered);
        HomeLiving.save(tag, "FarmAnchor", farmAnchor, girl);
        HomeLiving.save(tag, "FarmPlot", plot, girl);
        tag.m_128379_("FarmEnabled", enabled);
        tag.m_128379_("FarmWater", water);
        NonNullList<ItemStack> saved = NonNullList.m_122780_(27, ItemStack.f_41583_);
        for (int i = 0; i < 27; i++) saved.set(i, supplies.m_8020_(i));
        CompoundTag savedTag = new CompoundTag();
        ContainerHelper.m_18973_(savedTag, saved);
        tag.m_128365_("FarmSupplies", savedTag);
    }

    /**
     * Water is taken from the saved equipment, not from the stored flag, and an order without an
     * anchor is dropped. The bag is cleared before the loaded slots are written, and target is
     * reset so choose() picks again.
     */
    void load(CompoundTag tag) {
        equipment.load(tag);
        storage = HomeLiving.read(tag, "FarmChest", girl);
        pendingDeposit = tag.m_128471_("FarmDeposit");
        ordered = tag.m_128471_("FarmOrdered");
        farmAnchor = HomeLiving.read(tag, "FarmAnchor", girl);
        plot = HomeLiving.read(tag, "FarmPlot", girl);
        if (farmAnchor == null) ordered = false;
        enabled = tag.m_128471_("FarmEnabled");
        water = equipment.full();
        NonNullList<ItemStack> loaded = NonNullList.m_122780_(27, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag.m_128469_("FarmSupplies"), loaded);
        supplies.m_6211_();
        for (int i = 0; i < 27; i++) supplies.m_6836_(i, loaded.get(i));
        target = null;
    }
}
