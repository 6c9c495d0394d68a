/*
 * A drivable four-seat car mob that ignores damage and records which entity sits in each seat as
 * synced UUID slots. Each tick it animates its doors, wheels and steering. Players open doors and
 * board through useSeat, useDoor or the exteriorTarget ray pick. boardSeat and boardCompanion
 * write the seat slot before calling startRiding and clear it again if that fails, and removing a
 * passenger clears its slot and opens that door. While driven, the ridden-tick hook smooths
 * throttle and turning; the tick loop closes doors at their closeDoorAt deadlines, rams mobs along
 * the swept path, and, with the engine on during day-time ticks 13000 to 22999, places headlight
 * blocks along a forward ray. Ten CarBodyPart boxes follow the body on every position or yaw
 * change and serve for hits, dismount checks and ramming.
 */
package kz.evnovo.kiiz;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

/**
 * Movement comes only from the ridden-mob hooks and momentum, because goal registration below is
 * empty and the car has no AI of its own.
 */
public final class CarEntity extends PathfinderMob {
    public static final float MODEL_SCALE = 1.25F;

    /**
     * Engine flag. Turning it off through setEngine also forces the headlights off, zeroes
     * throttle and removes the beam.
     */
    private static final EntityDataAccessor<Boolean> ENGINE = SynchedEntityData.m_135353_(CarEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HEADLIGHTS = SynchedEntityData.m_135353_(CarEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Bit mask of open doors, with bit i for door i, so 0b0101 means front-left and rear-left are
     * open.
     */
    private static final EntityDataAccessor<Byte> DOORS = SynchedEntityData.m_135353_(CarEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Seat slots 0..3, mapped by seatKey, each hold the occupant's UUID. A slot is filled before
     * startRiding so that canAddPassenger and positionRider already see the seat.
     */
    private static final EntityDataAccessor<Optional<java.util.UUID>> DRIVER = SynchedEntityData.m_135353_(CarEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<java.util.UUID>> PASSENGER = SynchedEntityData.m_135353_(CarEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<java.util.UUID>> REAR_LEFT = SynchedEntityData.m_135353_(CarEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Optional<java.util.UUID>> REAR_RIGHT = SynchedEntityData.m_135353_(CarEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Grows with forward distance travelled. The previous* fields hold each value as it was at the
     * start of the tick.
     */
    public float wheelAngle;
    public float previousWheelAngle;
    public float steering;
    public float previousSteering;
    // 0 front-left, 1 front-right, 2 rear-left, 3 rear-right
    public final float[] door = {0f, 0f, 0f, 0f};
    /**
     * Door progress from before this tick's step, set in tick() just before door is advanced.
     */
    public final float[] previousDoor = {0f, 0f, 0f, 0f};
    /**
     * Game tick at which tick() shuts each door. Long.MAX_VALUE means no close is pending.
     */
    private final long[] closeDoorAt = {Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE};
    /**
     * Positions this car's headlight ray currently lights. Each beam update compares against them
     * to clear positions the ray no longer reaches.
     */
    final Set<BlockPos> beamBlocks = new HashSet<>();
    private final CarBodyPart[] bodyParts = new CarBodyPart[10];
    /**
     * Smoothed driver input between -0.45 and 1, passed as forward input by getRiddenInput.
     */
    private float throttle;
    /**
     * Game tick at which each mob UUID was last rammed. Entries older than 40 ticks are pruned on
     * every ram pass.
     */
    private final Map<UUID, Long> ramCooldown = new HashMap<>();
    /**
     * Position at the end of the previous server tick. It is null until the first tick, so the
     * first tick rams nothing.
     */
    private Vec3 lastRamPosition;
    /**
     * Earliest tick at which the wheel may toggle the engine again, giving a 12-tick debounce.
     */
    private long nextIgnitionTick;
    /**
     * Per-door 6-tick debounce for manual door toggles.
     */
    private final long[] nextDoorTick = {0L, 0L, 0L, 0L};

    public CarEntity(EntityType<? extends CarEntity> type, Level level) {
        super(type, level);
        // A step height of 1.0 lets the car climb full blocks, and persistence keeps it from
        // despawning.
        m_274367_(1.0F);
        m_21530_();
        // The parts are created after super() returns, and updateBodyParts then places them around
        // the spawn position.
        for (int i = 0; i < bodyParts.length; i++) bodyParts[i] = new CarBodyPart(this);
        updateBodyParts();
    }

    /**
     * Registers the default synced values. CarAssembly.define then adds its own data to the same
     * store.
     */
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(ENGINE, false); f_19804_.m_135372_(HEADLIGHTS, false); f_19804_.m_135372_(DOORS, (byte) 0); f_19804_.m_135372_(DRIVER, Optional.empty()); f_19804_.m_135372_(PASSENGER, Optional.empty()); f_19804_.m_135372_(REAR_LEFT, Optional.empty()); f_19804_.m_135372_(REAR_RIGHT, Optional.empty()); CarAssembly.define(this); }
    /**
     * 80 max health, 0.34 movement speed (used as the ridden speed on land), and full knockback
     * resistance.
     */
    public static AttributeSupplier.Builder attributes() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 80.0D).m_22268_(Attributes.f_22279_, 0.34D).m_22268_(Attributes.f_22278_, 1.0D); }

    /**
     * Damage, damage sources, fire and fall damage are all ignored, so health never drops through
     * combat.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public boolean m_5825_() { return true; }
    @Override public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    /**
     * The car as a whole cannot be collided with; contact goes through the body parts and
     * canCollideWith.
     */
    @Override public boolean m_5829_() { return false; }
    @Override public boolean isMultipartEntity() { return true; }
    /**
     * Exposes the ten CarBodyPart boxes as the multipart hit shapes.
     */
    @Override public PartEntity<?>[] getParts() { return bodyParts; }
    /**
     * Moving or turning the car re-lays the parts at once, so they never trail the body by a tick.
     */
    @Override public void m_6034_(double x, double y, double z) { super.m_6034_(x, y, z); updateBodyParts(); }
    @Override public void m_146922_(float yaw) { super.m_146922_(yaw); updateBodyParts(); }

    // Ten slices along the length; hood and trunk slices are lower than the cabin
    private void updateBodyParts() {
        // Called from the super constructor before the parts exist
        if (bodyParts == null) return;
        // Yaw in radians. Only |cos| and |sin| are needed, because each box is the axis-aligned
        // hull of a rectangle that is symmetric about its centre.
        double yaw = m_146908_() * Mth.f_14135_;
        double c = Math.abs(Math.cos(yaw)), s = Math.abs(Math.sin(yaw));
        for (int i = 0; i < bodyParts.length; i++) {
            if (bodyParts[i] == null) continue;
            // Slice centres run from z = -2.4 + 0.246 = -2.154 (i=0) to -2.4 + 9.5*0.492 = 2.274
            // (i=9), and each slice is 0.492 deep.
            double z = -2.4 + (i + 0.5) * 0.492;
            double width = 1.04;
            // Slices with z > 0.84 are 1.35 high, those below -0.85 are 1.4 high, and the middle
            // ones are 2.22 high. For example, i=7 gives z = 1.29, which takes the 1.35 height.
            double height = z > 0.84 ? 1.35 : z < -0.85 ? 1.4 : 2.22;
            Vec3 center = localToWorld(new Vec3(0, 0, z));
            // These are the half-extents of a 2.08×0.492 rectangle rotated by yaw. At yaw 0, dx =
            // 1.04 and dz = 0.246; at 90° the two values swap.
            double dx = width * c + 0.246 * s, dz = 0.246 * c + width * s;
            bodyParts[i].m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
            bodyParts[i].m_20011_(new AABB(center.f_82479_ - dx, center.f_82480_, center.f_82481_ - dz, center.f_82479_ + dx, center.f_82480_ + height, center.f_82481_ + dz));
        }
    }

    @Override public boolean m_6094_() { return false; }
    /**
     * Players and other non-mob entities that are solid or pushable collide with the car. Mobs and
     * fellow passengers pass through, and mob contact is left to ramMobs.
     */
    @Override public boolean m_7337_(Entity other) { return !(other instanceof Mob) && !m_20365_(other) && (other.m_5829_() || other.m_6094_()); }
    /**
     * Axis-aligned hull of a 2.48×5.1 footprint rotated by yaw, 2.25 tall. At 90° yaw the x
     * half-extent becomes 2.55.
     */
    @Override protected AABB m_142242_() {
        double yaw = m_146908_() * Mth.f_14135_;
        double c = Math.abs(Math.cos(yaw)), s = Math.abs(Math.sin(yaw));
        double x = 1.24 * c + 2.55 * s, z = 2.55 * c + 1.24 * s;
        return new AABB(m_20185_() - x, m_20186_(), m_20189_() - z, m_20185_() + x, m_20186_() + 2.25, m_20189_() + z);
    }
    /**
     * No goals are registered, so the car never walks on its own.
     */
    @Override protected void m_8099_() {}

    public boolean engineRunning() { return f_19804_.m_135370_(ENGINE); }
    public boolean headlightsOn() { return f_19804_.m_135370_(HEADLIGHTS); }
    public boolean isDoorOpen(int side) { return (f_19804_.m_135370_(DOORS) & (1 << side)) != 0; }

    // 0/1 front, 2/3 rear; even = left, odd = right
    public int seatOf(Entity passenger) {
        for (int i = 0; i < 4; i++) if (f_19804_.m_135370_(seatKey(i)).filter(passenger.m_20148_()::equals).isPresent()) return i;
        return 0;
    }

    /**
     * Throws for any seat outside 0..3, so callers check the range first.
     */
    private EntityDataAccessor<Optional<java.util.UUID>> seatKey(int seat) {
        return switch (seat) { case 0 -> DRIVER; case 1 -> PASSENGER; case 2 -> REAR_LEFT; case 3 -> REAR_RIGHT; default -> throw new IllegalArgumentException("seat"); };
    }
    /**
     * Front seats sit at local z -0.1 and rear seats at -1.3.
     */
    private static double seatZ(int seat) { return seat < 2 ? -0.1D : -1.3D; }
    /**
     * Positive local x selects the even (left) seats. For example, local (0.5, 0, -1.0) gives 0 +
     * 2 = seat 2.
     */
    private static int nearestSeat(Vec3 local) { return (local.f_82479_ >= 0 ? 0 : 1) + (local.f_82481_ < -0.48D ? 2 : 0); }

    /**
     * Resolves a slot's UUID against the current passengers. A slot naming someone who is no
     * longer riding yields null.
     */
    public Entity occupant(int seat) { return f_19804_.m_135370_(seatKey(seat)).flatMap(id -> m_20197_().stream().filter(e -> e.m_20148_().equals(id)).findFirst()).orElse(null); }
    /**
     * Only a player in seat 0 controls the car.
     */
    public LivingEntity m_6688_() { return occupant(0) instanceof Player player ? player : null; }
    /**
     * At most four riders. Players are always accepted; companions are accepted only when linked
     * to a player and already written into slot 1..3, which boardCompanion does before
     * startRiding.
     */
    @Override protected boolean m_7310_(Entity passenger) { return m_20197_().size() < 4 && (passenger instanceof Player || (passenger instanceof PreviewGirlEntity girl && girl.hasOwner() && seatOf(girl) > 0) || (passenger instanceof AzamatEntity azamat && azamat.hasFriend() && seatOf(azamat) > 0)); }
    /**
     * First empty slot among 1, 2 and 3, or -1 if all are taken.
     */
    int freeCompanionSeat() { for (int seat : new int[]{1,2,3}) if (occupant(seat) == null) return seat; return -1; }
    /**
     * Ground point 1.85 outside the seat's side, level with that seat.
     */
    Vec3 companionDoorPosition(int seat) { return localToWorld(new Vec3(seat % 2 == 0 ? 1.85 : -1.85, 0, seatZ(seat))); }
    /**
     * Only non-driver doors respond. Opening sets a 40-tick auto-close, and closing cancels any
     * pending close.
     */
    void companionDoor(int seat, boolean open) { if (seat > 0 && seat < 4) { setDoor(seat, open); closeDoorAt[seat] = open ? m_9236_().m_46467_() + 40 : Long.MAX_VALUE; } }

    boolean boardCompanion(AzamatEntity azamat, int seat) {
        var owner = azamat.friendPlayer();
        // Server only. Requires that the companion's friend already rides this car, that the
        // companion is following and not riding, that the seat is free with its door open, that
        // the companion is within 1.5 blocks (2.25 squared) of the door point, and that the car is
        // nearly still.
        if (m_9236_().f_46443_ || seat < 1 || seat > 3 || owner == null || owner.m_20202_() != this || !azamat.isFollowing() || azamat.m_20159_() || occupant(seat) != null || !isDoorOpen(seat) || azamat.m_20182_().m_82557_(companionDoorPosition(seat)) > 2.25 || m_20184_().m_165925_() > 0.01) return false;
        // The slot is written first so canAddPassenger sees seatOf > 0, and it is cleared again if
        // startRiding refuses.
        f_19804_.m_135381_(seatKey(seat), Optional.of(azamat.m_20148_()));
        if (!azamat.m_7998_(this, true)) { f_19804_.m_135381_(seatKey(seat), Optional.empty()); return false; }
        // Stops the companion's pathing and motion and turns its body and head to the car's yaw.
        azamat.m_21573_().m_26573_(); azamat.m_20256_(Vec3.f_82478_); azamat.m_146922_(m_146908_()); azamat.m_5618_(m_146908_()); azamat.m_5616_(m_146908_());
        // Snaps the companion into the seat at once; the door closes 12 ticks later.
        m_19956_(azamat, Entity::m_6034_); closeDoorAt[seat] = m_9236_().m_46467_() + 12; return true;
    }
    boolean boardCompanion(PreviewGirlEntity girl, int seat) {
        var owner = girl.ownerPlayer();
        // Same checks and order as the other overload, using the owner player in place of the
        // friend.
        if (m_9236_().f_46443_ || seat < 1 || seat > 3 || owner == null || owner.m_20202_() != this || !girl.isFollowing() || girl.m_20159_() || occupant(seat) != null || !isDoorOpen(seat) || girl.m_20182_().m_82557_(companionDoorPosition(seat)) > 2.25 || m_20184_().m_165925_() > 0.01) return false;
        f_19804_.m_135381_(seatKey(seat), Optional.of(girl.m_20148_()));
        if (!girl.m_7998_(this, true)) { f_19804_.m_135381_(seatKey(seat), Optional.empty()); return false; }
        girl.m_21573_().m_26573_(); girl.m_20256_(Vec3.f_82478_); girl.m_146922_(m_146908_()); girl.m_5618_(m_146908_()); girl.m_5616_(m_146908_());
        m_19956_(girl, Entity::m_6034_); closeDoorAt[seat] = m_9236_().m_46467_() + 12; return true;
    }

    @Override public boolean m_6573_(Player p) { return false; }
    /**
     * Never despawns with distance.
     */
    @Override public boolean m_6785_(double distance) { return false; }
    @Override public boolean m_6040_() { return true; }
    @Override public SoundSource m_5720_() { return SoundSource.BLOCKS; }
    /**
     * Seat height above the car origin, added in positionRider.
     */
    @Override public double m_6048_() { return 0.525D; }

    /**
     * Local +z is forward. Rotating by -yaw and adding the position maps local to world, and
     * worldToLocal applies the exact inverse.
     */
    public Vec3 localToWorld(Vec3 local) { return local.m_82524_(-m_146908_() * Mth.f_14135_).m_82549_(m_20182_()); }
    public Vec3 worldToLocal(Vec3 world) { return world.m_82546_(m_20182_()).m_82524_(m_146908_() * Mth.f_14135_); }

    @Override
    protected void m_19956_(Entity passenger, MoveFunction move) {
        // Only entities riding this car are placed.
        if (!m_20363_(passenger)) return;
        int seat = seatOf(passenger);
        // Left (even) seats sit at x = +0.477 and right seats at -0.477. The height adds both
        // riding offsets.
        Vec3 p = localToWorld(new Vec3(seat % 2 == 0 ? 0.477D : -0.477D, m_6048_() + passenger.m_6049_(), seatZ(seat)));
        move.m_20372_(passenger, p.f_82479_, p.f_82480_, p.f_82481_);
        // Companions are made to face forward every time they are placed.
        if (passenger instanceof AzamatEntity || passenger instanceof PreviewGirlEntity) {
            LivingEntity seated = (LivingEntity) passenger; seated.m_146922_(m_146908_()); seated.m_5618_(m_146908_()); seated.m_5616_(m_146908_());
        }
    }

    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        // The seat key is already cleared here, so the seat is the one nearest the passenger.
        int seat = nearestSeat(worldToLocal(passenger.m_20182_()));
        // The exit side matches the seat: left seats try +x first.
        float preferred = seat % 2 == 0 ? 1f : -1f;
        // Tries 1.9, 2.9 and 4.3 blocks out on the seat's side, then the same on the other side.
        // The first spot that avoids all body parts and world collision is used.
        for (float side : new float[]{preferred, -preferred}) for (double outside : new double[]{1.9D, 2.9D, 4.3D}) {
            Vec3 candidate = localToWorld(new Vec3(outside * side, 0.12D, seatZ(seat)));
            // The passenger's current box is shifted to the candidate spot for the test.
            AABB box = passenger.m_20191_().m_82383_(candidate.m_82546_(passenger.m_20182_()));
            if (Arrays.stream(bodyParts).noneMatch(part -> part.m_20191_().m_82381_(box)) && m_9236_().m_45756_(passenger, box)) return candidate;
        }
        // If no side spot fits, the passenger is put on the roof, 2.4 above the origin.
        return m_20182_().m_82520_(0, 2.4D, 0);
    }

    private void setDoor(int side, boolean open) {
        int old = f_19804_.m_135370_(DOORS);
        f_19804_.m_135381_(DOORS, (byte) (open ? old | (1 << side) : old & ~(1 << side)));
        // The door sound plays only when the bit actually changes, so repeated calls stay silent.
        if (open != ((old & (1 << side)) != 0)) m_5496_(open ? KiizUi.CAR_DOOR_OPEN.get() : KiizUi.CAR_DOOR_CLOSE.get(), 0.65F, 1f);
    }

    public InteractionResult useSeat(Player player, InteractionHand hand, int seat) {
        // When CarAssembly.blockInteraction reports true, the click is consumed before any seat
        // logic runs.
        if (CarAssembly.blockInteraction(this, player)) return InteractionResult.CONSUME;
        if (hand != InteractionHand.MAIN_HAND || seat < 0 || seat > 3) return InteractionResult.PASS;
        // The client returns SUCCESS without acting; the server decides the result.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // A player already in the car cannot use seats from inside.
        if (player.m_20202_() == this) return InteractionResult.CONSUME;
        if (player.m_6144_() && !m_20160_()) {
            // Sneaking on an empty car picks it up. The engine and beam are shut down first so no
            // headlight blocks remain.
            setEngine(false);
            clearBeam();
            // Current health is stored as the CarHealth float, and any custom name is copied onto
            // the stack.
            ItemStack stack = new ItemStack(KiizUi.CAR_ITEM.get()); stack.m_41784_().m_128350_("CarHealth", m_21223_()); if (m_8077_()) stack.m_41714_(m_7770_());
            // If the inventory is full the item is dropped at the player, and then the car is
            // discarded.
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false); m_146870_(); return InteractionResult.CONSUME;
        }
        if (occupant(seat) != null) { player.m_5661_(Component.m_237113_("Бұл орын бос емес. Бос орынның есігіне бар."), true); return InteractionResult.CONSUME; }
        // A closed door opens first and any pending auto-close is cancelled; a second click
        // boards.
        if (!isDoorOpen(seat)) { setDoor(seat, true); closeDoorAt[seat] = Long.MAX_VALUE; player.m_5661_(Component.m_237113_("Есік ашылды. Тағы оң батырма бас — отыр."), true); return InteractionResult.CONSUME; }
        return boardSeat(player, seat);
    }

    private InteractionResult boardSeat(Player player, int seat) {
        // Refuses if the player already rides something, the seat is taken, or four riders are
        // aboard.
        if (player.m_20202_() != null || occupant(seat) != null || m_20197_().size() >= 4) return InteractionResult.CONSUME;
        f_19804_.m_135381_(seatKey(seat), Optional.of(player.m_20148_()));
        if (player.m_7998_(this, true)) {
            // The sneak flag is cleared, the player is seated, their yaw is aligned and pitch set
            // to 20, and the door closes 10 ticks later.
            player.m_20260_(false); m_19956_(player, Entity::m_6034_); player.m_146922_(m_146908_()); player.m_146926_(20F); closeDoorAt[seat] = m_9236_().m_46467_() + 10;
            player.m_5661_(Component.m_237113_(seat == 0 ? "Рульге қарап, оң батырма бас — қозғалтқышты қос." : "Жолаушы орны • Shift — түсу"), true);
        } else f_19804_.m_135381_(seatKey(seat), Optional.empty());
        return InteractionResult.CONSUME;
    }

    public InteractionResult useDoor(Player player, InteractionHand hand, int seat) {
        if (CarAssembly.blockInteraction(this, player)) return InteractionResult.CONSUME;
        if (hand != InteractionHand.MAIN_HAND || seat < 0 || seat > 3) return InteractionResult.PASS;
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // A sneaking outsider boards through an open door. On a closed door the click falls
        // through to useSeat (pickup or opening) only while nobody rides.
        if (player.m_6144_() && player.m_20202_() != this) { if (isDoorOpen(seat)) return boardSeat(player, seat); else return m_20160_() ? InteractionResult.CONSUME : useSeat(player, hand, seat); }
        // Per-door debounce: a door cannot be toggled again within 6 ticks.
        if (m_9236_().m_46467_() < nextDoorTick[seat]) return InteractionResult.CONSUME; nextDoorTick[seat] = m_9236_().m_46467_() + 6;
        // A manual toggle cancels any pending auto-close.
        setDoor(seat, !isDoorOpen(seat)); closeDoorAt[seat] = Long.MAX_VALUE;
        player.m_5661_(Component.m_237113_(isDoorOpen(seat) ? "Есік ашық • орындыққа қарап оң батырма бас — отыру" : "Есік жабылды"), true);
        return InteractionResult.CONSUME;
    }

    // Clicked part. Panel actions are 0..3 (FL, FR, RL, RR);
    // seat actions are 4..7. The second value is the hit distance for picking
    // the nearest part along the local look ray.
    public record UseTarget(int action, double distance) {}

    public UseTarget exteriorTarget(Player player) {
        // Returns null while the player rides anything or is more than 7 blocks away (49 squared).
        if (player.m_20202_() != null || player.m_20280_(this) > 49.0) return null;
        // The 4.5-block look ray is taken into car-local space so the panel and seat boxes can
        // stay fixed.
        Vec3 rayStart = worldToLocal(player.m_146892_());
        Vec3 rayEnd = worldToLocal(player.m_146892_().m_82549_(player.m_20154_().m_82490_(4.5)));
        BlockHitResult wall = m_9236_().m_45547_(new ClipContext(player.m_146892_(), player.m_146892_().m_82549_(player.m_20154_().m_82490_(4.5)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // best starts at the block-hit distance, so parts behind a wall are never picked.
        double best = wall.m_6662_() == HitResult.Type.MISS ? 4.5 : wall.m_82450_().m_82554_(player.m_146892_());
        int action = -1;
        for (int seat = 0; seat < 4; seat++) {
            double side = seat % 2 == 0 ? 1 : -1;
            double dz = seat < 2 ? 0.0 : -1.2;
            Vec3 hinge = new Vec3(side * 0.9765625, 1.3125, 0.78125 + dz);
            // An open door swings up to 1.1 radians about its hinge. Rotating the ray by that
            // angle lets the panel stay an axis-aligned box.
            float yaw = (float) (side * door[seat] * 1.1);
            Vec3 localStart = rayStart.m_82546_(hinge).m_82524_(yaw).m_82549_(hinge);
            Vec3 localEnd = rayEnd.m_82546_(hinge).m_82524_(yaw).m_82549_(hinge);
            var panel = new AABB(side > 0 ? 0.925 : -1.035, 0.74, -0.4 + dz, side > 0 ? 1.035 : -0.925, 2.1, 0.77 + dz).m_82371_(localStart, localEnd);
            if (panel.isPresent()) {
                // The distance is measured from the rotated start, which equals the unrotated
                // distance because rotation keeps lengths.
                double distance = panel.get().m_82554_(localStart);
                if (distance < best) { best = distance; action = seat; }
            }
            // Seat boxes count only for open, empty seats, so a seat can be picked only when
            // boarding is possible.
            if (isDoorOpen(seat) && occupant(seat) == null) {
                var chair = new AABB(side > 0 ? 0.18 : -0.8, 0.78, -0.57 + dz, side > 0 ? 0.8 : -0.18, 1.64, 0.16 + dz).m_82371_(rayStart, rayEnd);
                if (chair.isPresent()) {
                    double distance = chair.get().m_82554_(rayStart);
                    if (distance < best) { best = distance; action = seat + 4; }
                }
            }
        }
        // action stays -1 when neither a panel nor a seat beats the wall distance.
        return action < 0 ? null : new UseTarget(action, best);
    }

    public void useExteriorTarget(Player player) {
        if (m_9236_().f_46443_) return;
        UseTarget target = exteriorTarget(player);
        if (target == null) return;
        // A seat action boards directly unless the player sneaks. A panel action goes through
        // useSeat, which may open the door, pick up the car or board.
        if (target.action() >= 4) { if (!player.m_6144_()) boardSeat(player, target.action() - 4); }
        else useSeat(player, InteractionHand.MAIN_HAND, target.action());
    }

    public boolean lookingAtOwnDoor(Player player) {
        // Only riders can use this, and only against their own side's door box.
        if (!m_20363_(player)) return false;
        Vec3 start = worldToLocal(player.m_146892_());
        // Reach from inside is 2.5 blocks.
        Vec3 end = worldToLocal(player.m_146892_().m_82549_(player.m_20154_().m_82490_(2.5)));
        double side = seatOf(player) % 2 == 0 ? 1 : -1; double dz = seatOf(player) < 2 ? 0.0 : -1.2;
        AABB doorBox = new AABB(side > 0 ? 0.88 : -1.35, 0.8, -0.4 + dz, side > 0 ? 1.35 : -0.88, 2.05, 0.8 + dz);
        return doorBox.m_82371_(start, end).isPresent();
    }

    public void toggleOwnDoor(Player player) { if (!m_9236_().f_46443_ && lookingAtOwnDoor(player)) useDoor(player, InteractionHand.MAIN_HAND, seatOf(player)); }

    /**
     * point is relative to the car's position, so rotating it by yaw gives the local point used to
     * choose the seat.
     */
    @Override public InteractionResult m_7111_(Player player, Vec3 point, InteractionHand hand) { if (CarAssembly.blockInteraction(this, player)) return InteractionResult.CONSUME; return useSeat(player, hand, nearestSeat(point.m_82524_(m_146908_() * Mth.f_14135_))); }
    /**
     * Without a hit point, the player's own position picks the seat.
     */
    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) { if (CarAssembly.blockInteraction(this, player)) return InteractionResult.CONSUME; return useSeat(player, hand, nearestSeat(worldToLocal(player.m_20182_()))); }

    @Override
    protected void m_20351_(Entity passenger) {
        // The seat is read before super removes the passenger, because seatOf needs the slot.
        // Afterwards the slot is cleared, the door opens with a 25-tick auto-close, and a
        // departing driver stops the engine.
        int seat = seatOf(passenger); super.m_20351_(passenger);
        if (!m_9236_().f_46443_) { f_19804_.m_135381_(seatKey(seat), Optional.empty()); setDoor(seat, true); closeDoorAt[seat] = m_9236_().m_46467_() + 25; if (seat == 0) setEngine(false); }
    }

    public boolean lookingAtWheel(Player player) {
        Vec3 start = worldToLocal(player.m_146892_()); Vec3 end = worldToLocal(player.m_146892_().m_82549_(player.m_20154_().m_82490_(2.5)));
        // Fixed box in front of the left front seat, tested with a 2.5-block look ray.
        return new AABB(0.29, 1.34, 0.40, 0.67, 1.73, 0.47).m_82371_(start, end).isPresent();
    }
    public boolean ignitionFromWheel(Player player) {
        // Only on the server, for the driving player, while looking at the wheel, and not within
        // 12 ticks of the last toggle.
        if (m_9236_().f_46443_ || m_6688_() != player || !lookingAtWheel(player) || m_9236_().m_46467_() < nextIgnitionTick) return false;
        nextIgnitionTick = m_9236_().m_46467_() + 12; setEngine(!engineRunning());
        player.m_5661_(Component.m_237113_(engineRunning() ? "Қозғалтқыш қосылды • W/S — жүру • A/D — бұрылу" : "Қозғалтқыш сөнді"), true); return true;
    }
    /**
     * A no-op when the state already matches, so the start and stop sounds never repeat.
     */
    private void setEngine(boolean running) { if (engineRunning() == running) return; f_19804_.m_135381_(ENGINE, running); m_5496_(running ? KiizUi.CAR_START.get() : KiizUi.CAR_STOP.get(), 0.75F, 1f); if (!running) { f_19804_.m_135381_(HEADLIGHTS, false); throttle = 0F; clearBeam(); } }

    @Override
    protected void m_274498_(Player rider, Vec3 input) {
        super.m_274498_(rider, input);
        // Forward input is the target; reverse is scaled to 45%.
        float target = engineRunning() ? Mth.m_14036_(rider.f_20902_, -1f, 1f) : 0f;
        if (target < 0F) target *= 0.45F;
        // Releasing the key eases off faster than pressing it speeds up
        throttle = Mth.m_14179_(target == 0F ? 0.24F : 0.09F, throttle, target);
        // Tiny residues snap to zero, and a stopped engine always zeroes throttle.
        if (!engineRunning() || Math.abs(throttle) < 0.002F) throttle = 0F;
        float turn = Mth.m_14036_(rider.f_20900_, -1f, 1f);
        // Turning is scaled by throttle, so a stationary car cannot spin, and reversing flips the
        // direction. Turn 1 at throttle -0.45 adds 1.17° per tick.
        m_146922_(m_146908_() - turn * 2.6F * throttle);
        // The box is rebuilt for the new yaw, pitch stays flat, and head and body yaw follow the
        // car.
        m_20011_(m_142242_()); m_146926_(0F); f_20885_ = m_146908_(); f_20883_ = m_146908_();
        // Steering eases a quarter of the way toward turn × 0.48 each tick.
        steering = Mth.m_14179_(0.25F, steering, turn * 0.48F);
    }

    /**
     * Only forward input is passed on; sideways input is used for turning instead.
     */
    @Override protected Vec3 m_274312_(Player rider, Vec3 input) { return new Vec3(0.0D, 0.0D, engineRunning() ? throttle : 0.0D); }
    /**
     * In water the ridden speed drops to 0.08.
     */
    @Override protected float m_245547_(Player rider) { return m_20069_() ? 0.08F : (float) m_21133_(Attributes.f_22279_); }
    /**
     * With no rider or no engine, travel runs with zero input.
     */
    @Override public void m_7023_(Vec3 input) { super.m_7023_(m_20160_() && engineRunning() ? input : Vec3.f_82478_); }

    @Override
    public void m_8119_() {
        previousWheelAngle = wheelAngle; previousSteering = steering;
        // Doors move 0.13 per tick within 0..1, so a full swing takes 8 ticks.
        for (int i = 0; i < 4; i++) { previousDoor[i] = door[i]; door[i] = Mth.m_14036_(door[i] + (isDoorOpen(i) ? 0.13F : -0.13F), 0F, 1F); }
        if (!m_9236_().f_46443_) {
            // If riders are present but every slot is empty, the first passenger takes the driver
            // slot.
            if (m_20160_() && f_19804_.m_135370_(DRIVER).isEmpty() && f_19804_.m_135370_(PASSENGER).isEmpty() && f_19804_.m_135370_(REAR_LEFT).isEmpty() && f_19804_.m_135370_(REAR_RIGHT).isEmpty()) f_19804_.m_135381_(DRIVER, Optional.of(m_146895_().m_20148_()));
            // Closes each door whose deadline has passed and disarms it.
            for (int i = 0; i < 4; i++) if (m_9236_().m_46467_() >= closeDoorAt[i]) { setDoor(i, false); closeDoorAt[i] = Long.MAX_VALUE; }
            // Without a controlling player the engine shuts off.
            if (m_6688_() == null) setEngine(false);
            // Headlights are on only with the engine running during day-time ticks 13000–22999,
            // and the beam is refreshed every 5 ticks.
            long day = m_9236_().m_46468_() % 24000L; boolean dusk = engineRunning() && day >= 13000L && day < 23000L; f_19804_.m_135381_(HEADLIGHTS, dusk); if (!dusk) clearBeam(); else if (f_19797_ % 5 == 0) updateBeam();
        }
        // Position and yaw before movement feed the wheel and steering updates below.
        double oldX = m_20185_(), oldZ = m_20189_(); float oldYaw = m_146908_(); super.m_8119_();
        if (!m_9236_().f_46443_) {
            // Horizontal movement since the last tick; large jumps (teleports) are skipped
            Vec3 current = m_20182_();
            // 4.0 is a squared length, so moving more than 2 blocks in one tick counts as a jump.
            if (lastRamPosition != null) { Vec3 swept = current.m_82546_(lastRamPosition).m_82542_(1.0, 0.0, 1.0); if (swept.m_82556_() <= 4.0) ramMobs(swept); }
            lastRamPosition = current;
        }
        double dx = m_20185_() - oldX, dz = m_20189_() - oldZ;
        // Projects the tick's movement onto the local forward axis (-sin yaw, cos yaw); reversing
        // gives a negative value.
        float forwardSpeed = (float) (-dx * Math.sin(m_146908_() * Mth.f_14135_) + dz * Math.cos(m_146908_() * Mth.f_14135_));
        wheelAngle += forwardSpeed / 0.421875F;
        // Where this side does not control the car, steering is inferred from the yaw change. A
        // change of -2° targets 0.3.
        if (!m_6109_()) steering = Mth.m_14179_(0.2F, steering, Mth.m_14036_(-Mth.m_14177_(m_146908_() - oldYaw) * 0.15F, -0.48F, 0.48F));
        // Client only: exhaust particles every 3 ticks while moving more than 0.02 per tick
        // (0.0004 squared) out of water.
        if (m_9236_().f_46443_ && engineRunning() && !m_20069_() && dx * dx + dz * dz > 0.0004D && f_19797_ % 3 == 0) {
            // Four rear points at local z -2.4 emit particles drifting backward and up.
            for (double side : new double[]{-0.7890625, -0.6640625, 0.6640625, 0.7890625}) { Vec3 p = localToWorld(new Vec3(side, 0.6171875, -2.4)); Vec3 velocity = new Vec3(0, 0.025, -0.045).m_82524_(-m_146908_() * Mth.f_14135_); m_9236_().m_7106_(ParticleTypes.f_123762_, p.f_82479_, p.f_82480_, p.f_82481_, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_); }
        }
        // Without a running engine or a rider the car brakes to a stop
        if (!engineRunning() || !m_20160_()) { throttle = 0F; m_20256_(m_20184_().m_82542_(0.65, 1, 0.65)); }
        // The box is rebuilt after movement so it matches the final yaw.
        f_20885_ = m_146908_(); f_20883_ = m_146908_(); m_20011_(m_142242_());
    }

    void ramMobs(Vec3 movement) {
        // Requires the engine, a player driver, and horizontal movement of at least 0.05 per tick
        // (0.0025 squared).
        if (!engineRunning() || !(m_6688_() instanceof Player driver) || movement.m_165925_() < 0.0025) return;
        long now = m_9236_().m_46467_();
        ramCooldown.entrySet().removeIf(e -> now - e.getValue() > 40L);
        Vec3 direction = movement.m_82541_();
        // Candidates lie in the car box swept back along the movement and inflated by 0.15. Fellow
        // passengers and other cars are excluded.
        for (Mob victim : m_9236_().m_6443_(Mob.class, m_20191_().m_82369_(movement.m_82490_(-1.0)).m_82400_(0.15), m -> m.m_6084_() && !m.m_20365_(this) && !(m instanceof CarEntity))) {
            // A finer test checks each body part, swept and inflated by 0.08, against the mob.
            boolean intersects = Arrays.stream(bodyParts).anyMatch(part -> part.m_20191_().m_82369_(movement.m_82490_(-1.0)).m_82400_(0.08).m_82381_(victim.m_20191_()));
            // Each mob can be hit at most once every 15 ticks. An unseen mob defaults to -100 and
            // passes the check.
            if (!intersects || now - ramCooldown.getOrDefault(victim.m_20148_(), -100L) < 15L) continue;
            ramCooldown.put(victim.m_20148_(), now);
            // Companions and pets owned by the driver are pushed but not damaged.
            boolean ally = victim instanceof AzamatEntity || victim instanceof PreviewGirlEntity || victim instanceof TamableAnimal pet && pet.m_21830_(driver);
            // Damage is 4 + 16 × horizontal distance, capped at 12. A move of 0.3 per tick gives
            // 8.8, attributed to the driver.
            if (!ally) victim.m_6469_(m_269291_().m_269075_(driver), (float) Math.min(12.0, 4.0 + movement.m_165924_() * 16.0));
            // Knockback adds 0.8 along the travel direction plus 0.18 upward, and hurtMarked sends
            // the new velocity to clients.
            victim.m_20256_(victim.m_20184_().m_82549_(direction.m_82490_(0.8)).m_82520_(0.0, 0.18, 0.0));
            victim.f_19812_ = true;
        }
    }

    void updateBeam() {
        if (!(m_9236_() instanceof ServerLevel level) || !headlightsOn()) return;
        Set<BlockPos> next = new HashSet<>();
        // The ray runs from the front of the car at height 1.16 to 9.18 ahead at height 0.75.
        Vec3 head = localToWorld(new Vec3(0, 1.16D, 2.18D));
        Vec3 end = localToWorld(new Vec3(0, 0.75D, 9.18D));
        var hit = m_9236_().m_45547_(new ClipContext(head, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 ray = end.m_82546_(head);
        // The ray stops 0.25 short of a block hit, so the samples stay in open space.
        double range = hit.m_6662_() == HitResult.Type.MISS ? ray.m_82553_() : Math.max(0.0D, hit.m_82450_().m_82554_(head) - 0.25D);
        Vec3 dir = ray.m_82541_();
        // Three samples, at 15%, 50% and 90% of the range, each light at most one block.
        for (double fraction : new double[]{0.15, 0.50, 0.90}) {
            BlockPos pos = BlockPos.m_274446_(head.m_82549_(dir.m_82490_(range * fraction)));
            if (!level.m_46805_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            // Only air or an existing headlight block with no fluid is used, so no real block is
            // replaced.
            if ((state.m_60795_() || state.m_60713_(KiizUi.HEADLIGHT.get())) && level.m_6425_(pos).m_76178_()) {
                next.add(pos);
                if (!state.m_60713_(KiizUi.HEADLIGHT.get())) level.m_7731_(pos, KiizUi.HEADLIGHT.get().m_49966_(), 3);
                // Each lit position gets a 12-tick scheduled tick, renewed by the 5-tick beam
                // refresh.
                level.m_186460_(pos, KiizUi.HEADLIGHT.get(), 12);
            }
        }
        // old ends up holding only the positions the new beam no longer covers.
        Set<BlockPos> old = new HashSet<>(beamBlocks); beamBlocks.clear(); beamBlocks.addAll(next); old.removeAll(next);
        for (BlockPos pos : old) HeadlightBlock.clearIfUnused(level, pos);
    }

    void clearBeam() {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        Set<BlockPos> old = new HashSet<>(beamBlocks); beamBlocks.clear();
        // Repeated emitters can illuminate one block — clear only
        // beams that no longer have any other emitter
        for (BlockPos pos : old) HeadlightBlock.clearIfUnused(level, pos);
    }
    /**
     * Removal clears the beam first, so no headlight blocks outlive the car.
     */
    @Override public void m_142687_(Entity.RemovalReason reason) { clearBeam(); super.m_142687_(reason); }

    /**
     * Saves each filled seat under its own key; empty slots are omitted.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); f_19804_.m_135370_(DRIVER).ifPresent(id -> tag.m_128362_("DriverSeat", id)); f_19804_.m_135370_(PASSENGER).ifPresent(id -> tag.m_128362_("PassengerSeat", id)); f_19804_.m_135370_(REAR_LEFT).ifPresent(id -> tag.m_128362_("RearLeftSeat", id)); f_19804_.m_135370_(REAR_RIGHT).ifPresent(id -> tag.m_128362_("RearRightSeat", id)); CarAssembly.write(this, tag); }
    /**
     * Restores the slots and forces the engine and headlights off, so a reloaded car starts
     * stopped.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); f_19804_.m_135381_(DRIVER, tag.m_128403_("DriverSeat") ? Optional.of(tag.m_128342_("DriverSeat")) : Optional.empty()); f_19804_.m_135381_(PASSENGER, tag.m_128403_("PassengerSeat") ? Optional.of(tag.m_128342_("PassengerSeat")) : Optional.empty()); f_19804_.m_135381_(REAR_LEFT, tag.m_128403_("RearLeftSeat") ? Optional.of(tag.m_128342_("RearLeftSeat")) : Optional.empty()); f_19804_.m_135381_(REAR_RIGHT, tag.m_128403_("RearRightSeat") ? Optional.of(tag.m_128342_("RearRightSeat")) : Optional.empty()); f_19804_.m_135381_(ENGINE, false); f_19804_.m_135381_(HEADLIGHTS, false); CarAssembly.read(this, tag); }

    /**
     * The car drops no death loot.
     */
    @Override protected void m_6668_(DamageSource source) {}
}
