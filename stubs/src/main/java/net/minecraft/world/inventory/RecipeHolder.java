// Stand-in for Minecraft's net.minecraft.world.inventory.RecipeHolder: remembers the recipe last used.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public interface RecipeHolder {
	void m_6029_(Recipe<?> recipe);

	Recipe<?> m_7928_();

	/**
	 * Always accepts here; Minecraft may refuse unknown recipes.
	 */
	default boolean m_40135_(Level level, ServerPlayer player, Recipe<?> recipe) {
		m_6029_(recipe);
		return true;
	}
}
