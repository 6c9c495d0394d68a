/*
 * Each frame, after block entities are drawn, this finds mirror blocks near the player, renders
 * the player into a 256x256 offscreen texture and pastes part of that texture onto a quad just in
 * front of each visible mirror's glass. The list of mirror positions is kept between frames and
 * rebuilt only when the level or the player's block changes, or after 8 ticks. For each mirror,
 * Surface moves the camera and the player into the mirror's own frame, region projects the
 * portrait onto the glass and clips it, capture fills the texture and drawGlass plots the quad.
 * The static drawingPlayer flag, raised only inside capture, lets hideLabel drop name tags from
 * the portrait.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

// Not a real-time mirror: the player is rendered into a small offscreen texture,
// then that texture is placed on a quad aligned with the glass surface.
@Mod.EventBusSubscriber(modid = "kiizui", value = Dist.CLIENT)
public final class MirrorReflection {

   /**
    * Positions of mirror blocks whose UPPER property is false, found by the last scan; reused
    * every frame until the next rescan.
    */
   private static final List<BlockPos> nearby = new ArrayList<>();
   /**
    * Together with lastCenter and lastTick, these hold what the last scan was made for, so draw
    * can tell when the list is stale.
    */
   private static Object lastWorld;
   private static BlockPos lastCenter;
   private static int lastTick;
   /**
    * Created on first use and shared by all mirrors: each mirror redraws it in capture just before
    * its own quad is drawn, so the order capture then drawGlass must be kept.
    */
   private static TextureTarget portrait;
   /**
    * True only around the player render call in capture, and reset in its finally block, so labels
    * elsewhere are never hidden.
    */
   private static boolean drawingPlayer;

   /**
    * HALF_WIDTH, BOTTOM and TOP give both the orthographic box of the portrait in blocks and its
    * projected extent in region, so the texture and the quad stay in step; SCALE shrinks the
    * portrait on the glass and LOWER shifts its anchor below the player's feet.
    */
   private static final float SCALE = 0.78F;
   private static final float LOWER = -0.36F;
   private static final float HALF_WIDTH = 1.4F;
   private static final float BOTTOM = -0.35F;
   private static final float TOP = 2.45F;

   @SubscribeEvent
   public static void hideLabel(RenderNameTagEvent event) {

      // Keeps the name tag out of the offscreen portrait; outside capture the event is left
      // untouched.
      if (drawingPlayer) event.setResult(Event.Result.DENY);
   }

   @SubscribeEvent
   public static void draw(RenderLevelStageEvent event) {

      // The event fires for several stages, so without this check the work would run several times
      // per frame.
      if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;

      Minecraft minecraft = Minecraft.m_91087_();
      LocalPlayer player = minecraft.f_91074_;
      if (player == null || player.m_20145_()) return;

      ClientLevel level = minecraft.f_91073_;
      BlockPos playerPos = player.m_20183_();
      // Rescans when the level object or the player's block position changes, or after 8 ticks of
      // the f_19797_ counter; otherwise the old list is used.
      if (level != lastWorld || !playerPos.equals(lastCenter) || player.f_19797_ - lastTick >= 8) {

         lastWorld = level;
         lastCenter = playerPos;
         lastTick = player.f_19797_;
         nearby.clear();

         BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
         // Scans an 11x11 area, 5 blocks tall, around the player's block: 605 positions per
         // rescan.
         for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) for (int dy = -2; dy <= 2; dy++) {

            pos.m_122178_(playerPos.m_123341_() + dx, playerPos.m_123342_() + dy, playerPos.m_123343_() + dz);
            BlockState state = level.m_8055_(pos);
            // pos is overwritten on every pass of the loop, so the list keeps what m_7949_ returns
            // and not pos itself.
            if (state.m_60713_(Furniture.MIRROR.get()) && !state.m_61143_(FloorMirror.UPPER)) nearby.add(pos.m_7949_());
         }
      }
      if (nearby.isEmpty()) return;

      Vec3 camera = event.getCamera().m_90583_();
      float partial = event.getPartialTick();
      Vec3 feet = player.m_20318_(partial);

      for (BlockPos mirror : nearby) {

         BlockState state = level.m_8055_(mirror);
         // The list can be up to 8 ticks old, so a mirror that has since been removed is skipped
         // here.
         if (!state.m_60713_(Furniture.MIRROR.get())) continue;
         // Culls against a box one block wide and two tall, starting at the stored mirror block.
         if (!event.getFrustum().m_113029_(new AABB(mirror, mirror.m_7918_(1, 2, 1)))) continue;

         Direction out = state.m_61143_(FloorMirror.f_54117_);
         Surface surface = new Surface(mirror, out, camera, feet);
         if (!surface.visible()) continue;
         Region region = region(surface);
         if (region == null) continue;

         // The light value is read at the block in front of the glass, so the portrait is lit like
         // the spot the mirror faces.
         capture(minecraft, player, out, partial, LevelRenderer.m_109541_(level, mirror.m_121945_(out)));
         drawGlass(surface, region, event.getPoseStack().m_85850_().m_252922_());
      }
   }

   /**
    * Draws the player once into portrait and puts back the projection, vertex sorting, model-view
    * stack and render target in finally, even when rendering throws.
    */
   private static void capture(Minecraft minecraft, LocalPlayer player, Direction out, float partial, int light) {

      if (portrait == null) {

         portrait = new TextureTarget(256, 256, true, Minecraft.f_91002_);
         // The clear colour has zero alpha, so pixels the player does not cover stay transparent
         // and blend away on the glass.
         portrait.m_83931_(0, 0, 0, 0);
      }

      var projection = new Matrix4f(RenderSystem.getProjectionMatrix());
      VertexSorting sorting = RenderSystem.getVertexSorting();
      PoseStack modelView = RenderSystem.getModelViewStack();
      modelView.m_85836_();
      try {

         modelView.m_85851_();
         RenderSystem.applyModelViewMatrix();
         // Rendering goes to portrait from here on; finally hands it back to minecraft.m_91385_().
         portrait.m_83954_(Minecraft.f_91002_);
         portrait.m_83947_(true);
         // The box is 2.8 by 2.8 blocks, matching the square texture; the player's origin at y=0
         // lands at (0 + 0.35) / 2.8 = 0.125 of the texture's height.
         RenderSystem.setProjectionMatrix(
            new Matrix4f().setOrtho(-HALF_WIDTH, HALF_WIDTH, BOTTOM, TOP, -8, 8),
            VertexSorting.f_276633_
         );

         PoseStack matrices = new PoseStack();
         // The angle depends only on out, so the portrait shows the same view of the player
         // whatever the camera's angle.
         matrices.m_252781_(Axis.f_252436_.m_252977_(180F + out.m_122435_()));
         MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
         EntityRenderDispatcher dispatcher = minecraft.m_91290_();
         drawingPlayer = true;
         dispatcher.m_114382_(player).m_7392_(player, player.m_146908_(), partial, matrices, buffers, light);
         // Flushes the buffered geometry while portrait is still the target; flushing after
         // finally would draw into the main target.
         buffers.m_109911_();
      } finally {

         drawingPlayer = false;
         minecraft.m_91385_().m_83947_(true);
         RenderSystem.setProjectionMatrix(projection, sorting);
         modelView.m_85849_();
         RenderSystem.applyModelViewMatrix();
      }
   }

   /**
    * Edges are in mirror space: x along the glass from its centre line, y up from the base of the
    * mirror block; the u and v fields are the texture coordinates at those edges.
    */
   record Region(double left, double right, double bottom, double top, float uLeft, float uRight, float vBottom, float vTop) {}

   static Region region(Surface mirror) {

      // The mirrored player stands playerD behind the glass, so a line from the camera to that
      // image crosses the glass at the fraction camD / (camD + playerD) of the way; with camD =
      // playerD = 1 this gives 0.5.
      double scale = mirror.camD / (mirror.camD + mirror.playerD);
      double centreX = mirror.camX + (mirror.playerX - mirror.camX) * scale;
      double centreY = mirror.camY + (mirror.playerY + LOWER - mirror.camY) * scale;
      // At scale 0.5 the portrait is 0.78 * 0.5 = 0.39 of life size, so it reaches 1.4 * 0.39 =
      // 0.546 either side of centreX before the ±0.278 clip below.
      double portraitScale = SCALE * scale;
      double px0 = centreX - HALF_WIDTH * portraitScale;
      double px1 = centreX + HALF_WIDTH * portraitScale;
      double py0 = centreY + BOTTOM * portraitScale;
      double py1 = centreY + TOP * portraitScale;

      // Clip the projected portrait to the glass area of the mirror.
      double left = Math.max(px0, -0.278D);
      double right = Math.min(px1, 0.278D);
      double bottom = Math.max(py0, 0.27D);
      double top = Math.min(py1, 1.622D);
      // Null means the portrait misses the glass entirely, and draw then skips this mirror.
      if (left >= right || bottom >= top) return null;

      return new Region(
         left, right, bottom, top,
         (float) ((px1 - left) / (px1 - px0)),
         (float) ((px1 - right) / (px1 - px0)),
         (float) ((bottom - py0) / (py1 - py0)),
         (float) ((top - py0) / (py1 - py0))
      );
   }

   private static void drawGlass(Surface mirror, Region region, Matrix4f pose) {

      // The depth test lets nearer geometry hide the quad, and blending lets the transparent
      // pixels of the portrait show the glass behind; the tint is reset afterwards so later draws
      // are not coloured.
      RenderSystem.enableDepthTest();
      RenderSystem.setShader(GameRenderer::m_172817_);
      RenderSystem.setShaderTexture(0, portrait.m_83975_());
      RenderSystem.setShaderColor(0.96F, 0.98F, 1.0F, 1.0F);
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();

      BufferBuilder builder = Tesselator.m_85913_().m_85915_();
      builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
      vertex(builder, pose, mirror, region.left, region.bottom, region.uLeft, region.vBottom);
      vertex(builder, pose, mirror, region.right, region.bottom, region.uRight, region.vBottom);
      vertex(builder, pose, mirror, region.right, region.top, region.uRight, region.vTop);
      vertex(builder, pose, mirror, region.left, region.top, region.uLeft, region.vTop);
      BufferUploader.m_231202_(builder.m_231175_());

      RenderSystem.setShaderColor(1, 1, 1, 1);
      RenderSystem.disableBlend();
   }

   /**
    * Turns mirror-space (localX, y) into a point relative to the camera: the glass runs along (nz,
    * -nx), the same axis Surface uses for camX and playerX, and the quad sits 0.002 blocks out
    * along the normal so it is not drawn level with the glass face.
    */
   private static void vertex(VertexConsumer out, Matrix4f pose, Surface mirror, double localX, double y, float u, float v) {

      out.m_252986_(
         pose,
         (float) (mirror.ox + localX * mirror.nz + mirror.nx * 0.002D - mirror.eye.f_82479_),
         (float) (mirror.y0 + y - mirror.eye.f_82480_),
         (float) (mirror.oz - localX * mirror.nx + mirror.nz * 0.002D - mirror.eye.f_82481_)
      ).m_7421_(u, v).m_5752_();
   }

   /**
    * Puts the camera and the player into the mirror's frame: the D values are signed distances out
    * along the facing, the X values are offsets along the glass, and the Y values are heights
    * above the mirror block's base.
    */
   static final class Surface {

      final int nx;
      final int nz;
      final double ox;
      final double oz;
      final double y0;
      final double camD;
      final double camX;
      final double camY;
      final double playerD;
      final double playerX;
      final double playerY;
      final Vec3 eye;

      Surface(BlockPos pos, Direction out, Vec3 camera, Vec3 player) {

         nx = out.m_122429_();
         nz = out.m_122431_();
         eye = camera;
         // The glass plane lies 0.0525 blocks out from the block centre along the facing; for a
         // south-facing mirror (nx 0, nz 1), camD is camera z minus oz and camX is camera x minus
         // ox.
         ox = pos.m_123341_() + 0.5D + nx * 0.0525D;
         oz = pos.m_123343_() + 0.5D + nz * 0.0525D;
         y0 = pos.m_123342_();
         camD = (camera.f_82479_ - ox) * nx + (camera.f_82481_ - oz) * nz;
         camX = (camera.f_82479_ - ox) * nz - (camera.f_82481_ - oz) * nx;
         camY = camera.f_82480_ - y0;
         playerD = (player.f_82479_ - ox) * nx + (player.f_82481_ - oz) * nz;
         playerX = (player.f_82479_ - ox) * nz - (player.f_82481_ - oz) * nx;
         playerY = player.f_82480_ - y0;
      }

      boolean visible() {

         // The camera and the player must both be in front of the glass, the player within 5.5
         // blocks of it and less than 3 blocks to either side.
         return camD > 0.035D && playerD > 0.025D && playerD < 5.5D && Math.abs(playerX) < 3.0D;
      }
   }
}
