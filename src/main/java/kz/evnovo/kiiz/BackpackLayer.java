/*
 * Draws a backpack on players for whom m_20145_ is false and BackpackWear.visible is true. The
 * pose is pushed, moved with the parent model's f_102810_ part, optionally scaled when the chest
 * slot holds a stack, drawn with one shared BackpackModel, and popped.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EquipmentSlot;

public final class BackpackLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * One model per layer, reused for every player and frame this layer renders.
     */
    private final BackpackModel bag = new BackpackModel();

    public BackpackLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (player.m_20145_() || !BackpackWear.visible(player)) return;
        pose.m_85836_();
        // Applying the part's transform makes the bag follow that part of the model.
        m_117386_().f_102810_.m_104299_(pose);
        // widen the bag to fit over chest armour
        if (!player.m_6844_(EquipmentSlot.CHEST).m_41619_()) pose.m_85841_(1.12f, 1f, 1.18f);
        bag.render(pose, buffers, light);
        pose.m_85849_();
    }
}
