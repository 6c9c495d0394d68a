// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: a registered menu kind with its client-side factory.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureElement;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public class MenuType<T extends AbstractContainerMenu> implements FeatureElement {
	public static final MenuType<ChestMenu> f_39957_ = reg("generic_9x1", ChestMenu::m_39234_);
	public static final MenuType<ChestMenu> f_39958_ = reg("generic_9x2", ChestMenu::m_39243_);
	public static final MenuType<ChestMenu> f_39959_ = reg("generic_9x3", ChestMenu::m_39255_);
	public static final MenuType<ChestMenu> f_39960_ = reg("generic_9x4", ChestMenu::m_39258_);
	public static final MenuType<ChestMenu> f_39961_ = reg("generic_9x5", ChestMenu::m_39263_);
	public static final MenuType<ChestMenu> f_39962_ = reg("generic_9x6", ChestMenu::m_39266_);
	/**
	 * Only the six chest sizes and the merchant menu are registered, unlike Minecraft, which
	 * registers every vanilla menu type.
	 */
	public static final MenuType<MerchantMenu> f_39975_ = reg("merchant", MerchantMenu::new);
	private final FeatureFlagSet requiredFeatures;
	private final MenuSupplier<T> constructor;

	private static <T extends AbstractContainerMenu> MenuType<T> reg(String id, MenuSupplier<T> f) {
		return Registry.m_122965_(BuiltInRegistries.f_256818_, new ResourceLocation("minecraft", id), new MenuType<>(f, FeatureFlags.f_244377_));
	}

	public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
		this.constructor = constructor;
		this.requiredFeatures = requiredFeatures;
	}

	public T m_39985_(int id, Inventory inventory) { return constructor.m_39994_(id, inventory); }

	@Override public FeatureFlagSet m_245183_() { return requiredFeatures; }

	@Override public String toString() {
		ResourceLocation id = BuiltInRegistries.f_256818_.m_7981_(this);
		return id == null ? "MenuType" : id.toString();
	}

	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T m_39994_(int id, Inventory inventory);
	}
}
