/*
 * Builds a trader's daily offer list by shuffling a copy of the fixed item pool and selling the
 * first COUNT items at PRICE each. The shuffle seed comes only from a place UUID and a day number.
 * So the same place on the same day always gets the same offers, and a new day gives a new
 * selection.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Дневной ассортимент степного торговца: пять товаров по 20 изумрудов. */
final class TraderStock {
    static final int PRICE = 20;
    static final int COUNT = 5;
    static final Item[] POOL = {
        Items.f_42430_, Items.f_42388_, Items.f_42393_, Items.f_42476_,
        Items.f_42477_, Items.f_42478_, Items.f_42479_, Items.f_42472_,
        Items.f_42473_, Items.f_42474_, Items.f_42475_, Items.f_42480_,
        Items.f_42481_, Items.f_42482_, Items.f_42483_
    };

    /**
     * floorDiv rounds toward negative infinity, so time -1 maps to day -1 rather than day 0; each
     * 24000 ticks is one day.
     */
    static long day(long time) { return Math.floorDiv(time, 24000L); }

    static MerchantOffers create(UUID place, long day) {
        List<Item> list = new ArrayList<>(Arrays.asList(POOL));
        // Both UUID halves are mixed, one of them rotated, and the day is multiplied by a large
        // odd constant, so neighbouring days or places give unrelated seeds.
        long seed = place.getMostSignificantBits()
            ^ Long.rotateLeft(place.getLeastSignificantBits(), 17)
            ^ day * 0x9E3779B97F4A7C15L;
        Collections.shuffle(list, new Random(seed));
        MerchantOffers offers = new MerchantOffers();
        // COUNT must not exceed the pool size (15 items) or list.get throws.
        for (int i = 0; i < COUNT; i++) {
            // Each offer takes PRICE emeralds for one pool item, with 64 uses and no
            // experience.
            offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, PRICE),
                new ItemStack(list.get(i)), 64, 0, 0f));
        }
        return offers;
    }
}
