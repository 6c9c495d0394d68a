/*
 * An AI goal that walks a following companion to a free door of the car her owner is driving. She
 * opens that door, waits ten ticks and is seated. She backs off and closes the door whenever the
 * car moves, the way to the door is blocked or the seat is taken. The fields car, seat and
 * openingTicks together track the door she is holding open. tickRiding covers getting out: once
 * she stops following or her owner leaves that car, the door opens and ten ticks later she is
 * dismounted.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Lets a following companion board the owner's car through an opened nearby door. */
public final class GirlCarGoal extends Goal {
    private final PreviewGirlEntity mob;
    private CarEntity car;
    /**
     * A value below 1 means no usable seat is held.
     */
    private int seat = -1;
    private int pathDelay, openingTicks, exitTicks;

    public GirlCarGoal(PreviewGirlEntity mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Returns the car only if she is following, her owner is alive and riding a live car, and that
     * car is within 32 blocks (squared distance under 1024). Otherwise it returns null.
     */
    private CarEntity ownerCar() {
        Player owner = mob.ownerPlayer();
        return mob.hasOwner() && mob.isFollowing() && owner != null && owner.m_6084_()
                && owner.m_20202_() instanceof CarEntity vehicle && vehicle.m_6084_()
                && mob.m_20280_(vehicle) < 1024D ? vehicle : null;
    }

    @Override public boolean m_8036_() {
        // Active while she is in any car, or while she is on foot and ownerCar finds one.
        return mob.m_20202_() instanceof CarEntity || !mob.m_20159_() && ownerCar() != null;
    }
    @Override public boolean m_8045_() { return m_8036_(); }
    @Override public boolean m_183429_() { return true; }

    @Override public void m_8056_() {
        mob.m_6710_(null);
        mob.m_5810_();
        mob.m_21573_().m_26573_();
    }

    @Override public void m_8037_() {
        if (mob.m_20159_()) return;
        CarEntity vehicle = ownerCar();
        if (vehicle == null) return;
        if (car != vehicle) { releaseDoor(); car = vehicle; seat = -1; }
        // A new seat is picked when none is held or someone else took it. Releasing first closes
        // the door she had opened for the old seat.
        if (seat < 1 || car.occupant(seat) != null) {
            releaseDoor();
            seat = car.freeCompanionSeat(); openingTicks = 0; pathDelay = 0;
        }
        if (seat < 1) { mob.m_21573_().m_26573_(); return; }

        Vec3 doorway = car.companionDoorPosition(seat);
        // Even seats look toward +x and odd seats toward -x. Seats 0 and 1 use z -0.1 and higher
        // seats use -1.3, all in the car's local frame.
        mob.m_21563_().m_24964_(car.localToWorld(new Vec3(
                seat % 2 == 0 ? 1D : -1D, 1.2D, seat < 2 ? -0.1D : -1.3D)));
        // If the car's motion measure is over 0.01, she stops walking and closes the door until it
        // settles.
        if (car.m_20184_().m_165925_() > 0.01D) {
            releaseDoor(); mob.m_21573_().m_26573_(); return;
        }
        // Farther than one block from the doorway, she re-plans a path every 10 ticks. If the path
        // is finished but she is still within two blocks, she is steered straight at the doorway.
        if (mob.m_20182_().m_82557_(doorway) > 1D) {
            releaseDoor();
            if (--pathDelay <= 0) {
                pathDelay = 10;
                mob.m_21573_().m_26519_(doorway.f_82479_, doorway.f_82480_, doorway.f_82481_, 0.85D);
            }
            if (mob.m_21573_().m_26571_() && mob.m_20182_().m_82557_(doorway) < 4D)
                mob.m_21566_().m_6849_(doorway.f_82479_, doorway.f_82480_, doorway.f_82481_, 0.85D);
            return;
        }

        mob.m_21573_().m_26573_();
        mob.m_20256_(Vec3.f_82478_);
        Vec3 outside = car.localToWorld(new Vec3(
                seat % 2 == 0 ? 1.04D : -1.04D, 1.15D, seat < 2 ? -0.1D : -1.3D));
        // The door is not touched unless a ray from her eyes to a point just outside her seat is
        // clear. Any block in between closes the door.
        if (mob.m_9236_().m_45547_(new ClipContext(mob.m_146892_(), outside,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob))
                .m_6662_() != HitResult.Type.MISS) { releaseDoor(); return; }
        // The door opens and event byte 64 is broadcast only on her first tick at the doorway.
        // Boarding is tried at tick 10; on success the state is cleared so the next car starts
        // fresh, and on failure the door closes.
        if (openingTicks == 0) {
            car.companionDoor(seat, true);
            mob.m_9236_().m_7605_(mob, (byte) 64);
        }
        if (++openingTicks >= 10) {
            if (car.boardCompanion(mob, seat)) { car = null; seat = -1; openingTicks = 0; }
            else releaseDoor();
        }
    }

    void tickRiding() {
        if (!(mob.m_20202_() instanceof CarEntity vehicle)) { exitTicks = 0; return; }
        mob.m_6710_(null);
        mob.m_5810_();
        mob.m_21573_().m_26573_();
        Player owner = mob.ownerPlayer();
        // She stays seated under the same conditions as boarding: following, with her owner alive
        // and in this same car.
        if (mob.isFollowing() && owner != null && owner.m_6084_() && owner.m_20202_() == vehicle) {
            exitTicks = 0;
            return;
        }
        int seat = vehicle.seatOf(mob);
        // exitTicks counts the ticks since she began leaving. The door opens on the first tick,
        // and on the tenth she is set at the car's exit spot with her motion and fall distance
        // cleared.
        if (exitTicks++ == 0) {
            vehicle.companionDoor(seat, true);
            mob.m_9236_().m_7605_(mob, (byte) 64);
        }
        if (exitTicks >= 10) {
            Vec3 exit = vehicle.m_7688_(mob);
            mob.m_8127_();
            mob.m_146884_(exit);
            mob.m_20256_(Vec3.f_82478_);
            mob.f_19789_ = 0F;
            // A companion told to stay keeps staying; her home is looked up again from where she
            // got out.
            if (!mob.isFollowing()) mob.commandFollow(false);
            exitTicks = 0;
        }
    }

    /**
     * Closes the door only if she opened it and the seat is still empty, so a door someone else is
     * using stays open.
     */
    private void releaseDoor() {
        if (car != null && seat > 0 && openingTicks > 0 && car.occupant(seat) == null)
            car.companionDoor(seat, false);
        openingTicks = 0;
    }

    /**
     * On stop, all held car, seat and path state is dropped.
     */
    @Override public void m_8041_() {
        releaseDoor(); car = null; seat = -1; pathDelay = 0;
        mob.m_21573_().m_26573_();
    }
}
