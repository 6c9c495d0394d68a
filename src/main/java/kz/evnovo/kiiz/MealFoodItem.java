/*
 * Defines both table foods with one class, where the drink flag picks the food values (4 and 0.4
 * for the drink, 8 and 0.8 otherwise), which effect is applied for 6000 ticks at full chance, and
 * the drink or eat animation. Both share the 32-tick use time and the mesh renderer in
 * MealFoodRenderer.
 */
package kz.evnovo.kiiz;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** The two foods served at the table; both are edible. */
public final class MealFoodItem extends Item {
    private final boolean drink;

    public MealFoodItem(boolean drink) {
        super(new Item.Properties().m_41487_(16)
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(drink ? 4 : 8).m_38758_(drink ? 0.4F : 0.8F)
                .m_38765_() // edible even when full
                .m_38762_(new MobEffectInstance(drink
                    ? MobEffects.f_19596_ : MobEffects.f_19600_, 6000, 0), 1.0F)
                .m_38767_()));
        this.drink = drink;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return drink ? UseAnim.DRINK : UseAnim.EAT;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The same use time for both foods, whichever animation plays.
        return 32;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> c) {
        c.accept(new IClientItemExtensions() {
            // Both items hand back the one shared renderer, which tells them apart by the stack's
            // item.
            public BlockEntityWithoutLevelRenderer getCustomRenderer() { return MealFoodRenderer.INSTANCE; }
        });
    }
}
