/*
 * Loads a 28-bone skeleton and named keyframe clips from a JSON resource, then builds per-bone
 * skinning matrices for a preview character on each frame. pose reads an entity's state and eases
 * its seat, carry, work and floor flags over time in a per-entity Transition, then passes
 * everything to the full poseAt overload. poseAt resets the per-bone rotation, translation and
 * scale buffers and layers sampled clips through add. It then applies leg IK and hand-set offsets,
 * and finally walks the bones in index order to fill one shared float array that every call
 * overwrites.
 */
package kz.evnovo.kiiz;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;

import org.joml.Matrix4f;

final class GirlRig {
    /**
     * x, y and z hold the pivot after division by 16. parent is an index into bones, and a
     * negative value marks the root.
     */
    record Bone(String name, int parent, float x, float y, float z) {}

    /**
     * times and values run in parallel, one entry per frame. add reads channel as rotation,
     * translation or scale and ignores any other channel.
     */
    record Track(int bone, String channel, float[] times, float[][] values) {}

    record Clip(float duration, boolean loop, List<Track> tracks) {}

    final List<Bone> bones = new ArrayList<>();
    final Map<String, Clip> clips = new HashMap<>();
    /**
     * The matrices are allocated once in the constructor and reused on every call. All arrays here
     * hold exactly 28 bones, the count the loader enforces.
     */
    private final Matrix4f[] world = new Matrix4f[28];
    /**
     * Output buffer in which bone i's 4x4 matrix fills floats i*16 through i*16+15. poseAt returns
     * this same array, so a caller that keeps it across calls sees it overwritten.
     */
    private final float[] matrices = new float[28 * 16];
    private final float[][] rotations = new float[28][3];
    private final float[][] translations = new float[28][3];
    private final float[][] scales = new float[28][3];
    private final float[] tmp = new float[3];

    GirlRig() throws IOException {
        try (InputStream stream = GirlRig.class.getResourceAsStream("/assets/kiizui/models/girl_preview/rig.json")) {
            if (stream == null) throw new IOException("Missing girl rig");
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : root.getAsJsonArray("bones")) {
                JsonObject object = element.getAsJsonObject();
                JsonArray pivot = object.getAsJsonArray("pivot");
                // Pivot components are divided by 16, so a stored pivot of 24 becomes 1.5.
                bones.add(new Bone(object.get("name").getAsString(), object.get("parent").getAsInt(),
                        pivot.get(0).getAsFloat() / 16F, pivot.get(1).getAsFloat() / 16F, pivot.get(2).getAsFloat() / 16F));
            }
            // Every bone index used in poseAt assumes exactly 28 bones, so any other count fails
            // construction.
            if (bones.size() != 28) throw new IOException("Girl rig bone count");
            for (Map.Entry<String, JsonElement> clipEntry : root.getAsJsonObject("clips").entrySet()) {
                JsonObject clipObject = clipEntry.getValue().getAsJsonObject();
                List<Track> tracks = new ArrayList<>();
                for (JsonElement trackElement : clipObject.getAsJsonArray("tracks")) {
                    JsonObject track = trackElement.getAsJsonObject();
                    JsonArray sourceFrames = track.getAsJsonArray("frames");
                    float[] times = new float[sourceFrames.size()];
                    float[][] values = new float[sourceFrames.size()][3];
                    // Each frame is laid out as [time, [x, y, z]].
                    for (int i = 0; i < sourceFrames.size(); i++) {
                        JsonArray frame = sourceFrames.get(i).getAsJsonArray();
                        times[i] = frame.get(0).getAsFloat();
                        for (int axis = 0; axis < 3; axis++) {
                            values[i][axis] = frame.get(1).getAsJsonArray().get(axis).getAsFloat();
                        }
                    }
                    tracks.add(new Track(track.get("bone").getAsInt(), track.get("channel").getAsString(), times, values));
                }
                clips.put(clipEntry.getKey(), new Clip(clipObject.get("duration").getAsFloat(),
                        clipObject.get("loop").getAsBoolean(), tracks));
            }
        }
        for (int i = 0; i < world.length; i++) world[i] = new Matrix4f();
    }

    /**
     * Samples one clip at the given time and accumulates it into the bone buffers with the given
     * weight. An unknown clip name or a non-positive weight adds nothing.
     */
    private void add(String name, float time, float weight) {
        Clip clip = clips.get(name);
        if (clip == null || weight <= 0F) return;
        // A looping clip wraps, so duration 2 and time 5.3 give 1.3. Any other clip holds at its
        // end.
        float t = clip.loop() ? time % clip.duration() : Math.min(time, clip.duration());
        for (Track track : clip.tracks()) {
            // The search stops at length-2, so i+1 stays a valid index, and each track needs at
            // least two frames. With times [0,1,2] and t 1.5 the search ends at i=1, which samples
            // the last segment. Times before the first key or after the last one still use the
            // first or last segment.
            int i = 0;
            while (i < track.times().length - 2 && t > track.times()[i + 1]) i++;
            // Cosine easing of the segment fraction, which is passed through Mth.m_14036_ with
            // bounds 0 and 1. Fractions 0, 0.5 and 1 give alpha 0, 0.5 and 1, so motion slows near
            // each key.
            float alpha = 0.5F - 0.5F * (float) Math.cos(Mth.m_14036_((t - track.times()[i])
                    / (track.times()[i + 1] - track.times()[i]), 0F, 1F) * Math.PI);
            for (int axis = 0; axis < 3; axis++) {
                float value = Mth.m_14179_(alpha, track.values()[i][axis], track.values()[i + 1][axis]);
                // Rotation and translation add weighted values, and translation is also divided by
                // 16. Scale multiplies instead, which is why poseAt resets scales to 1 and the
                // other buffers to 0.
                switch (track.channel()) {
                    case "rotation" -> rotations[track.bone()][axis] += value * weight;
                    case "translation" -> translations[track.bone()][axis] += value / 16F * weight;
                    case "scale" -> scales[track.bone()][axis] *= Mth.m_14179_(weight, 1F, value);
                    default -> {
                    }
                }
            }
        }
    }

    /**
     * Smoothed 0..1 state flags for one entity, plus the tick time of their last update.
     */
    private static final class Transition {
        float time;
        float seat;
        float carry;
        float work;
        float floor;
    }

    /**
     * Weak keys let an entry go once its entity is no longer referenced elsewhere.
     */
    private final Map<PreviewGirlEntity, Transition> transitions = new WeakHashMap<>();

    float[] pose(PreviewGirlEntity entity, float partialTick) {
        float now = entity.f_19797_ + partialTick;
        // A new entry starts seat and carry at the entity's current state, so the first frame does
        // not blend in from 0. work and floor start at 0.
        Transition transition = transitions.computeIfAbsent(entity, key -> {
            Transition created = new Transition();
            created.time = now;
            created.seat = entity.m_20159_() ? 1F : 0F;
            created.carry = entity.isCarried() ? 1F : 0F;
            return created;
        });
        // Frame-rate-independent smoothing. The tick gap is passed through Mth.m_14036_ with
        // bounds 0 and 4, so one tick gives alpha ≈ 0.295 and four ticks give ≈ 0.753.
        float dt = Mth.m_14036_(now - transition.time, 0F, 4F);
        transition.time = now;
        float alpha = 1F - (float) Math.exp(-dt * 0.35F);
        transition.seat += ((entity.m_20159_() ? 1F : 0F) - transition.seat) * alpha;
        transition.carry += ((entity.isCarried() ? 1F : 0F) - transition.carry) * alpha;
        transition.work += ((entity.isPreparingMeal() ? 1F : 0F) - transition.work) * alpha;
        transition.floor += ((entity.m_20202_() instanceof MealSeatEntity ? 1F : 0F) - transition.floor) * alpha;
        float yawDelta = Mth.m_14189_(partialTick, entity.f_20886_, entity.m_6080_())
                - Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        // Time is passed in seconds, at 20 ticks per second. A resting entity contributes no head
        // yaw or pitch.
        return poseAt(now / 20F, Mth.m_14179_(partialTick, entity.moveBlendOld, entity.moveBlend),
                Mth.m_14179_(partialTick, entity.travelOld, entity.travel), transition.seat, transition.carry,
                entity.isResting() ? 0F : yawDelta, entity.isResting() ? 0F : entity.m_146909_(), entity.m_19879_(),
                transition.work, transition.floor, entity.m_20202_() instanceof CarEntity ? 1F : 0F,
                entity.farmPose());
    }

    /**
     * The shorter overloads fill each missing trailing argument with 0.
     */
    float[] poseAt(float time, float moveBlend, float travel, float seat, float carry, float yaw, float pitch, int noiseId) {
        return poseAt(time, moveBlend, travel, seat, carry, yaw, pitch, noiseId, 0F);
    }

    float[] poseAt(float time, float moveBlend, float travel, float seat, float carry, float yaw, float pitch, int noiseId, float work) {
        return poseAt(time, moveBlend, travel, seat, carry, yaw, pitch, noiseId, work, 0F);
    }

    float[] poseAt(float time, float moveBlend, float travel, float seat, float carry, float yaw, float pitch, int noiseId,
                   float work, float floor) {
        return poseAt(time, moveBlend, travel, seat, carry, yaw, pitch, noiseId, work, floor, 0F, 0);
    }

    float[] poseAt(float time, float moveBlend, float travel, float seat, float carry, float yaw, float pitch, int noiseId,
                   float work, float floor, float car, int farmPose) {
        // The buffers are reset on each call because add and the offsets below accumulate into
        // them.
        for (int i = 0; i < 28; i++) {
            Arrays.fill(rotations[i], 0F);
            Arrays.fill(translations[i], 0F);
            Arrays.fill(scales[i], 1F);
        }
        // Sitting suppresses walking, so seat 1 gives a walk weight of 0.
        float walkWeight = Mth.m_14036_(moveBlend, 0F, 1F) * (1F - seat);
        add("breathing", time, 1F);
        add("hair_cloth_sway", time, 0.5F);
        // sit_down is sampled at the fixed time 2, which holds one pose, and seat fades it in.
        add("sit_down", 2F, seat);

        // In a car: lower the root into the seat and force a fully seated pose.
        if (car > 0F) {
            translations[0][1] = -0.62F;
            seat = 1F;
            walkWeight = 0F;
        }

        // The step phase follows the distance travelled.
        float stride = travel / 0.945F;
        // The walk cycle time comes from distance travelled (stride) scaled by 1.2, so it advances
        // with movement rather than with clock time.
        add("walk", stride * 1.2F, walkWeight);

        // Two-bone leg IK for the walk cycle.
        for (int side = 0; side < 2; side++) {
            // Each leg is the chain hip, hip+1, hip+2, starting at bone 11 or 14. Segment lengths
            // come from the vertical gaps between pivots, multiplied by 16.
            int hip = side == 0 ? 11 : 14;
            double upper = (bones.get(hip).y() - bones.get(hip + 1).y()) * 16D;
            double lower = (bones.get(hip + 1).y() - bones.get(hip + 2).y()) * 16D;
            // The phase runs over 0..1, with the second leg half a cycle behind. In the first half
            // the foot target x slides from -4.2 to 4.2 on the ground. In the second half it
            // returns and rises by up to 1.25; for example, p 0.75 gives x 0 and a lift of 1.25.
            float p = (stride + side * 0.5F) % 1F;
            double x = p < 0.5F ? -4.2D + 16.8D * p : 4.2D - 16.8D * (p - 0.5D);
            double y = upper + lower - 0.6D - (p < 0.5F ? 0D : 1.25D * Math.sin((p - 0.5D) * Math.PI * 2D));
            // The knee angle comes from the law of cosines. The ratio is held within -1..1, so an
            // unreachable target straightens or folds the knee instead of giving NaN.
            double knee = -Math.acos(Math.max(-1D, Math.min(1D, (x * x + y * y - upper * upper - lower * lower)
                    / (2D * upper * lower))));
            // The hip angle aims at the target, then subtracts the angle that the bent knee adds.
            double hip0 = Math.atan2(-x, y) - Math.atan2(lower * Math.sin(knee), upper + lower * Math.cos(knee));
            // The seat and floor offsets are fixed angles, while the IK angles count only in
            // proportion to the walk weight.
            rotations[hip][0] = 80F * seat + 5F * floor + (float) Math.toDegrees(hip0) * walkWeight;
            rotations[hip + 1][0] = -80F * seat - 65F * floor + (float) Math.toDegrees(knee) * walkWeight;
            // The foot cancels the hip and knee rotations so it stays level.
            rotations[hip + 2][0] = -(rotations[hip][0] + rotations[hip + 1][0]);
        }

        // This runs after the IK loop, so it overwrites the leg angles set there.
        if (car > 0F) {
            // Fixed driving pose.
            for (int hip : new int[] {11, 14}) {
                rotations[hip][0] = 95F;
                rotations[hip + 1][0] = -120F;
                rotations[hip + 2][0] = 25F;
            }
            for (int arm : new int[] {17, 18, 19, 20}) rotations[arm][0] = 95F;
            rotations[27][0] = -120F;
        }
        rotations[17][0] += 15F * floor;
        rotations[27][0] -= 60F * floor;

        // Slight dip of bone 1 while walking.
        translations[1][1] = -0.0375F * walkWeight;

        // Idle arm sway fades out while walking and mostly while seated: walk 0 with seat 1 gives
        // a weight of 0.25.
        float poseWeight = (1F - walkWeight) * (1F - 0.75F * seat);
        // noiseId shifts the phase, so entities with different ids sway out of step with each
        // other.
        float phase = time + noiseId * 0.43F;
        for (int side = 0; side < 2; side++) {
            int arm = side == 0 ? 5 : 8;
            float outward = side == 0 ? 1F : -1F;
            float a = (float) Math.sin(phase * 1.35D + side * 1.7D);
            float b = (float) Math.sin(phase * 0.67D + side * 2.1D);
            rotations[arm][0] += (1.6F * a + 0.8F * b) * poseWeight;
            rotations[arm][2] += outward * (0.8F + 0.6F * b) * poseWeight;
            rotations[arm + 1][0] += (2F + 1.2F * a) * poseWeight;
            rotations[arm + 2][1] += outward * 1.5F * b * poseWeight;
            rotations[arm + 2][2] += outward * a * poseWeight;
        }
        for (int side = 0; side < 2; side++) {
            int arm = side == 0 ? 5 : 8;
            float wave = (float) Math.sin(time * 2.4D + side * Math.PI);
            // work 1 replaces the sway with an alternating motion in which the two sides are half
            // a wave apart.
            rotations[arm][0] = Mth.m_14179_(work, rotations[arm][0], 48F + 12F * wave);
            rotations[arm + 1][0] = Mth.m_14179_(work, rotations[arm + 1][0], -18F - 8F * wave);
            rotations[arm][2] += work * (side == 0 ? -8F : 8F);
        }
        rotations[2][0] -= 3F * work;
        rotations[3][0] += 6F * work;
        // Carrying holds both arms forward.
        rotations[3][0] += 8F * carry;
        for (int arm : new int[] {5, 8}) {
            // Carry blends toward fixed angles after the work blend, so full carry overrides the
            // work pose.
            rotations[arm][0] = Mth.m_14179_(carry, rotations[arm][0], 55F);
            rotations[arm + 1][0] = Mth.m_14179_(carry, rotations[arm + 1][0], -25F);
        }

        // Head bone 3 turns by the yaw difference, passed through Mth.m_14036_ with bounds ±28,
        // and cut by 30% when fully seated.
        rotations[3][1] -= Mth.m_14036_(yaw, -28F, 28F) * (1F - 0.3F * seat);
        rotations[3][0] += Mth.m_14036_(pitch, -15F, 15F) * (1F - 0.3F * seat);
        // Farm poses apply only when standing and outside a car. Their arm angles are assigned
        // rather than added, so they replace the earlier layers.
        if (farmPose > 0 && car == 0F && seat < 0.1F) {
            float arm = (float) Math.sin(time * 3F);
            // Codes 1, 2, 4, 6 and 7 share the bent pose, and codes 6, 4 and 7 then replace the
            // second arm. Codes 5 and 3 set arms only, and any other code changes nothing.
            if (farmPose == 1 || farmPose == 2 || farmPose == 4 || farmPose == 6 || farmPose == 7) {
                // Bent-over working pose with both arms lowered.
                rotations[1][0] -= 17F;
                rotations[2][0] -= 13F;
                rotations[3][0] += 12F;
                for (int armBone : new int[] {5, 8}) {
                    rotations[armBone][0] = 38F + 8F * arm;
                    rotations[armBone + 1][0] = -30F - 7F * arm;
                }
                if (farmPose == 6) {
                    rotations[8][0] = 55F + 25F * arm;
                    rotations[9][0] = -35F - 15F * arm;
                }
                if (farmPose == 4 || farmPose == 7) {
                    rotations[8][0] = 60F;
                    rotations[10][2] = 55F;
                }
            } else if (farmPose == 5) {
                rotations[8][0] = 12F;
                rotations[9][0] = -25F;
            } else if (farmPose == 3) {
                rotations[8][0] = 55F + 18F * arm;
                rotations[9][0] = -45F + 12F * arm;
                rotations[5][0] = 30F;
            }
        }
        // Bones are visited in index order, so each parent's world matrix must already be final.
        // This requires every parent index to be lower than its child's.
        for (int i = 0; i < 28; i++) {
            Bone bone = bones.get(i);
            Bone parent = bone.parent() < 0 ? null : bones.get(bone.parent());
            // The local transform is the offset from the parent's pivot plus the animated
            // translation, then an XYZ rotation converted from degrees, then the scale.
            Matrix4f local = world[i].identity().translate(
                    bone.x() - (parent == null ? 0F : parent.x()) + translations[i][0],
                    bone.y() - (parent == null ? 0F : parent.y()) + translations[i][1],
                    bone.z() - (parent == null ? 0F : parent.z()) + translations[i][2]);
            local.rotateXYZ(rotations[i][0] * (float) (Math.PI / 180D),
                    rotations[i][1] * (float) (Math.PI / 180D),
                    rotations[i][2] * (float) (Math.PI / 180D)).scale(scales[i][0], scales[i][1], scales[i][2]);
            // Stores world[parent] * local back into world[i].
            if (parent != null) world[bone.parent()].mul(local, local);
            // Translating by the negative pivot makes a model-space vertex at the bone's pivot
            // move with the bone. The copy leaves world[i] unchanged for the child bones that read
            // it.
            new Matrix4f(local).translate(-bone.x(), -bone.y(), -bone.z()).get(matrices, i * 16);
        }
        return matrices;
    }
}
