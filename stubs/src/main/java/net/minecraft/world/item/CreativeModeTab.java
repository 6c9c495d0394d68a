// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: a titled tab whose items come from a generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;
	private List<ItemStack> displayItems = new ArrayList<>();

	CreativeModeTab(Builder b) {
		displayName = b.displayName;
		iconGenerator = b.iconGenerator;
		displayItemsGenerator = b.displayItemsGenerator;
	}

	public static Builder builder() { return new Builder(); }

	/** Runs the generator into a plain list; the Forge event adds/removes entries through {@link #m_260957_}. */
	public void m_269498_(ItemDisplayParameters params) {
		List<ItemStack> out = new ArrayList<>();
		// The visibility is dropped and every stack goes into one list. Vanilla keeps separate tab
		// and search-tab lists, rejects stacks whose count is not one or that repeat, and skips
		// items that the feature flags do not enable.
		displayItemsGenerator.m_257865_(params, (stack, vis) -> out.add(stack));
		displayItems = out;
	}

	public Collection<ItemStack> m_260957_() { return displayItems; }

	public void setDisplayItems(List<ItemStack> items) { displayItems = new ArrayList<>(items); }

	@Override public String toString() { return "CreativeModeTab[" + (displayName == null ? "" : displayName.getString()) + "]"; }

	public static class Builder {
		Component displayName = Component.m_237119_();
		Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
		DisplayItemsGenerator displayItemsGenerator = (p, o) -> {};

		public Builder m_257941_(Component title) { displayName = title; return this; }

		public Builder m_257737_(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }

		public Builder m_257501_(DisplayItemsGenerator g) { displayItemsGenerator = g; return this; }

		public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
	}

	public interface DisplayItemsGenerator {
		void m_257865_(ItemDisplayParameters params, Output output);
	}

	public record ItemDisplayParameters(FeatureFlagSet f_268709_, boolean f_268429_) {
		public ItemDisplayParameters() { this(FeatureFlags.f_244377_, false); }
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
	}

	public interface Output {
		void m_246267_(ItemStack stack, TabVisibility visibility);

		default void m_245282_(ItemLike item, TabVisibility visibility) { m_246267_(new ItemStack(item), visibility); }

		default void m_246326_(ItemLike item) { m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
	}
}
