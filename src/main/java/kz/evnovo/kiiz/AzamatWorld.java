/*
 * Keeps world-wide saved state for the companion: whether he has appeared yet, and a list of
 * pending missions stored as NBT compounds. depart turns a live companion into a mission (his
 * saved entity tag, rolled rewards, owner and due tick) and then discards him. finishMissions, run
 * from the server tick, rebuilds him next to his owner once the mission is due and loads the
 * rewards into his backpack. The tick handler runs every 20 ticks: it finishes missions first,
 * then calls spawnFor on the first listed player while appeared is false. Changes to missions or
 * appeared are followed by m_77762_ so the data gets written out.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class AzamatWorld extends SavedData {
    /**
     * Number of 64-item stacks rolled per mission; depart also needs this many free backpack
     * slots, and finishMissions trims stored rewards to this count.
     */
    static final int REWARD_STACKS = 3;
    /**
     * Pool rollRewards uses when wood is false.
     */
    static final List<Item> MINERALS = List.of(
            Items.f_42413_,
            Items.f_151050_,
            Items.f_151051_,
            Items.f_151053_,
            Items.f_42415_,
            Items.f_42616_,
            Items.f_42534_,
            Items.f_42451_,
            Items.f_42692_,
            Items.f_42792_,
            Items.f_151049_
    );
    /**
     * Pool rollRewards uses when wood is true.
     */
    static final List<Item> WOODS = List.of(
            Items.f_41837_,
            Items.f_41838_,
            Items.f_41839_,
            Items.f_41840_,
            Items.f_41841_,
            Items.f_41842_,
            Items.f_220179_,
            Items.f_271090_,
            Items.f_41843_,
            Items.f_41844_,
            Items.f_256933_
    );

    /**
     * Set once spawnFor finds or places a companion; while it is false the tick handler keeps
     * calling spawnFor.
     */
    boolean appeared = false;
    /**
     * Each entry has the Entity, Wood, Rewards, Owner, Due and Dimension keys written by depart.
     */
    final List<CompoundTag> missions = new ArrayList<>();

    /**
     * Every caller gets the same instance, because it is always looked up on the level that
     * m_129783_ returns, under the key "kazakhcraft_azamat".
     */
    static AzamatWorld get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(AzamatWorld::load, AzamatWorld::new, "kazakhcraft_azamat");
    }

    /**
     * Only compound entries (NBT type 10) are read back from Missions.
     */
    static AzamatWorld load(CompoundTag tag) {
        AzamatWorld data = new AzamatWorld();
        data.appeared = tag.m_128471_("Appeared");
        for (Tag entry : tag.m_128437_("Missions", 10)) data.missions.add(((CompoundTag) entry).m_6426_());
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Appeared", appeared);
        ListTag list = new ListTag();
        missions.forEach(mission -> list.add(mission.m_6426_()));
        tag.m_128365_("Missions", list);
        return tag;
    }

    /**
     * Only the second pick is kept apart from the first. On a repeat it moves by 1 plus a random
     * 0..size-2, modulo size, which reaches every other index but never the first. Example with 11
     * items: first 4, second 4, offset 9 gives (4+1+9)%11 = 3. The third pick may repeat either
     * one.
     */
    static ListTag rollRewards(boolean wood, RandomSource random) {
        List<Item> pool = wood ? WOODS : MINERALS;
        ListTag rewards = new ListTag();
        int first = -1;
        for (int i = 0; i < REWARD_STACKS; i++) {
            int choice = random.m_188503_(pool.size());
            if (i == 0) first = choice;
            if (i == 1 && choice == first) {
                choice = (first + 1 + random.m_188503_(pool.size() - 1)) % pool.size();
            }
            rewards.add(new ItemStack(pool.get(choice), 64).m_41739_(new CompoundTag()));
        }
        return rewards;
    }

    /**
     * Returns false unless the player is a server player whose UUID equals friendId, the companion
     * is not removed, and at least REWARD_STACKS of the first 27 backpack slots are empty.
     * Otherwise the companion is stopped, unmounted and given a tool, then saved into a mission,
     * and true is returned.
     */
    static boolean depart(AzamatEntity azamat, Player player, boolean wood) {
        if (!(player instanceof ServerPlayer sp) || !player.m_20148_().equals(azamat.friendId()) || azamat.m_213877_()) return false;
        int empty = 0;
        for (int i = 0; i < 27; i++) if (azamat.backpack.m_8020_(i).m_41619_()) empty++;
        if (empty < REWARD_STACKS) {
            player.m_5661_(Component.m_237113_("Азамат: Сөмкемнен 3 бос ұяшық қалдыршы."), true);
            return false;
        }

        player.m_6915_();
        azamat.m_6710_(null);
        azamat.m_5810_();
        azamat.m_21573_().m_26573_();
        // An entity that rides saves nothing, so he gets out first.
        azamat.m_8127_();
        // The tool goes into the main hand before m_20223_ saves him, so it is part of the stored
        // Entity tag and comes back with him.
        ItemStack tool = new ItemStack(wood ? Items.f_42391_ : Items.f_42390_);
        tool.m_41784_().m_128379_("Unbreakable", true);
        azamat.m_8061_(EquipmentSlot.MAINHAND, tool);

        CompoundTag mission = new CompoundTag();
        CompoundTag sentAzamat = new CompoundTag();
        azamat.m_20223_(sentAzamat);
        mission.m_128365_("Entity", sentAzamat);
        mission.m_128379_("Wood", wood);
        mission.m_128365_("Rewards", rollRewards(wood, azamat.m_217043_()));
        mission.m_128362_("Owner", player.m_20148_());
        // Due is on the same game-time clock finishMissions reads: now plus 20 * 60 = 1200 ticks.
        mission.m_128356_("Due", sp.f_8924_.m_129783_().m_46467_() + 20L * 60L);
        mission.m_128359_("Dimension", azamat.m_9236_().m_46472_().m_135782_().toString());
        AzamatWorld data = get(sp.f_8924_);
        // The mission is stored and marked dirty before m_146870_ discards the entity, so his
        // saved state is already held in the data.
        data.missions.add(mission);
        data.m_77762_();
        azamat.m_146870_();
        player.m_5661_(Component.m_237113_(wood ? "Азамат: Ағашқа кеттім. Бір минуттан кейін келемін!" : "Азамат: Шахтаға кеттім. Бір минуттан кейін келемін!"), false);
        return true;
    }

    /**
     * Looks up owners among the online players by UUID.
     */
    void finishMissions(MinecraftServer server) {
        finishMissions(server, id -> server.m_6846_().m_11259_(id));
    }

    /**
     * A mission stays queued, and is retried on the next call, while it is not due, its owner is
     * not online or not alive, or building, teleporting or adding the entity fails. If an entity
     * with the saved UUID is still present and not removed in any level, the mission is dropped
     * and no rewards are given.
     */
    void finishMissions(MinecraftServer server, Function<UUID, ServerPlayer> onlinePlayer) {
        long now = server.m_129783_().m_46467_();
        Iterator<CompoundTag> it = missions.iterator();
        while (it.hasNext()) {
            CompoundTag mission = it.next();
            if (now < mission.m_128454_("Due")) continue;
            ServerPlayer player = onlinePlayer.apply(mission.m_128342_("Owner"));
            if (player == null || !player.m_6084_()) continue;
            CompoundTag entityTag = mission.m_128469_("Entity");
            boolean alreadyReturned = false;
            for (ServerLevel serverLevel : server.m_129785_()) {
                if (serverLevel.m_8791_(entityTag.m_128342_("UUID")) != null && !serverLevel.m_8791_(entityTag.m_128342_("UUID")).m_213877_()) {
                    alreadyReturned = true;
                    break;
                }
            }
            if (alreadyReturned) {
                it.remove();
                m_77762_();
                continue;
            }
            // He is rebuilt in the owner's current level, not the level recorded at departure.
            AzamatEntity azamat = KiizUi.AZAMAT.get().m_20615_(player.m_284548_());
            if (azamat == null) continue;
            azamat.m_20258_(entityTag);
            if (!azamat.teleportNear(player)) continue;
            azamat.commandFollow(azamat.isFollowing());
            // Rewards rolled here are written back into the mission, so a later retry gives the
            // same stacks.
            if (!mission.m_128441_("Rewards")) {
                mission.m_128365_("Rewards", rollRewards(mission.m_128471_("Wood"), azamat.m_217043_()));
                m_77762_();
            }
            ListTag repairedRewards = mission.m_128437_("Rewards", 10);
            // Surplus entries are cut from the end until exactly REWARD_STACKS remain.
            if (repairedRewards.size() > REWARD_STACKS) {
                while (repairedRewards.size() > REWARD_STACKS) repairedRewards.remove(repairedRewards.size() - 1);
                m_77762_();
            }

            // Rewards go into the backpack before the entity is added; whatever does not fit is
            // kept for the owner.
            List<ItemStack> overflow = new ArrayList<>();
            for (Tag reward : mission.m_128437_("Rewards", 10)) {
                ItemStack remainder = azamat.backpack.m_19173_(ItemStack.m_41712_((CompoundTag) reward));
                if (!remainder.m_41619_()) overflow.add(remainder);
            }
            if (!player.m_284548_().m_7967_(azamat)) continue;

            // Leftovers go to the owner's inventory first; what m_36054_ leaves in the stack is
            // dropped at the owner's position, tagged with the owner's UUID.
            for (ItemStack remainder : overflow) {
                player.m_150109_().m_36054_(remainder);
                if (!remainder.m_41619_()) {
                    ItemEntity drop = player.m_36176_(remainder, false);
                    if (drop != null) {
                        drop.m_266426_(player.m_20148_());
                        drop.m_32061_();
                    }
                }
            }
            it.remove();
            m_77762_();
            player.m_5661_(Component.m_237113_("Азамат: Келдім, бауырым! Жинағаным сөмкемде, ала бер."), false);
        }
    }

    /**
     * Returns true and sets appeared when a companion already exists within 128 blocks of the
     * player's box, or when a new one is placed. Returns false when the player fails the m_5833_
     * or m_6084_ checks, or no candidate spot works.
     */
    boolean spawnFor(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        if (player.m_5833_() || !player.m_6084_()) return false;
        if (!level.m_45976_(AzamatEntity.class, player.m_20191_().m_82400_(128.0)).isEmpty()) {
            appeared = true;
            m_77762_();
            return true;
        }
        // The look vector is flattened onto XZ and normalised; looking almost straight up or down
        // leaves it near zero, so +Z is used instead.
        Vec3 forward = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        if (forward.m_82556_() < 0.1) forward = new Vec3(0.0, 0.0, 1.0);
        // Spots are tried at 16, then 12, then 20 blocks, and at angles 0, ±30, ±60, ±90 and 180
        // degrees from the facing; the first spot that passes wins.
        for (int distance : new int[]{16, 12, 20}) {
            for (int angle : new int[]{0, 30, -30, 60, -60, 90, -90, 180}) {
                double radians = Math.toRadians(angle);
                // Rotates the facing in the XZ plane and scales it. Example: facing (0, 0, 1),
                // angle 90, distance 16 gives x = (0 - 1) * 16 = -16 and z = 0.
                double x = (forward.f_82479_ * Math.cos(radians) - forward.f_82481_ * Math.sin(radians)) * distance;
                double z = (forward.f_82479_ * Math.sin(radians) + forward.f_82481_ * Math.cos(radians)) * distance;
                int blockX = (int) Math.floor(player.m_20185_() + x), blockZ = (int) Math.floor(player.m_20189_() + z);
                int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
                // Heights tried are the surface, then the player's Y, Y+1 and Y-1; any more than 6
                // blocks from the player's Y is skipped.
                for (int y : new int[]{surface, player.m_20183_().m_123342_(), player.m_20183_().m_123342_() + 1, player.m_20183_().m_123342_() - 1}) {
                    if (Math.abs(y - player.m_20186_()) > 6) continue;
                    BlockPos pos = new BlockPos(blockX, y, blockZ);
                    // The block below needs a sturdy top face, and the spot itself must hold no
                    // fluid.
                    if (!level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP) || !level.m_6425_(pos).m_76178_()) continue;
                    AzamatEntity azamat = KiizUi.AZAMAT.get().m_20615_(level);
                    // If the entity cannot be created, the whole search stops.
                    if (azamat == null) return false;
                    // He is centred on the block and turned 180 degrees from the player's yaw, so
                    // he faces the player.
                    azamat.m_7678_(blockX + .5, y, blockZ + .5, player.m_146908_() + 180, 0);
                    // A spot is kept only if his box is free of collisions, nothing solid lies
                    // between the player's eyes and his, and the level accepts him.
                    if (level.m_45756_(azamat, azamat.m_20191_()) &&
                            level.m_45547_(new ClipContext(player.m_146892_(), azamat.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS &&
                            level.m_7967_(azamat)) {
                        appeared = true;
                        m_77762_();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Handles only the END phase, and only on ticks whose count is a multiple of 20.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_129921_() % 20 != 0) return;
        AzamatWorld data = get(server);
        data.finishMissions(server);
        // Spawning is tried for the first listed player, and only while no companion has appeared.
        if (!data.appeared && !server.m_6846_().m_11314_().isEmpty()) data.spawnFor(server.m_6846_().m_11314_().get(0));
    }
}
