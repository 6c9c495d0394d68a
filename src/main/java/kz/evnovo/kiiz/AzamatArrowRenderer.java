/*
 * Renders AzamatArrow with the standard arrow projectile texture from the minecraft namespace, so
 * it looks exactly like an ordinary arrow.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class AzamatArrowRenderer extends ArrowRenderer<AzamatArrow> {
    public AzamatArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(AzamatArrow arrow) {
        return new ResourceLocation("minecraft", "textures/entity/projectiles/arrow.png");
    }
}
