/*
 * Draws the waving cloth for a flag's base block entity as a grid of COLUMNS by ROWS cells sharing
 * one texture, each cell emitted as a front quad and a back quad. The cloth sits beside the pole,
 * turned to the flag's facing. It is raised 7 blocks when the full pole exists and stays at the
 * base otherwise. Positions and normals come from KazakhstanFlagWave, driven by a time value built
 * from world time, partial ticks and a per-position phase.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class KazakhstanFlagRenderer implements BlockEntityRenderer<KazakhstanFlagBlockEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("kiizui", "textures/block/kazakhstan_flag.png");

    public KazakhstanFlagRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public int m_142163_() {
        // Flags are drawn up to 96 blocks away.
        return 96;
    }

    @Override
    public boolean m_5932_(KazakhstanFlagBlockEntity flag) {
        // Always true, so the cloth still draws when the base cell itself is off screen.
        return true;
    }

    @Override
    public void m_6922_(KazakhstanFlagBlockEntity flag, float partial, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
        // Only the base draws; without a level there is no time or pole height to read.
        if (flag.m_58904_() == null || flag.m_58900_().m_61143_(KazakhstanFlagBlock.PART) != 0) return;
        Direction facing = flag.m_58900_().m_61143_(KazakhstanFlagBlock.FACING);
        // Adding the packed position modulo 997 shifts each flag's phase, so neighbouring flags do
        // not wave in step.
        double time = flag.m_58904_().m_46467_() + partial + Math.floorMod(flag.m_58899_().m_121878_(), 997);
        poses.m_85836_();
        // The pivot is the block centre; a tall pole lifts the cloth by 7, putting its top edge
        // (4.45 in vertex) at about 11.45 blocks above the base.
        poses.m_85837_(0.5D, KazakhstanFlagBlockEntity.isTall(flag.m_58904_(), flag.m_58899_()) ? 7D : 0D, 0.5D);
        poses.m_252781_(Axis.f_252436_.m_252977_(360F - facing.m_122435_()));
        VertexConsumer out = buffers.m_6299_(RenderType.m_110452_(TEXTURE));
        PoseStack.Pose pose = poses.m_85850_();
        // Each cell is drawn twice, once per side, with opposite winding.
        for (int y = 0; y < KazakhstanFlagWave.ROWS; y++) for (int x = 0; x < KazakhstanFlagWave.COLUMNS; x++) {
            // u and U are the cell's left and right coordinates and v and V its top and bottom,
            // all in 0 to 1, used for both texture and position.
            float u = x / (float) KazakhstanFlagWave.COLUMNS;
            float U = (x + 1) / (float) KazakhstanFlagWave.COLUMNS;
            float v = y / (float) KazakhstanFlagWave.ROWS;
            float V = (y + 1) / (float) KazakhstanFlagWave.ROWS;
            vertex(out, pose, u, v, time, light, overlay, -1);
            vertex(out, pose, U, v, time, light, overlay, -1);
            vertex(out, pose, U, V, time, light, overlay, -1);
            vertex(out, pose, u, V, time, light, overlay, -1);
            vertex(out, pose, u, V, time, light, overlay, 1);
            vertex(out, pose, U, V, time, light, overlay, 1);
            vertex(out, pose, U, v, time, light, overlay, 1);
            vertex(out, pose, u, v, time, light, overlay, 1);
        }
        poses.m_85849_();
    }

    private static void vertex(VertexConsumer out, PoseStack.Pose pose, float u, float v, double time, int light, int overlay, int side) {
        float z = KazakhstanFlagWave.depth(u, v, time);
        // The top edge is at 4.45 and falls 1.5 across v, and sag lowers the cloth toward the free
        // end.
        float y = 4.45F - 1.5F * v + KazakhstanFlagWave.sag(u, v, time);
        // Slopes of the surface in block units: the cloth is 3 blocks wide and 1.5 blocks tall.
        float dzdu = (KazakhstanFlagWave.depth(u + .001F, v, time) - KazakhstanFlagWave.depth(u - .001F, v, time)) / .006F;
        float dzdy = -(KazakhstanFlagWave.depth(u, v + .001F, time) - KazakhstanFlagWave.depth(u, v - .001F, time)) / .003F;
        // Normalises (−dzdu, −dzdy, 1); side flips it so each face's normal points away from its
        // own side.
        float length = (float) Math.sqrt(1F + dzdu * dzdu + dzdy * dzdy);
        // x runs from 0.1 to 3.1 blocks from the pole centre as u goes from 0 to 1, and opaque
        // white colour leaves the texture unchanged.
        out.m_252986_(pose.m_252922_(), .1F + 3F * u, y, z).m_6122_(255, 255, 255, 255)
                .m_7421_(u, v).m_86008_(overlay).m_85969_(light)
                .m_252939_(pose.m_252943_(), -side * dzdu / length, -side * dzdy / length, side / length).m_5752_();
    }
}
