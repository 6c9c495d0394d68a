/*
 * Registers the client-side renderers for the two quest entity types when the mod event bus asks
 * for renderer registration, on the client only. The necklace renderer draws the necklace item
 * through the game's item renderer, lifted slightly. The feast renderer builds one flat textured
 * rectangle by hand and stretches it along one axis as the entity ages. Both renderers save the
 * pose before changing it and restore it after drawing, so their offsets, rotation and scale don't
 * leak into other rendering.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class QuestClient {
    /**
     * The entity types come from registry suppliers, and their get() is resolved here, when the
     * event fires, not when the class loads.
     */
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(GirlQuestRegistry.LOST.get(), NecklaceRenderer::new);
        event.registerEntityRenderer(GirlQuestRegistry.FEAST.get(), FeastRenderer::new);
    }

    static final class NecklaceRenderer extends EntityRenderer<QuestNecklaceEntity> {
        final ItemRenderer items;

        NecklaceRenderer(EntityRendererProvider.Context context) {
            super(context);
            // The item renderer is taken once from the context and reused on every frame.
            this.items = context.m_174025_();
        }

        @Override
        public ResourceLocation m_5478_(QuestNecklaceEntity entity) {
            // The render method below never reads this texture, because it draws through the item
            // renderer.
            return InventoryMenu.f_39692_;
        }

        @Override
        public void m_7392_(QuestNecklaceEntity entity, float yaw, float partial, PoseStack pose,
                MultiBufferSource source, int light) {
            pose.m_85836_();
            // Lifts the model by 0.06 blocks above the entity's position.
            pose.m_85837_(0.0, 0.06, 0.0);
            // A new stack is built on each frame, and the caller's light value is passed straight
            // through.
            items.m_269128_(new ItemStack(GirlQuestRegistry.NECKLACE.get()), ItemDisplayContext.GROUND, light,
                    OverlayTexture.f_118083_, pose, source, entity.m_9236_(), entity.m_19879_());
            pose.m_85849_();
        }
    }

    static final class FeastRenderer extends EntityRenderer<YurtFeastEntity> {
        FeastRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public ResourceLocation m_5478_(YurtFeastEntity entity) {
            return new ResourceLocation("minecraft", "textures/block/white_wool.png");
        }

        @Override
        public void m_7392_(YurtFeastEntity entity, float yaw, float partial, PoseStack pose,
                MultiBufferSource source, int light) {
            // Scale grows linearly over 100 ticks of age, using the partial tick for smooth
            // motion, and is capped at 1. For example, age 25 with partial 0.5 gives 25.5 / 100 =
            // 0.255, and age 150 gives 1.
            float scale = Math.min(1.0f, (entity.age() + partial) / 100.0f);
            // With age 0 and partial 0 the scale is exactly 0, so nothing is drawn. A negative age
            // is skipped the same way.
            if (scale <= 0.0f) {
                return;
            }
            pose.m_85836_();
            // The lift is applied before the rotation and scale, so the rectangle sits 0.755
            // blocks up whatever its turn.
            pose.m_85837_(0.0, 0.755, 0.0);
            // Rotates by turns times -90 degrees, so 1 turn gives -90 and 4 turns give a full
            // circle.
            pose.m_252781_(Axis.f_252436_.m_252977_(-entity.turns() * 90));
            // Only the third axis is scaled. At full scale the rectangle spans -0.60 to 0.98 in
            // depth, and its width stays 2.5.
            pose.m_85841_(1.0f, 1.0f, scale);
            VertexConsumer consumer = source.m_6299_(RenderType.m_110458_(m_5478_(entity)));
            // Both matrices are read after all the transforms, so every vertex below picks up the
            // lift, rotation and scale.
            Matrix4f matrix = pose.m_85850_().m_252922_();
            Matrix3f normal = pose.m_85850_().m_252943_();
            // Four corners of one rectangle at local height 0, each given as x, y, z, u, v. The
            // texture spans 0 to 1 in both directions across it.
            float[][] vertices = new float[][] {
                    {-1.25f, 0.0f, -0.60f, 0.0f, 0.0f},
                    {-1.25f, 0.0f, 0.98f, 0.0f, 1.0f},
                    {1.25f, 0.0f, 0.98f, 1.0f, 1.0f},
                    {1.25f, 0.0f, -0.60f, 1.0f, 0.0f}
            };
            for (float[] vertex : vertices) {
                // Every corner gets the same opaque tint, the caller's light and an upward normal,
                // so the rectangle is shaded evenly.
                consumer.m_252986_(matrix, vertex[0], vertex[1], vertex[2]).m_6122_(245, 233, 202, 255)
                        .m_7421_(vertex[3], vertex[4]).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                        .m_252939_(normal, 0.0f, 1.0f, 0.0f).m_5752_();
            }
            pose.m_85849_();
        }
    }
}
