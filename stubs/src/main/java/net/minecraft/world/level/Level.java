// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks in chunks over a flat generator, block entities, entities, ticks, time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor, AutoCloseable {
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
	private static final Direction[] SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

	public final boolean f_46443_;
	/**
	 * The seed is fixed, so runs repeat the same random draws; vanilla seeds each level's random
	 * unpredictably.
	 */
	public final RandomSource f_46441_ = RandomSource.m_216335_(0x2545F4914F6CDD1DL);
	public int standinSeeds;
	protected int f_46425_;
	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType = DimensionType.OVERWORLD;
	private final WorldBorder border = new WorldBorder();
	private final GameRules ownRules = new GameRules();
	protected long gameTime, dayTime;
	protected ChunkGenerator generator;
	protected final Map<Long, LevelChunk> chunks = new HashMap<>();
	private final ChunkSource defaultChunkSource = new ChunkSource() {
		@Override
		public LevelChunk m_7131_(int x, int z) { return m_6325_(x, z); }
	};
	protected final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
	protected final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
	private final Map<BlockPos, BlockEntityTicker<?>> tickers = new LinkedHashMap<>();
	private final List<Object[]> scheduled = new ArrayList<>();
	private final Map<BlockPos, Integer> lightSources = new HashMap<>();
	private final Set<BlockPos> randomTicking = new HashSet<>();
	private long tickOrder;

	// Host hooks: where the server would send block/entity packets to clients.
	public BiConsumer<BlockPos, Integer> standinBlockSent = (pos, flags) -> { };
	public BiConsumer<Entity, Byte> standinEntityEvent = (entity, id) -> { };
	// Set by the host for a level without a server (the client's registries, recipes, features).
	public RegistryAccess standinRegistries = RegistryAccess.BUILTIN;
	public RecipeManager standinRecipes;
	public FeatureFlagSet standinFeatures = FeatureFlags.f_244377_;
	private DamageSources damageSources;

	protected Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.dimension = dimension;
		this.f_46443_ = clientSide;
		m_46465_();
	}

	protected Level() { this(f_46428_, true); }

	// ---- identity, time, rules
	@Override public boolean m_5776_() { return f_46443_; }
	@Override public MinecraftServer m_7654_() { return null; }
	public ResourceKey<Level> m_46472_() { return dimension; }
	@Override public DimensionType m_6042_() { return dimensionType; }
	@Override public int m_141937_() { return dimensionType.minY(); }
	@Override public int m_141928_() { return dimensionType.height(); }
	public GameRules m_46469_() { return ownRules; }
	@Override public WorldBorder m_6857_() { return border; }
	@Override public RandomSource m_213780_() { return f_46441_; }
	public RegistryAccess m_9598_() { return standinRegistries; }
	public RecipeManager m_7465_() { return standinRecipes; }
	@Override public FeatureFlagSet m_246046_() { return standinFeatures; }
	public DamageSources m_269111_() { if (damageSources == null) damageSources = new DamageSources(); return damageSources; }
	public long m_46467_() { return gameTime; }
	public long m_46468_() { return dayTime; }
	@Override public long m_8044_() { return dayTime; }
	public void standinSetTimes(long game, long day) { gameTime = game; dayTime = day; m_46465_(); }
	@Override public int m_7445_() { return f_46425_; }
	public boolean m_46461_() { return f_46425_ < 4; }
	public boolean m_46462_() { return !m_46461_(); }

	// Sky darkness from the sun angle (rain ignored): 0 at noon, 11 at midnight.
	public void m_46465_() {
		double d0 = dayTime / 24000.0 - 0.25;
		d0 -= Math.floor(d0);
		double sun = (d0 * 2 + (0.5 - Math.cos(d0 * Math.PI) / 2)) / 3;
		double d = 1.0 - (Math.cos(sun * Math.PI * 2) * 2 + 0.5);
		f_46425_ = (int) (Math.max(0, Math.min(1, d)) * 11);
	}

	// ---- chunks and blocks
	public ChunkGenerator standinGenerator() { return generator; }
	public ChunkSource m_7726_() { return defaultChunkSource; }
	public Map<Long, LevelChunk> standinChunks() { return chunks; }

	// Called with each chunk made after it is stored (the host sets it to generate structures there).
	public java.util.function.Consumer<LevelChunk> standinChunkMade;

	public LevelChunk m_6325_(int x, int z) {
		LevelChunk c = chunks.get(ChunkPos.m_45589_(x, z));
		if (c != null) return c;
		chunks.put(ChunkPos.m_45589_(x, z), c = new LevelChunk(this, new ChunkPos(x, z)));
		if (standinChunkMade != null) standinChunkMade.accept(c);
		return c;
	}
	public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
	/**
	 * Every chunk counts as present because m_6325_ creates missing ones on demand; vanilla
	 * answers true only for loaded chunks.
	 */
	@Override public boolean m_7232_(int x, int z) { return true; }
	public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }

	@Override
	public BlockState m_8055_(BlockPos pos) {
		if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
		return m_46745_(pos).m_8055_(pos);
	}

	@Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

	@Override
	public int m_6924_(Heightmap.Types type, int x, int z) { return m_6325_(x >> 4, z >> 4).m_5885_(type, x, z) + 1; }

	@Override
	public BlockEntity m_7702_(BlockPos pos) {
		BlockEntity be = m_46745_(pos).m_7702_(pos);
		return be == null || be.m_58901_() ? null : be;
	}

	/**
	 * Stores the entity even if the block state there has no block entity, whereas vanilla's chunk
	 * logs a warning and skips it.
	 */
	public void m_151523_(BlockEntity be) {
		BlockPos pos = be.m_58899_().m_7949_();
		Map<BlockPos, BlockEntity> map = m_46745_(pos).m_62954_();
		BlockEntity old = map.put(pos, be);
		if (old != null && old != be) old.m_7651_();
		be.m_142339_(this);
		be.m_6339_();
		standinUpdateTicker(be);
		if (old != be) be.onLoad();
	}

	public void m_46747_(BlockPos pos) {
		BlockEntity be = m_46745_(pos).m_62954_().remove(pos);
		tickers.remove(pos);
		if (be != null) be.m_7651_();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void standinUpdateTicker(BlockEntity be) {
		BlockPos pos = be.m_58899_();
		BlockState state = m_8055_(pos);
		BlockEntityTicker t = state.m_60734_() instanceof EntityBlock eb ? eb.m_142354_(this, state, (BlockEntityType) be.m_58903_()) : null;
		if (t == null) tickers.remove(pos);
		else tickers.put(pos, t);
	}

	@Override
	public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
		if (m_151570_(pos)) return false;
		pos = pos.m_7949_();
		LevelChunk chunk = m_46745_(pos);
		BlockState old = chunk.m_8055_(pos);
		if (old == state) return false;
		chunk.standinSet(pos, state);
		Block block = state.m_60734_();
		boolean moving = (flags & 64) != 0;
		if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, moving);
		BlockEntity existing = m_46745_(pos).m_62954_().get(pos);
		if (existing != null && (!state.m_155947_() || !state.m_60713_(old.m_60734_()))) m_46747_(pos);
		// Reports success even after onRemove changed the block; vanilla's setBlock returns false
		// once the position no longer holds the new block.
		if (m_8055_(pos) != state) return true; // onRemove replaced it
		if (!f_46443_) block.m_6807_(state, this, pos, old, moving);
		if (state.m_155947_() && m_8055_(pos) == state) {
			BlockEntity be = m_46745_(pos).m_62954_().get(pos);
			if (be == null) {
				be = block instanceof EntityBlock eb ? eb.m_142194_(pos, state) : null;
				if (be != null) m_151523_(be);
			} else {
				be.m_155250_(state);
				standinUpdateTicker(be);
			}
		}
		int light = state.m_60791_();
		if (light > 0) lightSources.put(pos, light); else lightSources.remove(pos);
		if (!f_46443_ && state.m_60823_()) randomTicking.add(pos); else randomTicking.remove(pos);
		if ((flags & 2) != 0 && (!f_46443_ || (flags & 4) == 0)) m_7260_(pos, old, state, flags);
		if ((flags & 1) != 0) m_6289_(pos, old.m_60734_());
		// Unlike vanilla, no indirect neighbour shape updates run for the old or new state, and
		// flag 1 does not update comparator output.
		if ((flags & 16) == 0 && recursion > 0) standinUpdateNeighbourShapes(pos, state, flags & -34, recursion - 1);
		return true;
	}

	private void standinUpdateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursion) {
		for (Direction d : SHAPE_ORDER) {
			BlockPos np = pos.m_121945_(d);
			BlockState ns = m_8055_(np);
			if (ns.m_60795_() && state.m_60795_()) continue;
			BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), state, this, np, pos);
			if (updated == ns) continue;
			// Air results are destroyed on the client as well, while vanilla's updateOrDestroy
			// does that only on the server.
			if (updated.m_60795_() && !ns.m_60795_()) m_7740_(np, (flags & 32) == 0, null, recursion);
			else m_6933_(np, updated, flags & -33, recursion);
		}
	}

	// Host reload: stores a saved state without callbacks (keeps light and random ticks).
	public void standinRestore(BlockPos pos, BlockState state) {
		pos = pos.m_7949_();
		m_46745_(pos).standinSet(pos, state);
		if (state.m_60791_() > 0) lightSources.put(pos, state.m_60791_());
		if (!f_46443_ && state.m_60823_()) randomTicking.add(pos);
	}

	@Override
	public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0)); }

	@Override
	public boolean m_7740_(BlockPos pos, boolean drop, Entity breaker, int recursion) {
		BlockState state = m_8055_(pos);
		if (state.m_60795_()) return false;
		FluidState fluid = m_6425_(pos);
		// No break event (particles and sound) or block-destroy game event is sent here, unlike
		// vanilla's destroyBlock.
		if (drop && this instanceof ServerLevel server && server.m_46469_().m_46207_(GameRules.f_46136_)) {
			BlockEntity be = state.m_155947_() ? m_7702_(pos) : null;
			LootParams.Builder b = new LootParams.Builder(server).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
					.m_287286_(LootContextParams.f_81463_, ItemStack.f_41583_).m_287286_(LootContextParams.f_81461_, state)
					.m_287289_(LootContextParams.f_81462_, be).m_287289_(LootContextParams.f_81455_, breaker);
			// Vanilla's drop path also calls spawnAfterBreak for experience and similar spawns,
			// but this loop only pops the loot.
			for (ItemStack stack : state.m_60734_().m_49635_(state, b)) Block.m_49840_(this, pos, stack);
		}
		return m_6933_(pos, fluid.m_76188_(), 3, recursion);
	}

	public abstract void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags);

	@Override public void m_6289_(BlockPos pos, Block block) { m_46672_(pos, block); }

	public void m_46672_(BlockPos pos, Block block) {
		// Notifies west, east, north, south, down, up and recurses directly; vanilla goes west,
		// east, down, up, north, south through a depth-limited queue.
		for (Direction d : SHAPE_ORDER) {
			BlockPos np = pos.m_121945_(d);
			BlockState ns = m_8055_(np);
			if (!ns.m_60795_()) ns.m_60734_().m_6861_(ns, this, np, block, pos, false);
		}
	}

	/**
	 * The body is empty, so comparators are never told of output-signal changes, unlike vanilla.
	 */
	public void m_46717_(BlockPos pos, Block block) {
	}

	public boolean m_7966_(Player player, BlockPos pos) { return true; }

	// ---- light (block light from emitting blocks, fading 1 per block; sky light 15 under open sky)
	@Override
	public int m_45517_(LightLayer layer, BlockPos pos) {
		// Sky light is all or nothing by the heightmap, with none of vanilla's sideways spread
		// under overhangs.
		if (layer == LightLayer.SKY) return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
		int best = 0;
		// Distance is Manhattan and ignores the blocks between, so walls never stop light; for
		// example, a level-14 source two blocks east and one down gives 11.
		for (Map.Entry<BlockPos, Integer> e : lightSources.entrySet()) best = Math.max(best, e.getValue() - e.getKey().m_123333_(pos));
		return best;
	}

	// ---- scheduled and random ticks
	@Override
	public void m_186460_(BlockPos pos, Block block, int delay) {
		BlockPos p = pos.m_7949_();
		for (Object[] t : scheduled) if (t[0].equals(p) && t[1] == block) return;
		scheduled.add(new Object[] {p, block, gameTime + delay, tickOrder++});
	}

	/**
	 * Fluid ticks are dropped, so fluids never flow here, unlike vanilla.
	 */
	@Override public void m_186469_(BlockPos pos, Fluid fluid, int delay) { }

	// ---- entities
	@Override
	public boolean m_7967_(Entity entity) {
		if (entity.m_213877_() || entitiesByUuid.containsKey(entity.m_20148_())) return false;
		entitiesById.put(entity.m_19879_(), entity);
		entitiesByUuid.put(entity.m_20148_(), entity);
		return true;
	}

	public Entity m_6815_(int id) {
		Entity e = entitiesById.get(id);
		return e == null || e.m_213877_() ? null : e;
	}

	public Entity standinEntity(UUID id) {
		Entity e = entitiesByUuid.get(id);
		return e == null || e.m_213877_() ? null : e;
	}

	public List<Entity> standinEntities() {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entitiesById.values()) if (!e.m_213877_()) out.add(e);
		return out;
	}

	// Drops removed entities (firing EntityLeaveLevelEvent); also for the host after a discard.
	public void standinPurgeRemoved() {
		for (Iterator<Entity> it = entitiesById.values().iterator(); it.hasNext(); ) {
			Entity e = it.next();
			if (!e.m_213877_()) continue;
			it.remove();
			entitiesByUuid.remove(e.m_20148_(), e);
			MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
		}
	}

	@Override
	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entitiesById.values()) {
			if (e.m_213877_()) continue;
			if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
			if (e.isMultipartEntity()) for (PartEntity<?> p : e.getParts()) if (p != except && p.m_20191_().m_82381_(box) && filter.test(p)) out.add(p);
		}
		return out;
	}

	@Override
	public List<? extends Player> m_6907_() {
		List<Player> out = new ArrayList<>();
		for (Entity e : entitiesById.values()) if (e instanceof Player p && !e.m_213877_()) out.add(p);
		return out;
	}

	@Override
	public List<VoxelShape> m_183134_(Entity entity, AABB box) {
		List<VoxelShape> out = new ArrayList<>();
		for (Entity e : m_6249_(entity, box.m_82400_(1.0E-7), e -> true)) {
			if (e.m_5829_() && (entity == null || !entity.m_20365_(e))) out.add(net.minecraft.world.phys.shapes.Shapes.m_83064_(e.m_20191_()));
		}
		return out;
	}

	@Override
	public boolean m_5450_(Entity except, VoxelShape shape) {
		if (shape.m_83281_()) return true;
		for (AABB b : shape.m_83299_())
			for (Entity e : m_6249_(except, b, e -> !e.m_213877_() && (e instanceof LivingEntity || e.m_5829_())))
				if (except == null || !except.m_20365_(e)) return false;
		return true;
	}

	public void m_7605_(Entity entity, byte id) { if (!f_46443_) standinEntityEvent.accept(entity, id); }

	// ---- sounds and particles
	@Override
	public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
	}

	// Server: heard by every player but `player`; client: heard when the local player made it.
	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Ignores distance: any other player anywhere makes a server sound count as heard, where
		// vanilla sends it only to players in range.
		boolean heard = f_46443_ ? player != null : player == null || m_6907_().stream().anyMatch(p -> p != player);
		if (heard && sound != null) standin.Out.line("[sound] " + sound.m_11660_());
	}

	@Override public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }

	// ---- the tick: time, scheduled ticks, random ticks, entities, block entity tickers
	public void standinTick() {
		gameTime++;
		if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
		m_46465_();
		if (!f_46443_ && this instanceof ServerLevel server) {
			List<Object[]> due = new ArrayList<>();
			for (Iterator<Object[]> it = scheduled.iterator(); it.hasNext(); ) {
				Object[] t = it.next();
				if ((Long) t[2] <= gameTime) { due.add(t); it.remove(); }
			}
			due.sort((a, b) -> a[2].equals(b[2]) ? Long.compare((Long) a[3], (Long) b[3]) : Long.compare((Long) a[2], (Long) b[2]));
			for (Object[] t : due) {
				BlockPos pos = (BlockPos) t[0];
				BlockState s = m_8055_(pos);
				if (s.m_60713_((Block) t[1])) s.m_60734_().m_213897_(s, server, pos, f_46441_);
			}
			int speed = m_46469_().m_46215_(GameRules.f_46143_);
			for (BlockPos pos : new ArrayList<>(randomTicking)) {
				// Each tracked block ticks with chance speed/4096, e.g. 3/4096 by default; vanilla
				// instead picks speed random cells in each 16x16x16 section.
				if (f_46441_.m_188503_(4096) >= speed) continue;
				BlockState s = m_8055_(pos);
				if (s.m_60823_()) s.m_222972_(server, pos, f_46441_);
			}
		}
		standinPurgeRemoved();
		for (Entity e : new ArrayList<>(entitiesById.values())) {
			if (e.m_213877_() || e.m_20159_()) continue;
			standinTickEntity(e);
		}
		standinPurgeRemoved();
		standinTickBlockEntities();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void standinTickBlockEntities() {
		for (Map.Entry<BlockPos, BlockEntityTicker<?>> e : new ArrayList<>(tickers.entrySet())) {
			BlockPos pos = e.getKey();
			BlockEntity be = m_7702_(pos);
			if (be == null || tickers.get(pos) != e.getValue()) continue;
			((BlockEntityTicker) e.getValue()).m_155252_(this, pos, m_8055_(pos), be);
		}
	}

	public void standinTickEntity(Entity e) {
		e.m_146867_();
		e.f_19797_++;
		e.m_8119_();
		for (Entity p : new ArrayList<>(e.m_20197_())) standinTickPassenger(e, p);
	}

	private void standinTickPassenger(Entity vehicle, Entity p) {
		if (p.m_213877_() || p.m_20202_() != vehicle) { p.m_8127_(); return; }
		p.m_146867_();
		p.f_19797_++;
		p.m_6083_();
		for (Entity q : new ArrayList<>(p.m_20197_())) standinTickPassenger(p, q);
	}

	@Override
	public void close() { }
}
