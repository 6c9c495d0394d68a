// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: levels, players, rules and the server tick (with Forge's tick events).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class MinecraftServer implements Executor {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final GameRules gameRules = new GameRules();
	private final PrimaryLevelData worldData;
	private int tickCount;
	// Set by the host: data-driven registries (structures ...), recipes, enabled features.
	public RegistryAccess standinRegistries = RegistryAccess.BUILTIN;
	public RecipeManager standinRecipes;
	public FeatureFlagSet standinFeatures = FeatureFlags.f_244377_;

	public MinecraftServer() { this(new WorldOptions(0L, true, false)); }

	// Creates the overworld (flat); `generateStructures` false is the --no-structures world option.
	public MinecraftServer(WorldOptions options) {
		worldData = new PrimaryLevelData(options);
		standinCreateLevel(Level.f_46428_);
	}

	public ServerLevel standinCreateLevel(ResourceKey<Level> key) { return levels.computeIfAbsent(key, k -> new ServerLevel(this, k)); }

	public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

	public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

	public Iterable<ServerLevel> m_129785_() { return levels.values(); }

	public PlayerList m_6846_() { return playerList; }

	public GameRules m_129900_() { return gameRules; }

	public WorldData m_129910_() { return worldData; }

	public int m_129921_() { return tickCount; }

	public RegistryAccess m_206579_() { return standinRegistries; }

	public RecipeManager m_129894_() {
		// Minecraft returns the recipe manager loaded from data packs; here a new one is made on
		// first use unless the host set one.
		if (standinRecipes == null) standinRecipes = new RecipeManager();
		return standinRecipes;
	}

	// Work handed to the server thread runs at once (one thread here).
	@Override
	public void execute(Runnable task) { task.run(); }

	// One server tick: ServerTickEvent START, each level (LevelTickEvent START, tick, END), ServerTickEvent END.
	public void tick() {
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
		// Only levels tick here; Minecraft's server tick also ticks connections, functions and the
		// player list, and autosaves.
		for (ServerLevel level : levels.values()) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
			level.m_8793_(() -> true);
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
	}
}
