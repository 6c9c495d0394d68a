package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Footprint of the dastarkhan in blocks relative to the root cell: collision
 * boxes, occupied cells, and seat positions. Shared by the solid shape and the
 * cell raster so the two cannot drift.
 */
final class MealLayout {
    private MealLayout() {}

    /** Boxes {x0, y0, z0, x1, y1, z1}, measured from the root cell's centre. */
    static final double[][] BOXES = {
        {-1.375, 0, -0.72, 1.375, 0.74, 1.10}, // table
        {-2.5625, 0, -0.75, -1.6875, 0.44, 1.25}, // left seat
        {1.6875, 0, -0.75, 2.5625, 0.44, 1.25},  // right seat
        {-1.00, 0, 1.75, 1.00, 0.44, 2.625},   // foot seat
    };

    static VoxelShape shape(int dx, int dz) {
        VoxelShape shape = Shapes.m_83040_();
        for (double[] b : BOXES) {
            // Box edges shifted from root-centre coordinates into this cell's 0..1 space and
            // clipped to it.
            double x0 = Math.max(0, b[0] + 0.5 - dx), x1 = Math.min(1, b[3] + 0.5 - dx);
            double z0 = Math.max(0, b[2] + 0.5 - dz), z1 = Math.min(1, b[5] + 0.5 - dz);
            // The box does not reach this cell.
            if (x1 <= x0 || z1 <= z0) continue;
            shape = Shapes.m_83110_(shape, Shapes.m_83048_(x0, 0, z0, x1, b[4], z1));
        }
        // Merged into as few boxes as possible since the result is cached per cell.
        return shape.m_83296_();
    }

    /** Offsets of every cell whose shape is not empty. */
    static final List<BlockPos> CELLS = new ArrayList<>();

    static {
        // Same range as MealBlock's DX and DZ properties, so every listed cell can be expressed as
        // a state.
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -1; dz <= 3; dz++)
                if (!shape(dx, dz).m_83281_()) CELLS.add(new BlockPos(dx, 0, dz));
    }

    /** Sitting position for a seat (0 left, 1 right, 2 foot). */
    static Vec3 seat(BlockPos root, int seat) {
        // Seats sit 0.43125 up, just below the seat boxes' top of 0.44.
        return new Vec3(root.m_123341_() + 0.5 + (seat == 0 ? -2.125 : seat == 1 ? 2.125 : 0),
            root.m_123342_() + 0.43125, root.m_123343_() + 0.5 + (seat == 2 ? 2.1875 : 0.25));
    }

    /** Ground position outside a seat. */
    static Vec3 outside(BlockPos root, int seat) {
        // 3.7 blocks out places the rider beyond the seat boxes, which end at 2.5625 and 2.625.
        return new Vec3(root.m_123341_() + 0.5 + (seat == 0 ? -3.7 : seat == 1 ? 3.7 : 0),
            root.m_123342_(), root.m_123343_() + 0.5 + (seat == 2 ? 3.7 : 0.25));
    }

    static float yaw(int seat) {
        return seat == 0 ? -90F : seat == 1 ? 90F : 180F;
    }

    /** Eased reveal: parts appear one after another, 22 ticks apart. */
    static float phase(double ticks, int index) {
        // Each part takes 24 ticks to grow and starts 22 after the previous; with seven groups the
        // last finishes at tick 156, so 160 shows all fully built.
        double x = Math.max(0, Math.min(1, (ticks - index * 22) / 24.0));
        // Smoothstep easing: 0 and 1 at the ends, 0.5 at the midpoint.
        return (float) (x * x * (3 - 2 * x));
    }
}
