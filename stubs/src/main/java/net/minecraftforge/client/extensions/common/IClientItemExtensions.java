// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientItemExtensions: client-side item hooks (arm pose).
package net.minecraftforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    Map<Item, IClientItemExtensions> BY_ITEM = new IdentityHashMap<>();

    // Host/renderers: the extensions an item gave through Item.initializeClient (DEFAULT if none).
    static IClientItemExtensions of(ItemStack stack) { return of(stack.m_41720_()); }

    /**
     * Runs initializeClient on the first lookup, then caches the result. Forge runs it when the
     * item is constructed.
     */
    static IClientItemExtensions of(Item item) {
        return BY_ITEM.computeIfAbsent(item, i -> {
            IClientItemExtensions[] found = {DEFAULT};
            i.initializeClient(e -> found[0] = e);
            return found[0];
        });
    }

    // null: the item renderer uses its own block-entity-without-level renderer
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }

    default HumanoidModel.ArmPose getArmPose(LivingEntity entityLiving, InteractionHand hand, ItemStack itemStack) { return null; }
}
