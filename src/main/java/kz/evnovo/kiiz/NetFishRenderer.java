package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders a loose raw fish with {@link FishingNetRenderer}'s fish model and texture.
 */
public final class NetFishRenderer extends EntityRenderer<NetFishEntity> {

   public NetFishRenderer(EntityRendererProvider.Context context) {

      super(context);
      f_114477_ = 0.13F; // A touch of shadow.
      // Loads the fish model shared with the net renderer before the first frame.
      FishingNetRenderer.loadParts();
   }

   @Override
   public ResourceLocation m_5478_(NetFishEntity entity) {

      return FishingNetRenderer.FISH_TEX;
   }

   @Override
   public void m_7392_(NetFishEntity fish, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {

      pose.m_85836_();
      pose.m_85837_(0.0D, 0.1D, 0.0D); // Slight lift above the floor.
      pose.m_252781_(Axis.f_252436_.m_252977_(fish.m_146908_())); // Aligns with entity facing.
      float time = fish.f_19797_ + partial;
      // Flat in water, tilted and flopping on land.
      pose.m_252781_(Axis.f_252403_.m_252977_(fish.m_20069_() ? 0.0F : 50.0F + (float) Math.sin(time * 0.5D) * 30.0F));
      FishingNetRenderer.drawFish(pose, buffers, light, time);
      pose.m_85849_();

      // The parent call comes after the pose is popped, so the shadow and label ignore the tilt.
      super.m_7392_(fish, yaw, partial, pose, buffers, light);
   }
}
