/*
 * Draws the Azamat entity as a humanoid with a 64x64 texture, adding hair and helmet layers on
 * top. Body setup blends the whole figure toward lying flat as homeRestBlend rises, interpolating
 * from homeRestOld by partial tick. The nested model sets arm poses from the held item, then
 * overrides limb angles in order: resting (which returns early), riding a CarEntity, AKM recoil,
 * waving, nodding and reaching for a door, with RescueClient.kneel applied last on both paths.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class AzamatRenderer extends HumanoidMobRenderer<AzamatEntity, AzamatRenderer.Model> {
    public AzamatRenderer(EntityRendererProvider.Context context) {
        // 0.45F is the shadow radius.
        super(context, new Model(), 0.45F);
        m_115326_(new AzamatHairLayer(this));
        m_115326_(new AzamatHelmetLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(AzamatEntity entity) {
        return new ResourceLocation("kiizui", "textures/entity/azamat.png");
    }

    @Override
    protected void m_7523_(AzamatEntity entity, PoseStack pose, float bob, float bodyYaw, float partialTick) {
        super.m_7523_(entity, pose, bob, bodyYaw, partialTick);
        // At rest 1 the pose rises 0.115, shifts -0.9 on z and turns 90 degrees after super's
        // rotations; at 0.5 that is 0.0575, -0.45 and 45 degrees.
        float rest = Mth.m_14179_(partialTick, entity.homeRestOld, entity.homeRestBlend);
        pose.m_85837_(0.0, 0.115 * rest, -0.9 * rest);
        pose.m_252781_(Axis.f_252529_.m_252977_(90.0F * rest));
    }

    public static final class Model extends HumanoidModel<AzamatEntity> {
        public Model() { super(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64).m_171564_()); }

        @Override
        public void m_6973_(AzamatEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // Set before super so its arm math uses them; the second arm is always empty.
            f_102816_ = entity.m_21205_().m_150930_(KiizUi.AKM.get()) ? ArmPose.BOW_AND_ARROW : entity.m_21205_().m_41619_() ? ArmPose.EMPTY : ArmPose.ITEM;
            f_102815_ = ArmPose.EMPTY;
            super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // Reset each frame because the resting branch sets these to -2 and model parts keep
            // values between frames.
            f_102808_.f_104202_ = 0.0F;
            f_102809_.f_104202_ = 0.0F;
            // Straightens head and legs and tilts the arms slightly outward, then kneels and skips
            // every later override.
            if (entity.homeResting()) {
                f_102808_.f_104202_ = -2.0F;
                f_102809_.f_104202_ = -2.0F;
                f_102808_.f_104203_ = f_102808_.f_104204_ = 0.0F;
                f_102811_.f_104203_ = f_102812_.f_104203_ = 0.0F;
                f_102811_.f_104205_ = 0.07F;
                f_102812_.f_104205_ = -0.07F;
                f_102813_.f_104203_ = f_102814_.f_104203_ = 0.0F;
                f_102813_.f_104204_ = f_102814_.f_104204_ = 0.0F;
                RescueClient.kneel(this, entity, ageInTicks);
                return;
            }
            if (entity.m_20202_() instanceof CarEntity) {
                // Arms forward at -0.55, legs raised to -1.4137 and splayed by 0.16 each way.
                f_102811_.f_104203_ = f_102812_.f_104203_ = -0.55F; f_102811_.f_104204_ = f_102812_.f_104204_ = 0.0F;
                f_102813_.f_104203_ = f_102814_.f_104203_ = -1.4137F; f_102813_.f_104204_ = 0.16F; f_102814_.f_104204_ = -0.16F;
                f_102813_.f_104205_ = 0.03F; f_102814_.f_104205_ = -0.03F;
            }
            if (entity.m_21205_().m_150930_(KiizUi.AKM.get())) {
                // gunRecoilTicks of 2 lowers both values by 0.4 times 0.1, that is 0.04.
                float recoil = entity.gunRecoilTicks / 5.0F;
                f_102811_.f_104203_ -= recoil * 0.1F;
                f_102812_.f_104203_ -= recoil * 0.1F;
            }
            if (entity.waveTicks > 0 && !entity.m_21205_().m_150930_(KiizUi.AKM.get())) {
                // The elapsed wave ticks plus the current tick fraction, clamped to 0-1, feed
                // AzamatGesture.amount, whose result blends one arm toward the wave angles.
                float progress = AzamatGesture.amount(AzamatGesture.DURATION - entity.waveTicks + Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F));
                f_102811_.f_104203_ = Mth.m_14179_(progress, f_102811_.f_104203_, -1.15F);
                f_102811_.f_104204_ = Mth.m_14179_(progress, f_102811_.f_104204_, -0.12F);
                f_102811_.f_104205_ = Mth.m_14179_(progress, f_102811_.f_104205_, -0.08F);
            }
            // Head wobbles by up to 0.15 along a sine of age.
            if (entity.nodTicks > 0) f_102808_.f_104203_ += (float) Math.sin(ageInTicks * 0.4F) * 0.15F;
            if (entity.doorReachTicks > 0) {
                // Half a sine over 12 ticks: doorReachTicks 12 gives 0, 6 gives 1, so the arm
                // reaches out fully midway and returns.
                float extension = (float) Math.sin(Math.PI * (12 - entity.doorReachTicks + Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F)) / 12.0);
                f_102811_.f_104203_ = Mth.m_14179_(extension, f_102811_.f_104203_, -1.05F);
                f_102811_.f_104204_ = -0.25F * extension;
            }
            // Applied last here, as in the resting branch.
            RescueClient.kneel(this, entity, ageInTicks);
        }
    }
}
