package kz.evnovo.kiiz;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * Places a fishing net; a net picked up by sneak-use carries its catch in BlockEntityTag, which
 * placing restores.
 */
public final class FishingNetItem extends BlockItem {
    /**
     * The block is fetched from KiizUi.FISHING_NET when this item is built, so it must be
     * available by then.
     */
    public FishingNetItem() {
        super(KiizUi.FISHING_NET.get(), new Item.Properties());
    }
}
