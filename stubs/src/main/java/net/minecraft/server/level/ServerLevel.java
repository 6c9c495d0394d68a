// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the authoritative level (saved data, chunk source, structures, spawn).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final StructureManager structureManager = new StructureManager(this);
	private BlockPos spawnPos = new BlockPos(0, 64, 0);
	private float spawnAngle;

	// The host's entry point: a flat level (dirt, grass at y 63) belonging to the server.
	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
		this.chunkSource = new ServerChunkCache(this, server.m_129910_().m_246337_().m_245499_());
		this.generator = ChunkGenerator.standinFlat();
	}

	@Override public MinecraftServer m_7654_() { return server; }
	@Override public ServerLevel m_6018_() { return this; }
	@Override public ServerChunkCache m_7726_() { return chunkSource; }
	public DimensionDataStorage m_8895_() { return dataStorage; }
	public StructureManager m_215010_() { return structureManager; }
	@Override public GameRules m_46469_() { return server.m_129900_(); }
	@Override public RegistryAccess m_9598_() { return server.m_206579_(); }
	@Override public RecipeManager m_7465_() { return server.m_129894_(); }
	@Override public FeatureFlagSet m_246046_() { return server.standinFeatures; }
	@Override public long m_7328_() { return server.m_129910_().m_246337_().m_245499_(); }

	public BlockPos m_220360_() { return spawnPos; }
	/**
	 * Minecraft also stores this in the level data, moves the spawn chunk ticket and broadcasts
	 * the new spawn to players; here it is only kept in this level.
	 */
	public void m_8733_(BlockPos pos, float angle) { spawnPos = pos.m_7949_(); spawnAngle = angle; }

	public void m_8615_(long time) { dayTime = time; m_46465_(); }

	/**
	 * Sends nothing and returns count; Minecraft returns how many players were sent the particles.
	 */
	public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }

	public Entity m_8791_(UUID id) { return standinEntity(id); }

	public Iterable<Entity> m_8583_() { return standinEntities(); }

	@Override
	public List<ServerPlayer> m_6907_() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Player p : super.m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
		return out;
	}

	// Player join/leave as the server does it: the player becomes an entity of this level.
	public void m_8834_(ServerPlayer player) { m_7967_(player); }

	@Override
	public boolean m_7966_(Player player, BlockPos pos) { return m_6857_().m_61937_(pos); }

	@Override
	public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) { standinBlockSent.accept(pos, flags); }

	public void m_8793_(BooleanSupplier haveTime) { standinTick(); }

	public void tick() { standinTick(); }

	// Entity chunks: those within VIEW chunks of a player or held by a ticket are loaded. Entities standing elsewhere
	// are saved and removed (UNLOADED_TO_CHUNK) and come back from their saved NBT once their chunk loads again.
	public static int VIEW = 12;
	private final Map<Long, List<CompoundTag>> unloaded = new HashMap<>();
	final Map<Long, Long> tickets = new HashMap<>();

	public boolean standinEntityChunkLoaded(ChunkPos c) {
		if (tickets.containsKey(c.m_45588_())) return true;
		for (Player p : super.m_6907_()) {
			ChunkPos pc = p.m_146902_();
			if (Math.max(Math.abs(pc.f_45578_ - c.f_45578_), Math.abs(pc.f_45579_ - c.f_45579_)) <= VIEW) return true;
		}
		return false;
	}

	public List<CompoundTag> standinUnloaded() {
		List<CompoundTag> out = new ArrayList<>();
		unloaded.values().forEach(out::addAll);
		return out;
	}

	private static boolean carriesPlayer(Entity e) {
		for (Entity p : e.m_20197_()) if (p instanceof Player || carriesPlayer(p)) return true;
		return false;
	}

	private static void unload(Entity e) {
		for (Entity p : e.m_20197_()) unload(p);
		e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
	}

	private static void add(ServerLevel l, Entity e) {
		l.m_7967_(e);
		for (Entity p : e.m_20197_()) add(l, p);
	}

	@Override
	public void standinTick() {
		tickets.values().removeIf(until -> until >= 0 && until <= gameTime);
		for (Entity e : standinEntities()) {
			CompoundTag tag = new CompoundTag();
			if (e instanceof Player || e.m_20159_() || carriesPlayer(e) || standinEntityChunkLoaded(e.m_146902_()) || !e.m_20223_(tag)) continue;
			unloaded.computeIfAbsent(e.m_146902_().m_45588_(), k -> new ArrayList<>()).add(tag);
			unload(e);
		}
		for (Long c : new ArrayList<>(unloaded.keySet())) {
			if (!standinEntityChunkLoaded(new ChunkPos(c))) continue;
			for (CompoundTag tag : unloaded.remove(c)) {
				Entity e = EntityType.m_20645_(tag, this, x -> x);
				if (e != null) add(this, e);
			}
		}
		super.standinTick();
	}
}
