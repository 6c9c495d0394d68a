/*
 * Keeps saved data mapping each following companion's UUID to a tag with its owner UUID, packed
 * block position and dimension name, so it can return after its chunk unloads. remember writes or
 * drops an entry from the entity's current state. leave calls remember on a chunk unload and
 * forgets the entry on any other removal. tick scans the map whenever m_129921_() is a multiple of
 * 20: for an unloaded companion far from its owner in the same dimension it adds a TICKET on the
 * stored chunk, and once the entity is loaded it re-remembers it and teleports it to the owner if
 * still over 32 blocks away.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Remembers following companions so they can be brought back to their owner after their chunk unloads. */
@Mod.EventBusSubscriber(modid = "kiizui")
public final class CompanionRecovery extends SavedData {
  /**
   * Values are the tags remember builds. load restores only tags that hold both Entity and Owner
   * UUIDs.
   */
  final Map<UUID, CompoundTag> followers = new HashMap<>();
  /**
   * This map holds the game time at which each companion may next get a chunk ticket. It lives
   * only in memory, because m_7176_ writes followers alone.
   */
  final Map<UUID, Long> cooldowns = new HashMap<>();
  static final TicketType<UUID> TICKET = TicketType.m_9465_(
      "azacraft_companion_recovery", UUID::compareTo, 100);

  static CompanionRecovery get(MinecraftServer server) {
    // Every caller reaches the same storage, on the level returned by m_129783_() under the name
    // azacraft_followers, whatever dimension the companion is in.
    return server.m_129783_().m_8895_()
        .m_164861_(CompanionRecovery::load, CompanionRecovery::new, "azacraft_followers");
  }

  static CompanionRecovery load(CompoundTag tag) {
    CompanionRecovery data = new CompanionRecovery();
    // Type id 10 selects compound entries from the Followers list.
    for (Tag raw : tag.m_128437_("Followers", 10)) {
      CompoundTag saved = (CompoundTag) raw;
      if (saved.m_128403_("Entity") && saved.m_128403_("Owner")) {
        data.followers.put(saved.m_128342_("Entity"), saved.m_6426_());
      }
    }
    return data;
  }

  @Override
  public CompoundTag m_7176_(CompoundTag tag) {
    ListTag list = new ListTag();
    followers.values().forEach(saved -> list.add(saved.m_6426_()));
    tag.m_128365_("Followers", list);
    return tag;
  }

  static void remember(AzamatEntity mob) {
    if (!(mob.m_9236_() instanceof ServerLevel level)) return;
    CompanionRecovery data = get(level.m_7654_());
    // A companion with no friend, not following, or with m_20159_ true loses its entry. The data
    // is marked dirty only if an entry existed.
    if (!mob.hasFriend() || !mob.isFollowing() || mob.m_20159_()) {
      if (data.followers.remove(mob.m_20148_()) != null) data.m_77762_();
      return;
    }
    CompoundTag saved = new CompoundTag();
    saved.m_128362_("Entity", mob.m_20148_());
    saved.m_128362_("Owner", mob.friendId());
    saved.m_128356_("Position", mob.m_20183_().m_121878_());
    saved.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
    // Only mark dirty when the stored entry actually changed.
    if (!saved.equals(data.followers.put(mob.m_20148_(), saved))) data.m_77762_();
  }

  @SubscribeEvent
  public static void leave(EntityLeaveLevelEvent event) {
    if (!(event.getEntity() instanceof AzamatEntity mob)
        || !(event.getLevel() instanceof ServerLevel level)) return;
    // A chunk unload records the companion, while any other non-null removal reason forgets it so
    // it is never recovered. A null reason changes nothing.
    if (mob.m_146911_() == Entity.RemovalReason.UNLOADED_TO_CHUNK) remember(mob);
    else if (mob.m_146911_() != null) {
      CompanionRecovery data = get(level.m_7654_());
      data.followers.remove(mob.m_20148_());
      data.m_77762_();
    }
  }

  @SubscribeEvent
  public static void tick(TickEvent.ServerTickEvent event) {
    if (event.phase != TickEvent.Phase.END) return;
    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    if (server == null || server.m_129921_() % 20 != 0) return;
    CompanionRecovery data = get(server);
    long now = server.m_129783_().m_46467_();
    // The loop iterates over a copy because remember, called below, may put into or remove from
    // followers during the pass.
    for (Map.Entry<UUID, CompoundTag> entry : new ArrayList<>(data.followers.entrySet())) {
      CompoundTag saved = entry.getValue();
      ServerPlayer owner = server.m_6846_().m_11259_(saved.m_128342_("Owner"));
      // An entry is left waiting while its owner is offline, fails m_6084_, passes m_5833_, or is
      // in a dimension other than the stored one.
      if (owner == null || !owner.m_6084_() || owner.m_5833_()
          || !owner.m_284548_().m_46472_().m_135782_().toString()
          .equals(saved.m_128461_("Dimension"))) {
        continue;
      }
      ServerLevel ownerLevel = owner.m_284548_();
      // The UUID is looked up only in the owner's level. A companion not loaded there takes the
      // ticket path.
      if (!(ownerLevel.m_8791_(entry.getKey()) instanceof AzamatEntity loaded)) {
        BlockPos stored = BlockPos.m_122022_(saved.m_128454_("Position"));
        // A stored position within 32 blocks (squared 1024) of the owner gets no ticket.
        if (stored.m_123331_(owner.m_20183_()) <= 32.0 * 32.0) continue;
        // A ticket is requested at most once per 200 game ticks per companion: a request at time
        // 1000 blocks the next one until 1200.
        if (now < data.cooldowns.getOrDefault(entry.getKey(), 0L)) continue;
        data.cooldowns.put(entry.getKey(), now + 200L);
        ChunkPos chunk = new ChunkPos(stored);
        ownerLevel.m_7726_().m_8387_(TICKET, chunk, 2, entry.getKey());
        continue;
      }
      // Refreshes the stored position and dimension, or drops the entry if the companion stopped
      // following.
      remember(loaded);
      // The teleport happens only when the companion is following, has m_20159_ and m_35306_
      // false, has its bag closed and is out of the ceremony, and is more than 32 blocks from the
      // owner.
      if (loaded.isFollowing() && !loaded.m_20159_()
          && !loaded.m_35306_() && !loaded.bagOpen && !loaded.friendCeremony()
          && loaded.m_20280_(owner) > 32.0 * 32.0) {
        loaded.teleportNear(owner);
      }
    }
  }
}
