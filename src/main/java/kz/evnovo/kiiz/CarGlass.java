/*
 * Gathers car glass vertices from any number of draws in a frame into one shared builder, then
 * submits them once at the AFTER_BLOCK_ENTITIES stage. buffer() opens the builder in TYPE's mode
 * and format on first use. pending then marks the batch as open so later calls append, and stage()
 * closes it and draws with VertexSorting.f_276450_.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Collects car glass into one buffer and draws it after block entities. */
@Mod.EventBusSubscriber(modid = "kiizui", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CarGlass {
    private static final RenderType TYPE = RenderType.m_110473_(new ResourceLocation("kiizui",
            "textures/entity/tulpar.png"));
    private static final BufferBuilder BUILDER = new BufferBuilder(32_768);
    /**
     * True from the first buffer() call of a frame until stage() draws.
     */
    private static boolean pending;

    static VertexConsumer buffer() {
        if (!pending) {
            BUILDER.m_166779_(TYPE.m_173186_(), TYPE.m_110508_());
            pending = true;
        }
        return BUILDER;
    }

    @SubscribeEvent
    public static void stage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES && pending) {
            // Cleared before drawing, so the next buffer() call opens a fresh batch.
            pending = false;
            TYPE.m_276775_(BUILDER, VertexSorting.f_276450_);
        }
    }
}
