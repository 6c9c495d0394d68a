// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, motion, collision, riding, NBT.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.entity.PartEntity;

public abstract class Entity extends CapabilityProvider<Entity> {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID f_19820_;
	private final EntityType<?> type;
	private Level level;
	public double f_19854_, f_19855_, f_19856_;
	public double f_19790_, f_19791_, f_19792_;
	private Vec3 position = Vec3.f_82478_;
	private BlockPos blockPosition = BlockPos.f_121853_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private float yRot, xRot;
	public float f_19859_, f_19860_;
	private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
	private boolean onGround;
	public boolean f_19862_, f_19863_;
	public boolean f_19812_;
	public boolean f_19864_;
	public float f_19789_;
	public boolean f_19794_;
	// seeded per level, so a game plays the same whatever ran before it in this JVM
	protected final RandomSource f_19796_;
	public int f_19797_;
	public int f_19802_;
	protected boolean f_19798_;
	protected final SynchedEntityData f_19804_;
	private final List<Entity> passengers = new ArrayList<>();
	private Entity vehicle;
	protected int f_19788_;
	private RemovalReason removalReason;
	private EntityDimensions dimensions;
	private float eyeHeight;
	private float maxUpStep;
	private Component customName;
	private boolean customNameVisible, invisible, silent, noGravity, invulnerable, glowing, shiftKeyDown, sprinting;
	private Pose pose = Pose.STANDING;
	private int remainingFireTicks, airSupply = 300;
	private final Set<String> tags = new HashSet<>();
	private CompoundTag persistentData;
	private Collection<ItemEntity> captureDrops;
	public boolean f_19803_ = true;

	public Entity(EntityType<?> type, Level level) {
		super(Entity.class);
		this.type = type;
		this.level = level;
		this.dimensions = type.m_20680_();
		this.f_19796_ = RandomSource.m_216335_((level == null ? id : ++level.standinSeeds) * 0x9E3779B97F4A7C15L ^ 0x5DEECE66DL);
		// The UUID follows only the entity's numeric id, so the same ids give the same UUIDs in
		// every run; Minecraft draws it from the entity's unseeded random.
		this.f_19820_ = Mth.m_216261_(RandomSource.m_216335_(id * 0x9E3779B97F4A7C15L ^ 0x5DEECE66DL));
		this.f_19804_ = new SynchedEntityData(this);
		this.m_8097_();
		this.m_6034_(0.0, 0.0, 0.0);
		this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
		this.gatherCapabilities();
	}

	// ---- identity ----
	public int m_19879_() { return id; }
	public void m_20234_(int id) { this.id = id; }
	public UUID m_20148_() { return f_19820_; }
	public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }
	public EntityType<?> m_6095_() { return type; }
	public Level m_9236_() { return standinLevelView.apply(level); }
	// Host: while a client's code runs, an entity it sees is in the client's level.
	public static java.util.function.UnaryOperator<Level> standinLevelView = l -> l;
	public RandomSource m_217043_() { return f_19796_; }
	public SynchedEntityData m_20088_() { return f_19804_; }
	public DamageSources m_269291_() { return level.m_269111_(); }
	public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
	public boolean isMultipartEntity() { return false; }
	public PartEntity<?>[] getParts() { return null; }

	protected abstract void m_8097_();
	protected abstract void m_7378_(CompoundTag tag);
	protected abstract void m_7380_(CompoundTag tag);

	// ---- position / rotation ----
	public Vec3 m_20182_() { return position; }
	public double m_20185_() { return position.f_82479_; }
	public double m_20186_() { return position.f_82480_; }
	public double m_20189_() { return position.f_82481_; }
	public BlockPos m_20183_() { return blockPosition; }
	public int m_146903_() { return blockPosition.m_123341_(); }
	public int m_146907_() { return blockPosition.m_123343_(); }
	public ChunkPos m_146902_() { return new ChunkPos(blockPosition); }

	public void m_20343_(double x, double y, double z) {
		if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
			position = new Vec3(x, y, z);
			blockPosition = BlockPos.m_274561_(x, y, z);
		}
	}
	public final void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
	public void m_6034_(double x, double y, double z) {
		m_20343_(x, y, z);
		m_20011_(m_142242_());
	}
	protected AABB m_142242_() { return dimensions.m_20384_(position.f_82479_, position.f_82480_, position.f_82481_); }
	public final void m_20090_() { m_6034_(position.f_82479_, position.f_82480_, position.f_82481_); }
	public AABB m_20191_() { return bb; }
	public final void m_20011_(AABB box) { this.bb = box; }
	public void m_6021_(double x, double y, double z) {
		m_7678_(x, y, z, yRot, xRot);
		for (Entity p : m_20197_()) m_7332_(p);
	}
	public void m_6027_(double x, double y, double z) { m_6021_(x, y, z); }
	public void m_7678_(double x, double y, double z, float yaw, float pitch) {
		m_20343_(x, y, z);
		f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
		m_146922_(yaw); m_146926_(pitch);
		f_19859_ = yaw; f_19860_ = pitch;
		m_20090_();
	}
	public void m_19890_(double x, double y, double z, float yaw, float pitch) {
		m_20343_(Mth.m_14008_(x, -3.0E7, 3.0E7), y, Mth.m_14008_(z, -3.0E7, 3.0E7));
		f_19854_ = x; f_19855_ = y; f_19856_ = z;
		m_146922_(yaw % 360.0F); m_146926_(Mth.m_14036_(pitch, -90.0F, 90.0F) % 360.0F);
		f_19859_ = yRot; f_19860_ = xRot;
		m_20090_();
	}
	public void m_146867_() {
		f_19854_ = f_19790_ = m_20185_(); f_19855_ = f_19791_ = m_20186_(); f_19856_ = f_19792_ = m_20189_();
		f_19859_ = yRot; f_19860_ = xRot;
	}
	public Vec3 m_20318_(float partial) {
		return new Vec3(Mth.m_14139_(partial, f_19854_, m_20185_()), Mth.m_14139_(partial, f_19855_, m_20186_()), Mth.m_14139_(partial, f_19856_, m_20189_()));
	}
	public float m_146908_() { return yRot; }
	public void m_146922_(float yaw) { if (Float.isFinite(yaw)) yRot = yaw; }
	public float m_146909_() { return xRot; }
	public void m_146926_(float pitch) { if (Float.isFinite(pitch)) xRot = pitch; }
	public float m_6080_() { return 0.0F; }
	public void m_5616_(float yaw) {}
	public void m_5618_(float yaw) {}
	public float m_5675_(float partial) { return partial == 1.0F ? yRot : Mth.m_14179_(partial, f_19859_, yRot); }
	public float m_5686_(float partial) { return partial == 1.0F ? xRot : Mth.m_14179_(partial, f_19860_, xRot); }
	public Direction m_6350_() { return Direction.m_122364_(yRot); }
	public Vec3 m_20154_() { return m_20171_(xRot, yRot); }
	public Vec3 m_20252_(float partial) { return m_20171_(m_5686_(partial), m_5675_(partial)); }
	protected final Vec3 m_20171_(float pitch, float yaw) {
		float p = pitch * ((float) Math.PI / 180F), y = -yaw * ((float) Math.PI / 180F);
		float cy = Mth.m_14089_(y), sy = Mth.m_14031_(y), cp = Mth.m_14089_(p), sp = Mth.m_14031_(p);
		return new Vec3(sy * cp, -sp, cy * cp);
	}

	// ---- dimensions / eyes ----
	public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
	protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
	public final float m_20205_() { return dimensions.f_20377_; }
	public final float m_20206_() { return dimensions.f_20378_; }
	public double m_20188_() { return position.f_82480_ + eyeHeight; }
	public final Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
	public void m_6210_() {
		// Unlike Minecraft, a grown box is not shifted out of nearby blocks here, and no Forge
		// size event fires.
		EntityDimensions next = m_6972_(pose);
		dimensions = next;
		eyeHeight = m_6380_(pose, next);
		m_20090_();
	}
	public Pose m_20089_() { return pose; }
	public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }
	public float m_274421_() { return maxUpStep; }
	public void m_274367_(float step) { this.maxUpStep = step; }

	// ---- motion ----
	public Vec3 m_20184_() { return deltaMovement; }
	public void m_20256_(Vec3 v) { deltaMovement = v; }
	public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public boolean m_20096_() { return onGround; }
	public void m_6853_(boolean onGround) { this.onGround = onGround; }
	public boolean m_20068_() { return noGravity; }
	public void m_20242_(boolean v) { noGravity = v; }
	public void m_19920_(float speed, Vec3 input) {
		double len = input.m_82556_();
		if (len < 1.0E-7) return;
		Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
		float s = Mth.m_14031_(yRot * ((float) Math.PI / 180F)), c = Mth.m_14089_(yRot * ((float) Math.PI / 180F));
		m_20256_(deltaMovement.m_82520_(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82481_ * c + v.f_82479_ * s));
	}

	public void m_6478_(MoverType mover, Vec3 mv) {
		// The mover argument is ignored, and unlike Minecraft no cobweb slowdown, block speed
		// factor, step sound or block fall handling applies to the move.
		if (f_19794_) {
			m_6034_(m_20185_() + mv.f_82479_, m_20186_() + mv.f_82480_, m_20189_() + mv.f_82481_);
			return;
		}
		Vec3 got = collide(mv);
		if (got.m_82556_() > 1.0E-14) m_6034_(m_20185_() + got.f_82479_, m_20186_() + got.f_82480_, m_20189_() + got.f_82481_);
		boolean cx = !Mth.m_14082_(mv.f_82479_, got.f_82479_), cz = !Mth.m_14082_(mv.f_82481_, got.f_82481_);
		f_19862_ = cx || cz;
		f_19863_ = mv.f_82480_ != got.f_82480_;
		onGround = f_19863_ && mv.f_82480_ < 0.0;
		if (onGround) {
			if (f_19789_ > 0.0F) { m_142535_(f_19789_, 1.0F, level.m_269111_().m_268989_()); f_19789_ = 0.0F; }
		} else if (got.f_82480_ < 0.0) f_19789_ -= (float) got.f_82480_;
		if (f_19862_) m_20334_(cx ? 0.0 : deltaMovement.f_82479_, deltaMovement.f_82480_, cz ? 0.0 : deltaMovement.f_82481_);
		if (f_19863_) m_20334_(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
	}

	private Vec3 collide(Vec3 mv) {
		AABB box = m_20191_();
		double step = Math.max(0.0F, m_274421_());
		List<AABB> obstacles = obstacles(box.m_82369_(mv).m_82363_(0, step, 0).m_82400_(1.0E-7));
		Vec3 plain = sweep(box, mv, obstacles);
		boolean grounded = onGround || mv.f_82480_ != plain.f_82480_ && mv.f_82480_ < 0.0;
		if (step > 0.0 && grounded && (plain.f_82479_ != mv.f_82479_ || plain.f_82481_ != mv.f_82481_)) {
			Vec3 up = sweep(box.m_82369_(new Vec3(mv.f_82479_, 0, mv.f_82481_)), new Vec3(0, step, 0), obstacles);
			Vec3 across = sweep(box.m_82383_(up), new Vec3(mv.f_82479_, 0, mv.f_82481_), obstacles);
			Vec3 both = up.m_82549_(across);
			Vec3 down = sweep(box.m_82383_(both), new Vec3(0, -up.f_82480_ + Math.min(0.0, mv.f_82480_), 0), obstacles);
			Vec3 stepped = both.m_82549_(down);
			if (stepped.m_165925_() > plain.m_165925_() + 1.0E-9) return stepped;
		}
		return plain;
	}

	/**
	 * No world border box is added here, unlike Minecraft, where the border also blocks movement.
	 */
	protected List<AABB> obstacles(AABB area) {
		List<AABB> out = new ArrayList<>();
		if (level == null) return out;
		int x0 = Mth.m_14107_(area.f_82288_), x1 = Mth.m_14107_(area.f_82291_);
		int y0 = Mth.m_14107_(area.f_82289_) - 1, y1 = Mth.m_14107_(area.f_82292_);
		int z0 = Mth.m_14107_(area.f_82290_), z1 = Mth.m_14107_(area.f_82293_);
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
			pos.m_122178_(x, y, z);
			BlockState state = level.m_8055_(pos);
			if (state == null || state.m_60795_()) continue;
			VoxelShape shape = state.m_60812_(level, pos);
			if (shape == null || shape.m_83281_()) continue;
			for (AABB a : shape.m_83299_()) {
				AABB moved = a.m_82386_(x, y, z);
				if (moved.m_82381_(area)) out.add(moved);
			}
		}
		for (Entity e : level.m_6249_(this, area, e -> !e.m_213877_() && m_7337_(e))) out.add(e.m_20191_());
		return out;
	}

	private static Vec3 sweep(AABB box, Vec3 mv, List<AABB> obstacles) {
		double dx = mv.f_82479_, dy = mv.f_82480_, dz = mv.f_82481_;
		if (dy != 0.0) { for (AABB o : obstacles) dy = clip(o, box, dy, 1); box = box.m_82386_(0, dy, 0); }
		boolean zFirst = Math.abs(dx) < Math.abs(dz);
		if (zFirst && dz != 0.0) { for (AABB o : obstacles) dz = clip(o, box, dz, 2); box = box.m_82386_(0, 0, dz); }
		if (dx != 0.0) { for (AABB o : obstacles) dx = clip(o, box, dx, 0); box = box.m_82386_(dx, 0, 0); }
		if (!zFirst && dz != 0.0) { for (AABB o : obstacles) dz = clip(o, box, dz, 2); }
		return new Vec3(dx, dy, dz);
	}

	private static double clip(AABB o, AABB b, double d, int axis) {
		final double e = 1.0E-7;
		double oMin, oMax, bMin, bMax;
		boolean overlap;
		if (axis == 0) {
			overlap = o.f_82292_ > b.f_82289_ + e && o.f_82289_ < b.f_82292_ - e && o.f_82293_ > b.f_82290_ + e && o.f_82290_ < b.f_82293_ - e;
			oMin = o.f_82288_; oMax = o.f_82291_; bMin = b.f_82288_; bMax = b.f_82291_;
		} else if (axis == 1) {
			overlap = o.f_82291_ > b.f_82288_ + e && o.f_82288_ < b.f_82291_ - e && o.f_82293_ > b.f_82290_ + e && o.f_82290_ < b.f_82293_ - e;
			oMin = o.f_82289_; oMax = o.f_82292_; bMin = b.f_82289_; bMax = b.f_82292_;
		} else {
			overlap = o.f_82291_ > b.f_82288_ + e && o.f_82288_ < b.f_82291_ - e && o.f_82292_ > b.f_82289_ + e && o.f_82289_ < b.f_82292_ - e;
			oMin = o.f_82290_; oMax = o.f_82293_; bMin = b.f_82290_; bMax = b.f_82293_;
		}
		if (!overlap) return d;
		if (d > 0.0 && oMin >= bMax - e) return Math.min(d, Math.max(0.0, oMin - bMax));
		if (d < 0.0 && oMax <= bMin + e) return Math.max(d, Math.min(0.0, oMax - bMin));
		return d;
	}

	public boolean m_20069_() { return f_19798_; }
	/**
	 * Always false in this stub; Minecraft reports true when the entity touches lava.
	 */
	public boolean m_20077_() { return false; }
	protected void m_20073_() {
		// Only the fluid at the feet block is checked and no current pushes the entity; Minecraft
		// measures fluid height over the whole box and applies water flow.
		f_19798_ = level != null && level.m_6425_(blockPosition).m_205070_(FluidTags.f_13131_);
		if (f_19798_) { f_19789_ = 0.0F; m_20095_(); }
	}

	// ---- ticking ----
	public void m_8119_() { m_6075_(); }
	public void m_6075_() {
		if (vehicle != null && vehicle.m_213877_()) m_8127_();
		if (f_19788_ > 0) f_19788_--;
		m_20073_();
		// Fire only counts down here; Minecraft also deals fire damage and handles lava, portals
		// and air supply in this tick.
		if (remainingFireTicks > 0) remainingFireTicks--;
		if (level != null && m_20186_() < level.m_141937_() - 64) m_6088_();
		f_19803_ = false;
	}
	protected void m_6088_() { m_146870_(); }
	public void m_6083_() {
		m_20256_(Vec3.f_82478_);
		m_8119_();
		if (m_20159_()) m_20202_().m_7332_(this);
	}

	// ---- riding ----
	public boolean m_7998_(Entity v, boolean force) {
		if (v == vehicle || v == this) return false;
		for (Entity e = v; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
		if (!force && (!m_7341_(v) || !v.m_7310_(this))) return false;
		if (m_20159_()) m_8127_();
		m_20124_(Pose.STANDING);
		vehicle = v;
		v.m_20348_(this);
		return true;
	}
	protected boolean m_7341_(Entity v) { return !m_6144_() && f_19788_ <= 0; }
	protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
	protected void m_20348_(Entity passenger) {
		if (passenger.m_20202_() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
		if (!level.f_46443_ && passenger instanceof Player && !(m_146895_() instanceof Player)) passengers.add(0, passenger);
		else passengers.add(passenger);
	}
	protected void m_20351_(Entity passenger) {
		if (passenger.m_20202_() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
		passengers.remove(passenger);
		passenger.f_19788_ = 60;
	}
	public void m_6038_() {
		if (vehicle != null) { Entity old = vehicle; vehicle = null; old.m_20351_(this); }
	}
	public void m_8127_() { m_6038_(); }
	public void m_20153_() { for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).m_8127_(); }
	// Host: while a client's code runs, a player passenger reads as that client's player twin.
	public static java.util.function.UnaryOperator<Entity> standinView = e -> e;
	public List<Entity> m_20197_() { return passengers.stream().map(standinView).toList(); }
	public Entity m_146895_() { return passengers.isEmpty() ? null : standinView.apply(passengers.get(0)); }
	public boolean m_20363_(Entity e) { return passengers.contains(e) || passengers.stream().anyMatch(p -> standinView.apply(p) == e); }
	public boolean m_20160_() { return !passengers.isEmpty(); }
	public boolean m_20159_() { return vehicle != null; }
	// Host: a client twin shows the vehicle its server player rides without joining its passengers.
	public void standinSetVehicle(Entity v) { vehicle = v; }
	public Entity m_20202_() { return vehicle; }
	public Entity m_20201_() { Entity e = this; while (e.m_20159_()) e = e.m_20202_(); return e; }
	public boolean m_20365_(Entity other) { return m_20201_() == other.m_20201_(); }
	public boolean m_20367_(Entity other) {
		for (Entity p : passengers) if (p.equals(other) || p.m_20367_(other)) return true;
		return false;
	}
	public LivingEntity m_6688_() { return null; }
	public void m_7332_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
	protected void m_19956_(Entity passenger, MoveFunction move) {
		if (!m_20363_(passenger)) return;
		double y = m_20186_() + m_6048_() + passenger.m_6049_();
		move.m_20372_(passenger, m_20185_(), y, m_20189_());
	}
	public double m_6048_() { return dimensions.f_20378_ * 0.75; }
	public double m_6049_() { return 0.0; }
	public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(m_20185_(), bb.f_82292_, m_20189_()); }
	public boolean m_6109_() {
		LivingEntity c = m_6688_();
		return c instanceof Player p ? p.m_7578_() : m_21515_();
	}
	public boolean m_21515_() { return level != null && !level.f_46443_; }

	@FunctionalInterface
	public interface MoveFunction {
		void m_20372_(Entity entity, double x, double y, double z);
	}

	// ---- removal ----
	public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
	public void m_142687_(RemovalReason reason) { m_146912_(reason); }
	protected void m_146912_(RemovalReason reason) {
		if (removalReason == null) removalReason = reason;
		// Minecraft also tells the level's entity callback of the removal; nothing here does.
		if (removalReason.m_146965_()) m_8127_();
		m_20197_().forEach(Entity::m_8127_);
		if (reason != RemovalReason.UNLOADED_TO_CHUNK && reason != RemovalReason.UNLOADED_WITH_PLAYER && reason != RemovalReason.CHANGED_DIMENSION) invalidateCaps();
	}
	public void unsetRemoved() { removalReason = null; }
	public boolean m_213877_() { return removalReason != null; }
	public RemovalReason m_146911_() { return removalReason; }
	public void m_6074_() { m_142687_(RemovalReason.KILLED); }
	public boolean m_6084_() { return !m_213877_(); }
	public void onAddedToWorld() {}
	public void onRemovedFromWorld() {}
	public void revive() { unsetRemoved(); reviveCaps(); }

	public static enum RemovalReason {
		KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
		private final boolean destroy, save;
		RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
		public boolean m_146965_() { return destroy; }
		public boolean m_146966_() { return save; }
	}

	// ---- damage / state ----
	public boolean m_6469_(DamageSource source, float amount) {
		// Unlike Minecraft, a vulnerable hit does not mark the entity as hurt here.
		if (m_6673_(source)) return false;
		return false;
	}
	/**
	 * The source is ignored, so an invulnerable entity refuses every damage; Minecraft still lets
	 * it take damage that bypasses invulnerability, such as the void, and a creative player's
	 * hits.
	 */
	public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable; }
	public void m_20331_(boolean v) { invulnerable = v; }
	public boolean m_5825_() { return type.m_20672_(); }
	/**
	 * Unlike Minecraft, the fall is not passed on to passengers here.
	 */
	public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
	public void m_20095_() { remainingFireTicks = 0; }
	public void m_20301_(int air) { airSupply = air; }
	public int m_6062_() { return 300; }
	public boolean m_7307_(Entity other) { return false; }
	public boolean m_5833_() { return false; }
	public boolean m_6144_() { return shiftKeyDown; }
	public void m_20260_(boolean v) { shiftKeyDown = v; }
	public boolean m_20142_() { return sprinting; }
	public void m_6858_(boolean v) { sprinting = v; }
	public boolean m_20145_() { return invisible; }
	public boolean m_5829_() { return false; }
	public boolean m_6094_() { return false; }
	public boolean m_7337_(Entity other) { return other.m_5829_() && !m_20365_(other); }
	public boolean m_6087_() { return false; }
	protected void m_5834_() { f_19864_ = true; }
	public boolean m_6097_() { return true; }
	public boolean m_6785_(double distance) { return true; }
	public void m_7822_(byte id) {}

	// ---- distance / sight ----
	public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
	public double m_20280_(Entity e) { return position.m_82557_(e.m_20182_()); }
	public double m_20238_(Vec3 v) { return position.m_82557_(v); }
	public double m_20275_(double x, double y, double z) { return position.m_82531_(x, y, z); }

	// ---- interaction ----
	public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
	public InteractionResult m_7111_(Player player, Vec3 at, InteractionHand hand) { return InteractionResult.PASS; }
	public void m_6123_(Player player) {}

	// ---- sound ----
	public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
	public void m_5496_(SoundEvent sound, float volume, float pitch) {
		if (!silent && sound != null) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
	}

	// ---- names ----
	public Component m_5446_() { return customName != null ? customName : m_6095_().m_20676_(); }
	/**
	 * Returns the bare name; Minecraft adds team formatting, a hover event and the UUID as
	 * insertion text.
	 */
	public Component m_7755_() { return m_5446_(); }
	public Component m_7770_() { return customName; }
	public boolean m_8077_() { return customName != null; }
	public void m_6593_(Component name) { customName = name; }
	public void m_20340_(boolean v) { customNameVisible = v; }

	// ---- drops ----
	public ItemEntity m_19983_(ItemStack stack) { return m_20000_(stack, 0.0F); }
	public ItemEntity m_20000_(ItemStack stack, float yOffset) {
		if (stack.m_41619_() || level.f_46443_) return null;
		ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
		item.m_32010_(10);
		if (captureDrops != null) captureDrops.add(item);
		else level.m_7967_(item);
		return item;
	}
	public Collection<ItemEntity> captureDrops() { return captureDrops; }
	public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) { Collection<ItemEntity> old = captureDrops; captureDrops = value; return old; }

	// ---- network ----
	public Packet<ClientGamePacketListener> m_5654_() { return null; }

	// ---- NBT ----
	public boolean m_20086_(CompoundTag tag) {
		if (removalReason != null && !removalReason.m_146966_()) return false;
		String id = m_20078_();
		if (id == null) return false;
		tag.m_128359_("id", id);
		m_20240_(tag);
		return true;
	}
	public boolean m_20223_(CompoundTag tag) { return !m_20159_() && m_20086_(tag); }
	protected final String m_20078_() {
		EntityType<?> t = m_6095_();
		return t.m_20584_() ? String.valueOf(EntityType.m_20613_(t)) : null;
	}
	public CompoundTag m_20240_(CompoundTag tag) {
		Vec3 at = vehicle != null ? new Vec3(m_20185_(), vehicle.m_20186_(), m_20189_()) : position;
		// Pos, Motion and Rotation are written as compounds with named X/Y/Z or Yaw/Pitch entries,
		// where Minecraft writes lists of numbers, so the two formats differ.
		tag.m_128365_("Pos", vec(at.f_82479_, at.f_82480_, at.f_82481_));
		tag.m_128365_("Motion", vec(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
		CompoundTag rot = new CompoundTag(); rot.m_128350_("Yaw", yRot); rot.m_128350_("Pitch", xRot);
		tag.m_128365_("Rotation", rot);
		tag.m_128350_("FallDistance", f_19789_);
		tag.m_128405_("Fire", remainingFireTicks);
		tag.m_128405_("Air", airSupply);
		tag.m_128379_("OnGround", onGround);
		tag.m_128379_("Invulnerable", invulnerable);
		// Always 0 here; Minecraft saves the entity's real portal cooldown.
		tag.m_128405_("PortalCooldown", 0);
		tag.m_128362_("UUID", m_20148_());
		// The custom name is stored and later read as plain text, where Minecraft stores it as
		// JSON text and parses it back into a component.
		if (customName != null) tag.m_128359_("CustomName", customName.getString());
		if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
		if (silent) tag.m_128379_("Silent", true);
		if (noGravity) tag.m_128379_("NoGravity", true);
		if (glowing) tag.m_128379_("Glowing", true);
		if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
		CompoundTag caps = serializeCaps();
		if (caps != null) tag.m_128365_("ForgeCaps", caps);
		if (!tags.isEmpty()) {
			net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
			for (String t : tags) list.add(net.minecraft.nbt.StringTag.m_129297_(t));
			tag.m_128365_("Tags", list);
		}
		m_7380_(tag);
		if (m_20160_()) {
			net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
			for (Entity p : passengers) { CompoundTag pt = new CompoundTag(); if (p.m_20086_(pt)) list.add(pt); }
			if (!list.isEmpty()) tag.m_128365_("Passengers", list);
		}
		return tag;
	}
	public void m_20258_(CompoundTag tag) {
		CompoundTag pos = tag.m_128469_("Pos"), motion = tag.m_128469_("Motion"), rot = tag.m_128469_("Rotation");
		double mx = motion.m_128459_("X"), my = motion.m_128459_("Y"), mz = motion.m_128459_("Z");
		m_20334_(Math.abs(mx) > 10.0 ? 0.0 : mx, Math.abs(my) > 10.0 ? 0.0 : my, Math.abs(mz) > 10.0 ? 0.0 : mz);
		// Only Y is clamped here; Minecraft also clamps X and Z to plus or minus 3.0E7 and rejects
		// a non-finite position or rotation.
		m_20343_(pos.m_128459_("X"), Mth.m_14008_(pos.m_128459_("Y"), -2.0E7, 2.0E7), pos.m_128459_("Z"));
		m_146922_(rot.m_128457_("Yaw")); m_146926_(rot.m_128457_("Pitch"));
		m_146867_();
		m_5616_(yRot); m_5618_(yRot);
		f_19789_ = tag.m_128457_("FallDistance");
		remainingFireTicks = tag.m_128451_("Fire");
		if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
		onGround = tag.m_128471_("OnGround");
		invulnerable = tag.m_128471_("Invulnerable");
		if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
		m_20090_();
		if (tag.m_128425_("CustomName", 8)) customName = Component.m_237113_(tag.m_128461_("CustomName"));
		customNameVisible = tag.m_128471_("CustomNameVisible");
		silent = tag.m_128471_("Silent");
		noGravity = tag.m_128471_("NoGravity");
		glowing = tag.m_128471_("Glowing");
		if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
		if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
		if (tag.m_128425_("Tags", 9)) {
			tags.clear();
			net.minecraft.nbt.ListTag list = tag.m_128437_("Tags", 8);
			for (int i = 0; i < list.size(); i++) tags.add(list.get(i).m_7916_());
		}
		m_7378_(tag);
		if (m_6093_()) m_20090_();
	}
	protected boolean m_6093_() { return true; }
	private static CompoundTag vec(double x, double y, double z) {
		CompoundTag t = new CompoundTag(); t.m_128347_("X", x); t.m_128347_("Y", y); t.m_128347_("Z", z); return t;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "['" + m_5446_().getString() + "'/" + id + ", x=" + String.format("%.2f, y=%.2f, z=%.2f]", m_20185_(), m_20186_(), m_20189_());
	}
}
