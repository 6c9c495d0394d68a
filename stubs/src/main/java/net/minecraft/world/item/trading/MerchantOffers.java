// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffers: a list of trades with NBT form.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends ArrayList<MerchantOffer> {
	public MerchantOffers() {}

	public MerchantOffers(CompoundTag tag) {
		ListTag list = tag.m_128437_("Recipes", 10);
		for (int i = 0; i < list.size(); i++) add(new MerchantOffer(list.m_128728_(i)));
	}

	public MerchantOffer m_45389_(ItemStack a, ItemStack b, int hint) {
		if (hint > 0 && hint < size()) {
			MerchantOffer o = get(hint);
			return o.m_45355_(a, b) ? o : null;
		}
		for (MerchantOffer o : this) if (o.m_45355_(a, b)) return o;
		return null;
	}

	public CompoundTag m_45388_() {
		CompoundTag t = new CompoundTag();
		ListTag list = new ListTag();
		for (MerchantOffer o : this) list.add(o.m_45384_());
		t.m_128365_("Recipes", list);
		return t;
	}
}
