// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((Item) null);
	private final Item item;
	private int count;
	private CompoundTag tag;
	private int popTime;

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
		if (this.item != null && this.item.m_41465_()) m_41721_(m_41773_());
	}

	public ItemStack(ItemLike item, int count, CompoundTag tag) {
		this(item, count);
		if (tag != null) this.tag = tag.m_6426_();
	}

	public static ItemStack m_41712_(CompoundTag tag) {
		// Vanilla's version catches runtime exceptions, such as those from a malformed id, and
		// returns the empty stack; here they propagate.
		Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tag.m_128461_("id")));
		if (item == null || item == Items.f_41852_) return f_41583_;
		ItemStack s = new ItemStack(item, tag.m_128445_("Count"));
		if (tag.m_128425_("tag", 10)) s.tag = tag.m_128469_("tag").m_6426_();
		return s;
	}

	public CompoundTag m_41739_(CompoundTag out) {
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
		out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
		out.m_128344_("Count", (byte) count);
		if (tag != null) out.m_128365_("tag", tag.m_6426_());
		return out;
	}

	public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

	public boolean m_246617_(FeatureFlagSet enabled) { return m_41619_() || m_41720_().m_245993_(enabled); }

	public ItemStack m_41620_(int amount) {
		int n = Math.min(amount, count);
		ItemStack s = m_255036_(n);
		m_41774_(n);
		return s;
	}

	public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

	public boolean m_150930_(Item other) { return m_41720_() == other; }

	public InteractionResult m_41661_(UseOnContext ctx) {
		// Vanilla also returns PASS for adventure-mode players without a matching place tag and
		// awards the item-used stat; this stub only delegates.
		return m_41720_().m_6225_(ctx);
	}

	public InteractionResult onItemUseFirst(UseOnContext ctx) { return m_41720_().onItemUseFirst(this, ctx); }

	public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }

	public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }

	public int m_41741_() { return m_41619_() ? 64 : m_41720_().getMaxStackSize(this); }

	public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

	public boolean m_41763_() {
		if (m_41619_() || m_41720_().m_41462_() <= 0) return false;
		return tag == null || !tag.m_128471_("Unbreakable");
	}

	public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

	public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

	public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

	public int m_41776_() { return m_41619_() ? 0 : m_41720_().getMaxDamage(this); }

	/** Adds damage; returns true when the stack broke (it is not shrunk here). */
	public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
		// Vanilla cancels some of the amount through Unbreaking rolls using random and triggers
		// the durability criterion for player; this stub ignores both arguments.
		if (!m_41763_() || amount <= 0) return false;
		int d = m_41773_() + amount;
		m_41721_(d);
		return d >= m_41776_();
	}

	public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
		if (popTime > 0) popTime--;
		if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
	}

	public void m_41678_(Level level, Player player, int amount) { m_41720_().m_7836_(this, level, player); }

	public int m_41779_() { return m_41720_().m_8105_(this); }

	public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

	public CompoundTag m_41783_() { return tag; }

	public CompoundTag m_41784_() {
		if (tag == null) tag = new CompoundTag();
		return tag;
	}

	public CompoundTag m_41698_(String key) {
		if (tag != null && tag.m_128425_(key, 10)) return tag.m_128469_(key);
		CompoundTag t = new CompoundTag();
		m_41700_(key, t);
		return t;
	}

	public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }

	public void m_41751_(CompoundTag t) { tag = t; if (m_41763_()) m_41721_(m_41773_()); }

	public void m_41700_(String key, net.minecraft.nbt.Tag value) { m_41784_().m_128365_(key, value); }

	public Component m_41786_() {
		CompoundTag display = m_41737_("display");
		if (display != null && display.m_128425_("Name", 8)) {
			try {
				// Vanilla parses Name as a full text component and, if it cannot, removes it and
				// falls back to the item name; this stub keeps only the top-level text, or shows
				// the raw string when parsing fails.
				JsonObject o = JsonParser.parseString(display.m_128461_("Name")).getAsJsonObject();
				return Component.m_237113_(o.has("text") ? o.get("text").getAsString() : "");
			} catch (RuntimeException e) {
				return Component.m_237113_(display.m_128461_("Name"));
			}
		}
		return m_41720_().m_7626_(this);
	}

	public ItemStack m_41714_(Component name) {
		if (name == null) {
			CompoundTag display = m_41737_("display");
			if (display != null) display.m_128473_("Name");
			return this;
		}
		JsonObject o = new JsonObject();
		o.addProperty("text", name.getString());
		m_41698_("display").m_128359_("Name", o.toString());
		return this;
	}

	public boolean m_41788_() {
		CompoundTag display = m_41737_("display");
		return display != null && display.m_128425_("Name", 8);
	}

	public Component m_41611_() { return Component.m_237113_("[" + m_41786_().getString() + "]"); }

	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		ItemStack s = new ItemStack(item, count);
		s.popTime = popTime;
		if (tag != null) s.tag = tag.m_6426_();
		return s;
	}

	public ItemStack m_255036_(int n) {
		if (m_41619_()) return f_41583_;
		ItemStack s = m_41777_();
		s.m_41764_(n);
		return s;
	}

	public static boolean m_41728_(ItemStack a, ItemStack b) {
		if (a.m_41619_() && b.m_41619_()) return true;
		return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
	}

	public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

	public static boolean m_150942_(ItemStack a, ItemStack b) {
		if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
		// An empty tag counts as no tag here, so such stacks match; vanilla compares the tag
		// fields directly, so an empty tag and null differ.
		return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
	}

	public int m_41613_() { return m_41619_() ? 0 : count; }

	public void m_41764_(int n) { count = n; }

	public void m_41769_(int n) { m_41764_(count + n); }

	public void m_41774_(int n) { m_41769_(-n); }

	public boolean m_41614_() { return m_41720_().m_41472_(); }

	@Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
