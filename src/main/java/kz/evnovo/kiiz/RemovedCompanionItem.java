/*
 * A plain item with no behaviour of its own. The first constructor ignores its flag and caps
 * stacks at 16, and the second uses only the properties it is given.
 */
package kz.evnovo.kiiz;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class RemovedCompanionItem extends Item {
    public RemovedCompanionItem(boolean oldMeal) {
        super(new Item.Properties().m_41487_(16));
    }

    /** All arguments except the properties are ignored. */
    public RemovedCompanionItem(Supplier<?> oldType, int oldPrimary, int oldSecondary,
            Item.Properties properties) {
        super(properties);
    }
}
