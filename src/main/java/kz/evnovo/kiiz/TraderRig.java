/*
 * Builds per-frame bone matrices for a 20-bone trader model. pose has sample fill r with idle,
 * walk, head and gesture rotations, then overrides bones for the lamp gesture, weapon swing and
 * rest. assemble chains each bone onto its parent's matrix and flattens all of them into result,
 * 16 floats per bone. The matrices and result array are reused on every call.
 */
package kz.evnovo.kiiz;

import java.util.Arrays;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

final class TraderRig {
    static final int COUNT = 20;
    /**
     * Every parent index is lower than the bone's own, which lets assemble build bones in order;
     * bone 0 is the root.
     */
    static final int[] PARENT = {-1, 0, 1, 2, 2, 4, 5, 2, 7, 8, 1, 10, 11, 1, 13, 14, 1, 1, 1, 2};
    /**
     * Points each bone rotates about; legs begin at bones 10 and 13, three bones each, matching
     * leg's at, at + 1 and at + 2.
     */
    static final float[][] PIVOT = {{0, 0, 0}, {0, .96F, 0}, {0, 1.24F, 0}, {0, 1.57F, 0},
            {.23F, 1.5F, 0}, {.350208F, 1.166608F, 0}, {.403328F, .949403F, 0},
            {-.23F, 1.5F, 0}, {-.350208F, 1.166608F, 0}, {-.403328F, .949403F, 0},
            {.13F, .93F, 0}, {.135F, .46F, 0}, {.14F, .13F, 0},
            {-.13F, .93F, 0}, {-.135F, .46F, 0}, {-.14F, .13F, 0},
            {.14F, .95F, 0}, {-.14F, .95F, 0}, {0, .98F, .12F}, {0, 1.5F, .08F}};

    final Matrix4f[] matrices = new Matrix4f[COUNT];
    final float[] result = new float[COUNT * 16];
    /**
     * X, Y and Z rotation in radians for each bone, cleared and refilled by sample.
     */
    final float[][] r = new float[COUNT][3];

    TraderRig() {
        for (int i = 0; i < COUNT; i++) matrices[i] = new Matrix4f();
    }

    float[] pose(SteppeTraderEntity entity, float partial) {
        // t is age in seconds at 20 ticks per second.
        float t = (entity.f_19797_ + partial) / 20.0F;
        float phase = Mth.m_14179_(partial, entity.travelOld, entity.travel) * 11.22F;
        float speed = Mth.m_14179_(partial, entity.motionOld, entity.motion);
        float yaw = Mth.m_14177_(Mth.m_14189_(partial, entity.f_20886_, entity.f_20885_)
                - Mth.m_14189_(partial, entity.f_20884_, entity.f_20883_));
        // A positive gesture gives a half sine over 32 ticks; e.g. gesture 16 with partial 0 gives
        // progress 0.5 and the peak value 1.
        float raise = entity.gesture() > 0
                ? Mth.m_14031_(Math.min(1, (32 - entity.gesture() + partial) / 32.0F) * 3.1415927F) : 0;
        sample(t, phase, speed, yaw, entity.m_146909_(), raise);
        // A negative gesture replaces the rotations of arm bones 4 to 6; -32 gives 0, rising as
        // the gesture counts toward zero.
        if (entity.gesture() < 0) {
            float drop = Mth.m_14031_(Mth.m_14036_((32 + entity.gesture() + partial) / 32.0F, 0, 1) * 3.1415927F);
            r[4][0] = drop * 2.4F;
            r[5][0] = 0.2F;
            r[6][0] = -0.15F;
        }
        ItemStack weapon = entity.m_21205_();
        // The swing pose is added only when weapon.m_41619_ is false.
        if (!weapon.m_41619_()) combat(entity.attackProgress(partial));
        if (entity.isResting()) {
            // Resting zeroes head pitch and yaw after every other pose has been applied.
            r[3][0] = 0;
            r[3][1] = 0;
        }
        // sample has already assembled once, before the overrides; only this second pass includes
        // them.
        return assemble(speed);
    }

    void combat(float progress) {
        // blow rises and falls over progress 0 to 1, peaking at 0.5, and drives the bone 7 to 9
        // arm chain and torso yaw.
        float blow = Mth.m_14031_(Mth.m_14036_(progress, 0, 1) * 3.1415927F);
        r[7][0] = 0.35F + blow * 1.65F;
        r[7][1] = -blow * 0.32F;
        r[8][0] = 0.5F - blow * 0.3F;
        r[9][0] = -0.22F + blow * 0.12F;
        r[2][1] -= blow * 0.12F;
    }

    float[] sample(float t, float phase, float speed, float yaw, float pitch, float raise) {
        // Bones that are not set below stay at zero rotation.
        for (float[] turn : r) Arrays.fill(turn, 0);
        float gait = Mth.m_14031_(phase) * speed;
        float counter = Mth.m_14089_(phase) * speed;
        r[1][1] = gait * 0.018F;
        r[2][0] = Mth.m_14031_(t * 1.6F) * 0.009F;
        r[2][2] = Mth.m_14031_(t * 0.8F) * 0.004F;
        // Head yaw is clamped to 55 degrees either way and pitch to 25, then converted to radians
        // (0.017453292 = pi / 180); yaw is negated.
        r[3][1] = -Mth.m_14036_(yaw, -55, 55) * 0.017453292F;
        r[3][0] = Mth.m_14036_(pitch, -25, 25) * 0.017453292F;
        r[4][0] = -gait * 0.16F + raise * 0.52F;
        r[7][0] = gait * 0.16F;
        r[4][2] = 0.07F + Mth.m_14031_(t * 0.9F) * 0.008F;
        r[7][2] = -0.07F - Mth.m_14031_(t * 0.9F + 0.4F) * 0.008F;
        r[5][0] = 0.23F + Math.max(0, gait) * 0.07F + raise * 0.75F;
        r[8][0] = 0.23F + Math.max(0, -gait) * 0.07F;
        r[6][2] = raise * 0.18F;
        r[6][1] = raise * 0.25F;
        leg(10, phase, speed);
        leg(13, phase + 3.1415927F, speed);
        r[16][0] = gait * 0.1F;
        r[17][0] = -gait * 0.1F;
        r[18][0] = speed * 0.04F + Mth.m_14031_(t * 1.3F) * 0.009F;
        r[19][0] = Mth.m_14031_(t * 1.6F - 0.4F) * 0.008F;
        return assemble(speed);
    }

    float[] assemble(float speed) {
        for (int i = 0; i < COUNT; i++) {
            Matrix4f matrix = matrices[i];
            // The root sinks by speed * 0.02, a dip tied to movement.
            if (PARENT[i] < 0) matrix.identity().translate(0, -speed * 0.02F, 0);
            else matrix.set(matrices[PARENT[i]]);
            float[] p = PIVOT[i];
            // rotate each bone around its pivot, on top of its parent's transform
            matrix.translate(p[0], p[1], p[2]).rotateXYZ(r[i][0], r[i][1], r[i][2])
                    .translate(-p[0], -p[1], -p[2]);
            // Each bone's 16 floats are written at offset i * 16, in JOML's column-major order.
            matrix.get(result, i * 16);
        }
        return result;
    }

    // two-bone leg solve: hip, knee and ankle angles for the foot position in the step cycle
    void leg(int at, float phase, float weight) {
        // t is the phase as a fraction of one cycle in [0, 1); the double modulo handles negative
        // phase.
        double t = ((phase / (Math.PI * 2)) % 1 + 1) % 1;
        double ahead;
        double lift;
        // First half is stance: the foot slides from 0.14 behind to 0.14 ahead on the ground; the
        // second half brings it back with smoothstep easing and a sine lift of up to 0.055.
        if (t < 0.5) {
            ahead = -0.14 + 0.56 * t;
            lift = 0;
        } else {
            double s = (t - 0.5) * 2;
            ahead = 0.14 - 0.28 * (s * s * (3 - 2 * s));
            lift = 0.055 * Math.sin(Math.PI * s);
        }
        double dy = 0.77 - lift;
        double thigh = 0.47;
        double shin = 0.33;
        double reach = Math.sqrt(dy * dy + ahead * ahead);
        // Law of cosines, clamped so an unreachable foot (reach over 0.8) just straightens the
        // knee; e.g. ahead 0 and lift 0 give reach 0.77, ratio 0.2631 / 0.3102 = 0.848 and a knee
        // of about -0.56 rad.
        double knee = -Math.acos(Math.max(-1, Math.min(1, (reach * reach - thigh * thigh - shin * shin)
                / (2 * thigh * shin))));
        // The hip aims at the foot, minus the angle the bent knee adds to the thigh.
        double hip = Math.atan2(-ahead, dy) - Math.atan2(shin * Math.sin(knee), thigh + shin * Math.cos(knee));
        r[at][0] = (float) hip * weight;
        r[at + 1][0] = (float) knee * weight;
        // The ankle cancels hip and knee so the foot stays level; all three scale by weight, so at
        // zero speed the legs stand straight.
        r[at + 2][0] = (float) (-hip - knee) * weight;
    }
}
