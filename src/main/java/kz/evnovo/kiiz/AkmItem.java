/*
 * Defines an item that stacks to one. On the client, an AzamatEntity holding it raises it in the
 * bow-and-arrow arm pose while it has a target.
 */
package kz.evnovo.kiiz;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class AkmItem extends Item {
    public AkmItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // Returning null leaves the pose to the default handling, so other holders and an
                // Azamat without a target hold the item normally.
                return entity instanceof AzamatEntity azamat && azamat.m_5448_() != null
                        ? HumanoidModel.ArmPose.BOW_AND_ARROW
                        : null;
            }
        });
    }
}
