/*
 * A model cube that draws its own list of vertex groups in place of a box, letting a model part
 * carry freely shaped faces.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.EnumSet;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

final class SculptedMeshCube extends ModelPart.Cube {
    /**
     * Each vertex holds eight floats: position x, y and z in sixteenths, texture u and v, then
     * normal x, y and z.
     */
    private final float[][][] faces;

    SculptedMeshCube(float[][][] faces) {
        // The 1×1×1 box and 1024 texture size given to super are never drawn; m_171332_ below
        // emits only faces.
        super(0, 0, 0f, 0f, 0f, 1f, 1f, 1f, 0f, 0f, 0f, false, 1024f, 1024f, EnumSet.allOf(Direction.class));
        this.faces = faces;
    }

    @Override
    public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        for (float[][] quad : this.faces) {
            for (float[] vertex : quad) {
                consumer.m_252986_(pose.m_252922_(), vertex[0] / 16F, vertex[1] / 16F, vertex[2] / 16F)
                        .m_85950_(red, green, blue, alpha)
                        .m_7421_(vertex[3], vertex[4])
                        .m_86008_(overlay)
                        .m_85969_(light)
                        .m_252939_(pose.m_252943_(), vertex[5], vertex[6], vertex[7])
                        .m_5752_();
            }
        }
    }
}
