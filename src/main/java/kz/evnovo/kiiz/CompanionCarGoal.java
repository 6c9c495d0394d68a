/*
 * Moves a following companion to a free seat of the car his owner rides, opens the door and
 * boards, while tickRiding opens the door and gets him out once the owner has left. m_8037_ keeps
 * the chosen car and seat between ticks and picks again when either changes. It routes him around
 * the car's ends to reach the handle side, then counts openingTicks to 10 before boarding.
 * releaseDoor closes only a door this goal opened for a seat that is still empty.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Walks the companion to a free seat of the owner's car, opens its door and boards. */
public final class CompanionCarGoal extends Goal {
	private final AzamatEntity mob; private CarEntity car; private int seat = -1, pathDelay, openingTicks, exitTicks;

	public CompanionCarGoal(AzamatEntity mob) {
		this.mob = mob;
		m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	private CarEntity ownerCar() {
		Player owner = mob.friendPlayer();
		// Only a car the owner is riding counts, and only while the companion follows, has his bag
		// closed, fails the m_35306_ check and is within a squared distance of 1024, that is 32
		// blocks.
		return mob.hasFriend() && mob.isFollowing() && !mob.bagOpen && !mob.m_35306_() && owner != null
			&& owner.m_6084_() && owner.m_20202_() instanceof CarEntity c && c.m_6084_()
			&& mob.m_20280_(c) < 1024 ? c : null;
	}

	/**
	 * Riding any car keeps the goal active, so other MOVE and LOOK goals stay blocked while
	 * m_8037_ returns at once.
	 */
	@Override public boolean m_8036_() { return mob.m_20202_() instanceof CarEntity || (!mob.m_20159_() && ownerCar() != null); }
	@Override public boolean m_8045_() { return m_8036_(); }
	@Override public boolean m_183429_() { return true; }

	@Override public void m_8056_() {
		mob.m_6710_(null); mob.m_5810_(); mob.m_21573_().m_26573_();
	}

	@Override public void m_8037_() {
		if (mob.m_20159_()) return;
		CarEntity next = ownerCar();
		if (next == null) return;
		if (car != next) { releaseDoor(); car = next; seat = -1; }
		// Seat numbers below 1 mean no seat. A new seat is chosen whenever the old one is taken,
		// and the opening count and path timer restart with it.
		if (seat < 1 || car.occupant(seat) != null) {
			releaseDoor(); seat = car.freeCompanionSeat(); openingTicks = 0; pathDelay = 0;
		}
		if (seat < 1) { mob.m_21573_().m_26573_(); return; }
		Vec3 target = car.companionDoorPosition(seat);
		// Seat parity picks the side, with even seats at local x +1 and odd seats at -1, and seat
		// < 2 picks the front row, so he looks at that door while walking.
		mob.m_21563_().m_24964_(car.localToWorld(new Vec3(seat % 2 == 0 ? 1 : -1, 1.2, seat < 2 ? -.1 : -1.3)));
		// Wait while the car is moving.
		if (car.m_20184_().m_165925_() > .01) { releaseDoor(); mob.m_21573_().m_26573_(); return; }
		if (mob.m_20182_().m_82557_(target) > 1) {
			releaseDoor();
			// On the wrong side of the car, first walk around its front or rear end.
			Vec3 local = car.worldToLocal(mob.m_20182_());
			double handleSide = seat % 2 == 0 ? 1 : -1;
			// A value of local x times handleSide below 1.4 means he is not yet clear on the
			// handle side. Beside the body, where |z| < 3, he heads to x ±2.8 on his current side
			// at the nearer end, z ±4; past an end, he heads to 2.8 on the handle side. For seat
			// 2, local (-2, 0, 0) gives (-2.8, 0, 4), while (-2, 0, 3.5) gives (2.8, 0, 4).
			if (local.f_82479_ * handleSide < 1.4) {
				double standZ = local.f_82481_ >= -.5 ? 4 : -4;
				target = car.localToWorld(new Vec3(Math.abs(local.f_82481_) < 3 ? (local.f_82479_ >= 0 ? 2.8 : -2.8) : handleSide * 2.8, 0, standZ));
			}
			// The path is renewed at most every 10 ticks. Once navigation has finished within 2
			// blocks, direct movement covers the rest of the way.
			if (--pathDelay <= 0) { pathDelay = 10; mob.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, .85); }
			if (mob.m_21573_().m_26571_() && mob.m_20182_().m_82557_(target) < 4)
				mob.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, .85);
			return;
		}
		mob.m_21573_().m_26573_(); mob.m_20256_(Vec3.f_82478_);
		Vec3 handle = car.localToWorld(new Vec3(seat % 2 == 0 ? 1.04 : -1.04, 1.15, seat < 2 ? -.1 : -1.3));
		BlockHitResult blocked = mob.m_9236_().m_45547_(new ClipContext(mob.m_146892_(), handle,
			ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob));
		// A block between his eyes and the handle stops boarding and closes any door he opened.
		if (blocked.m_6662_() != HitResult.Type.MISS) { releaseDoor(); return; }
		// The door opens on the first tick at the handle, with entity event 64 sent. Boarding is
		// tried after 10 ticks, and if it is refused the door closes so the next tick starts over.
		if (openingTicks == 0) { car.companionDoor(seat, true); mob.m_9236_().m_7605_(mob, (byte) 64); }
		if (++openingTicks >= 10) {
			if (car.boardCompanion(mob, seat)) { car = null; seat = -1; openingTicks = 0; }
			else releaseDoor();
		}
	}

	/** While riding, opens the door and dismounts once the owner is no longer in the same car. */
	void tickRiding() {
		if (!(mob.m_20202_() instanceof CarEntity riding)) { exitTicks = 0; return; }
		mob.m_6710_(null); mob.m_5810_(); mob.m_21573_().m_26573_();
		Player owner = mob.friendPlayer();
		if (mob.isFollowing() && owner != null && owner.m_6084_() && owner.m_20202_() == riding) { exitTicks = 0; return; }
		// exitTicks counts from the first tick the owner is no longer in this car. The door opens
		// at once, and after 10 ticks he dismounts at the car's dismount spot with motion and fall
		// distance cleared.
		int ownSeat = riding.seatOf(mob); if (exitTicks++ == 0) { riding.companionDoor(ownSeat, true); mob.m_9236_().m_7605_(mob, (byte) 64); }
		if (exitTicks >= 10) {
			Vec3 landing = riding.m_7688_(mob);
			mob.m_8127_(); mob.m_146884_(landing); mob.m_20256_(Vec3.f_82478_); mob.f_19789_ = 0;
			// A companion told to stay keeps staying; his home is looked up again from where he got
			// out.
			if (!mob.isFollowing()) mob.commandFollow(false); exitTicks = 0;
		}
	}

	/**
	 * Checking openingTicks and an empty seat means a door he did not open, or one for an occupied
	 * seat, is left as it is.
	 */
	private void releaseDoor() { if (car != null && seat > 0 && openingTicks > 0 && car.occupant(seat) == null) car.companionDoor(seat, false); openingTicks = 0; }
	@Override public void m_8041_() { releaseDoor(); car = null; seat = -1; pathDelay = 0; mob.m_21573_().m_26573_(); }
}
