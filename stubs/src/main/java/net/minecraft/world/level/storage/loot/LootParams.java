// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams: the level and named values a loot roll sees.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
	private final ServerLevel level;
	private final Map<LootContextParam<?>, Object> params;

	LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
		this.level = level;
		this.params = params;
	}

	public ServerLevel m_287258_() { return level; }

	@SuppressWarnings("unchecked")
	public <T> T m_287251_(LootContextParam<T> param) { return (T) params.get(param); }

	public static class Builder {
		private final ServerLevel level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level) { this.level = level; }

		public ServerLevel m_287258_() { return level; }

		public <T> Builder m_287286_(LootContextParam<T> param, T value) { params.put(param, value); return this; }

		public <T> Builder m_287289_(LootContextParam<T> param, T value) { if (value == null) params.remove(param); else params.put(param, value); return this; }

		@SuppressWarnings("unchecked")
		public <T> T m_287159_(LootContextParam<T> param) { return (T) params.get(param); }

		/**
		 * The set is ignored, so missing required or disallowed parameters pass; the game's
		 * builder throws for them.
		 */
		public LootParams m_287235_(LootContextParamSet set) { return new LootParams(level, new HashMap<>(params)); }
	}
}
