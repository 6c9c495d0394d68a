/*
 * Draws the samovar's handle model over its block entity and turns it between 0 and 85 degrees as
 * the POUR property changes. The animation state lives on the Samovar.Base object: the angle at
 * the start of a turn, the direction and the start time. This method updates that state as it
 * draws.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Плавно поворачивает кран самовара при переключении налива. */
final class ValveRenderer implements BlockEntityRenderer<Samovar.Base> {
    @Override
    public void m_6922_(Samovar.Base base, float partial, PoseStack pose,
                       MultiBufferSource source, int light, int overlay) {
        BlockState state = base.m_58900_();
        boolean target = state.m_61143_(Samovar.POUR);
        double time = base.m_58904_().m_46467_() + partial;
        // Progress over 4 ticks, clamped to [0, 1].
        double t = Math.max(0.0, Math.min(1.0, (time - base.start) / 4.0));
        // Smoothstep easing 3t² − 2t³ from the stored angle toward the target; for example t = 0.5
        // gives halfway.
        double angle = base.angle + ((base.turning ? 85 : 0) - base.angle) * t * t * (3 - 2 * t);
        // When POUR flips, even mid-turn, the current eased angle becomes the new start, so the
        // handle reverses without jumping.
        if (base.turning != target) {
            base.angle = angle;
            base.turning = target;
            base.start = time;
        }
        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        pose.m_85836_();
        // Rotates about the block centre by the facing's angle, so the model can be drawn as if
        // facing SOUTH.
        pose.m_252880_(0.5f, 0, 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(-state.m_61143_(Samovar.f_54117_).m_122435_()));
        pose.m_252880_(-0.5f, 0, -0.5f);
        pose.m_85836_();
        // The handle's own turn pivots around x 0.5, z 0.84375 of the block.
        pose.m_252880_(0.5f, 0, 0.84375f);
        pose.m_252781_(Axis.f_252436_.m_252977_((float) angle));
        pose.m_252880_(-0.5f, 0, -0.84375f);
        dispatcher.m_110912_(state.m_61124_(Samovar.HANDLE, true)
            .m_61124_(Samovar.f_54117_, Direction.SOUTH), pose, source, light, overlay);
        // The two pops match the two pushes above.
        pose.m_85849_();
        pose.m_85849_();
    }
}
