// Stand-in for Minecraft's net.minecraft.world.item.trading.MerchantOffer: one trade (costs, result, uses).
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemStack baseCostA;
	private final ItemStack costB;
	private final ItemStack result;
	private int uses;
	private final int maxUses;
	private boolean rewardExp = true;
	private int specialPriceDiff;
	private int demand;
	private final float priceMultiplier;
	private final int xp;

	public MerchantOffer(CompoundTag t) {
		baseCostA = ItemStack.m_41712_(t.m_128469_("buy"));
		costB = ItemStack.m_41712_(t.m_128469_("buyB"));
		result = ItemStack.m_41712_(t.m_128469_("sell"));
		uses = t.m_128451_("uses");
		maxUses = t.m_128425_("maxUses", 99) ? t.m_128451_("maxUses") : 4;
		rewardExp = !t.m_128425_("rewardExp", 1) || t.m_128471_("rewardExp");
		xp = t.m_128425_("xp", 3) ? t.m_128451_("xp") : 1;
		priceMultiplier = t.m_128457_("priceMultiplier");
		specialPriceDiff = t.m_128451_("specialPrice");
		demand = t.m_128451_("demand");
	}

	public MerchantOffer(ItemStack a, ItemStack result, int maxUses, int xp, float mult) { this(a, ItemStack.f_41583_, result, maxUses, xp, mult); }

	public MerchantOffer(ItemStack a, ItemStack b, ItemStack result, int maxUses, int xp, float mult) { this(a, b, result, 0, maxUses, xp, mult); }

	public MerchantOffer(ItemStack a, ItemStack b, ItemStack result, int uses, int maxUses, int xp, float mult) { this(a, b, result, uses, maxUses, xp, mult, 0); }

	public MerchantOffer(ItemStack a, ItemStack b, ItemStack result, int uses, int maxUses, int xp, float mult, int demand) {
		baseCostA = a;
		costB = b;
		this.result = result;
		this.uses = uses;
		this.maxUses = maxUses;
		this.xp = xp;
		this.priceMultiplier = mult;
		this.demand = demand;
	}

	public ItemStack m_45358_() {
		int n = baseCostA.m_41613_();
		int extra = Math.max(0, (int) Math.floor(n * demand * priceMultiplier));
		return baseCostA.m_255036_(Math.max(1, Math.min(n + extra + specialPriceDiff, baseCostA.m_41741_())));
	}

	public ItemStack m_45364_() { return costB; }

	public ItemStack m_45368_() { return result; }

	public ItemStack m_45370_() { return result.m_41777_(); }

	public int m_45371_() { return uses; }

	public void m_45374_() { uses++; }

	public boolean m_45380_() { return uses >= maxUses; }

	public CompoundTag m_45384_() {
		CompoundTag t = new CompoundTag();
		t.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
		t.m_128365_("sell", result.m_41739_(new CompoundTag()));
		t.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
		t.m_128405_("uses", uses);
		t.m_128405_("maxUses", maxUses);
		t.m_128379_("rewardExp", rewardExp);
		t.m_128405_("xp", xp);
		t.m_128350_("priceMultiplier", priceMultiplier);
		t.m_128405_("specialPrice", specialPriceDiff);
		t.m_128405_("demand", demand);
		return t;
	}

	public boolean m_45355_(ItemStack a, ItemStack b) {
		return isRequiredItem(a, m_45358_()) && a.m_41613_() >= m_45358_().m_41613_()
				&& isRequiredItem(b, costB) && b.m_41613_() >= costB.m_41613_();
	}

	/**
	 * This differs from vanilla in two cases. First, an empty cost accepts any offered stack,
	 * where vanilla needs that slot empty. Second, a cost with a tag needs an exactly equal tag,
	 * where vanilla lets the offered tag hold extra entries.
	 */
	private boolean isRequiredItem(ItemStack offered, ItemStack cost) {
		if (cost.m_41619_() && offered.m_41619_()) return true;
		if (!offered.m_41720_().equals(cost.m_41720_()) && !cost.m_41619_()) return false;
		return cost.m_41619_() || !cost.m_41782_() || offered.m_41782_() && offered.m_41783_().equals(cost.m_41783_());
	}

	public boolean m_45361_(ItemStack a, ItemStack b) {
		if (!m_45355_(a, b)) return false;
		a.m_41774_(m_45358_().m_41613_());
		if (!costB.m_41619_()) b.m_41774_(costB.m_41613_());
		return true;
	}

	@Override public String toString() { return m_45358_() + (costB.m_41619_() ? "" : " + " + costB) + " -> " + result + " (" + uses + "/" + maxUses + ")"; }
}
