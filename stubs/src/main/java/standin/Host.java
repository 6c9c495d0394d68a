// Stand-in for the game itself: loads the mod as Forge does and plays a script of player actions.
package standin;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Camera;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Host {
	private static boolean booted;
	private static Minecraft mc;
	private static Host active;
	// main() goes on after a failing action (printed as "! line: error"); tests get the exception
	public boolean keepGoing;

	private final boolean structures;
	private final List<Path> datapacks = new ArrayList<>();
	private MinecraftServer server;
	private Commands commands;
	private boolean stopped;
	private ClientLevel clientLevel;
	private final Map<String, Twin> twins = new LinkedHashMap<>();
	private Twin cur;
	// structure starts are kept as objects across a reload (they are not saved as NBT here)
	private Map<Long, LevelChunk> lastChunks = Map.of();

	// A player and its client: the server player, its LocalPlayer twin, its open screen.
	private static final class Twin {
		ServerPlayer sp;
		LocalPlayer lp;
		Screen screen;
		final Set<Entity> tracked = new java.util.LinkedHashSet<>();
		// movement keys this player's client holds down (forward, back, left, right, jump, sneak)
		final Set<String> held = new HashSet<>();
	}

	public static void main(String[] args) throws IOException {
		List<String> opts = new ArrayList<>();
		String script = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--datapack") && i + 1 < args.length) { opts.add(args[i]); opts.add(args[++i]); }
			else if (args[i].startsWith("--")) opts.add(args[i]);
			else script = args[i];
		}
		Host host = new Host(opts.toArray(new String[0]));
		host.keepGoing = true;
		host.runScript(script == null ? new String(System.in.readAllBytes(), StandardCharsets.UTF_8) : Files.readString(Paths.get(script)));
		host.stop();
		System.exit(0);
	}

	// Options: "--no-structures", "--datapack", DIR (repeatable).
	public Host(String... options) {
		boolean s = true;
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals("--no-structures")) s = false;
			else if (options[i].equals("--datapack")) datapacks.add(Paths.get(options[++i]));
		}
		structures = s;
		boot();
		active = this;
		startServer(null);
	}

	public MinecraftServer server() { return server; }
	public ServerLevel level() { return server.m_129783_(); }
	public ServerPlayer player() { return cur.sp; }
	public LocalPlayer localPlayer() { return cur.lp; }
	public ClientLevel clientLevel() { return clientLevel; }
	public Minecraft client() { return mc; }

	public void runScript(String text) {
		for (String line : text.split("\\R")) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			run(line);
		}
	}

	// Plays the script lines and returns what they printed.
	public List<String> play(String script) {
		List<String> lines = new ArrayList<>();
		var was = Out.sink;
		Out.sink = lines::add;
		try {
			runScript(script);
		} finally {
			Out.sink = was;
		}
		return lines;
	}

	// ---------------------------------------------------------------- boot (once per JVM)
	private static synchronized void boot() {
		if (booted) return;
		booted = true;
		FMLEnvironment.dist = net.minecraftforge.api.distmarker.Dist.CLIENT;
		for (String c : new String[] {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
				"net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
				"net.minecraft.world.inventory.MenuType", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.item.crafting.RecipeType"}) {
			try { Class.forName(c, true, Host.class.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
		}
		Items.registerBlockItems();
		mc = new Minecraft();
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		ModLoader.loadMods("kz.evnovo.kiiz");
		RegistryManager.fireRegisterEvents(modBus);
		DefaultAttributes.put(EntityType.f_20492_, net.minecraft.world.entity.npc.Villager.m_35503_().m_22265_());
		DefaultAttributes.put(EntityType.f_20501_, net.minecraft.world.entity.monster.Zombie.m_34328_().m_22265_());
		DefaultAttributes.put(EntityType.f_20557_, net.minecraft.world.entity.animal.Cow.m_28307_().m_22265_());
		DefaultAttributes.put(EntityType.f_20520_, net.minecraft.world.entity.animal.Sheep.m_29873_().m_22265_());
		EntityAttributeCreationEvent attrs = new EntityAttributeCreationEvent();
		modBus.post(attrs);
		attrs.getMap().forEach(DefaultAttributes::put);
		modBus.post(new RegisterCapabilitiesEvent());
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new FMLClientSetupEvent());
		modBus.post(new RegisterKeyMappingsEvent());
		modBus.post(new EntityRenderersEvent.RegisterRenderers());
		mc.createRenderers();
		var dispatcher = mc.m_91290_();
		modBus.post(new EntityRenderersEvent.AddLayers(dispatcher.renderers, dispatcher.playerRenderers, dispatcher.context()));
		modBus.post(new RegisterShadersEvent(ResourceProvider.CLASS_PATH));
		for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> e : BuiltInRegistries.f_279662_.m_6579_())
			BuildCreativeModeTabContentsEvent.build(modBus, e.getValue(), e.getKey());
		BlockBehaviour.lootTables = (id, b) -> LootTable.standinGet(id).m_287195_(b.m_287235_(LootContextParamSets.f_81421_));
		SimpleChannel.clientPlayer = () -> active == null || active.cur == null ? null : active.cur.sp;
		SimpleChannel.onClient = (p, handler) -> { if (active != null) active.asClient(p, handler); };
		SimpleChannel.onServer = Host::server;
		ServerPlayer.MENU_HOOK = (p, menu) -> { if (active != null) active.asClient(p, () -> active.openClientMenu(p, menu)); };
		ServerGamePacketListenerImpl.SINK = (p, packet) -> { };
	}

	// Structures are data-pack content: data/<ns>/worldgen/structure/*.json from the class path and the datapack folders.
	private void loadStructures() {
		List<Path> roots = new ArrayList<>();
		try {
			for (Enumeration<URL> urls = Host.class.getClassLoader().getResources("data"); urls.hasMoreElements(); ) {
				URL u = urls.nextElement();
				if (u.getProtocol().equals("file")) roots.add(Paths.get(u.toURI()).getParent());
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		roots.addAll(datapacks);
		List<Path> sets = new ArrayList<>();
		for (Path root : roots) {
			Path data = root.resolve("data");
			if (!Files.isDirectory(data)) continue;
			try (Stream<Path> files = Files.walk(data)) {
				for (Path f : (Iterable<Path>) files::iterator) {
					Path rel = data.relativize(f);
					if (rel.getNameCount() == 4 && rel.getName(2).toString().equals("structure_set")) { sets.add(f); continue; }
					if (rel.getNameCount() != 4 || !rel.getName(1).toString().equals("worldgen") || !rel.getName(2).toString().equals("structure")) continue;
					String name = rel.getName(3).toString().replace(".json", "");
					ResourceLocation id = new ResourceLocation(rel.getName(0).toString(), name);
					if (BuiltInRegistries.STRUCTURE.m_7804_(id)) continue;
					JsonObject json = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
					StructureType<?> type = BuiltInRegistries.f_256763_.m_7745_(new ResourceLocation(json.get("type").getAsString()));
					if (type == null) continue;
					String step = json.has("step") ? json.get("step").getAsString() : "surface_structures";
					// Only the type and the generation step are read from the structure JSON here.
					// The game's structure definitions also carry biomes, spawn overrides and
					// terrain adaptation, and this stub ignores all of them.
					Structure st = Structure.standinCreate(type.m_226884_(), new Structure.StructureSettings(step));
					if (st != null) Registry.m_122965_(BuiltInRegistries.STRUCTURE, id, st);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// structure sets: random_spread placement of their (first) structure in newly made chunks
		for (Path f : sets) {
			try {
				JsonObject json = JsonParser.parseString(Files.readString(f)).getAsJsonObject(), pl = json.getAsJsonObject("placement");
				Structure st = BuiltInRegistries.STRUCTURE.m_7745_(new ResourceLocation(json.getAsJsonArray("structures").get(0).getAsJsonObject().get("structure").getAsString()));
				// Only a random_spread placement of the first listed structure is used in this
				// stub. The game also places concentric_rings sets, picks among all of a set's
				// weighted structures, and honours placement fields such as frequency and
				// exclusion_zone.
				if (st != null && pl.get("type").getAsString().equals("minecraft:random_spread"))
					level().standinGenerator().standinSets.add(new ChunkGenerator.StandinSet(st, pl.get("spacing").getAsInt(), pl.get("separation").getAsInt(), pl.get("salt").getAsInt()));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	// ---------------------------------------------------------------- world
	private void startServer(CompoundTag saved) {
		stop();
		server = new MinecraftServer(new WorldOptions(0L, structures, false));
		stopped = false;
		ServerLifecycleHooks.setCurrentServer(server);
		LootTable.standinDataDirs.clear();
		LootTable.standinDataDirs.addAll(datapacks);
		loadStructures();
		RecipeManager recipes = new RecipeManager();
		recipes.load(datapacks);
		server.standinRecipes = recipes;
		commands = new Commands();
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
		for (ServerLevel l : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(l));
		List<CompoundTag> players = new ArrayList<>();
		String current = "Player";
		if (saved == null) {
			MinecraftForge.EVENT_BUS.post(new LevelEvent.CreateSpawnPosition(level(), server.m_129910_().m_5996_()));
			server.m_129910_().m_5996_().m_5555_(true);
		} else {
			current = load(saved, players);
		}
		ServerLevel overworld = level();
		if (structures) overworld.standinChunkMade = c -> overworld.standinGenerator().standinGenerate(overworld, c);
		MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
		MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
		twins.clear();
		cur = null;
		clientLevel = new ClientLevel(level());
		mc.f_91073_ = clientLevel;
		mc.f_91080_ = null;
		if (players.isEmpty()) login(current, null);
		for (CompoundTag p : players) login(p.m_128461_("Name"), p.m_128469_("Data"));
		cur = twins.containsKey(current) ? twins.get(current) : twins.values().iterator().next();
		switchTo(cur);
		sync();
	}

	// Quitting: ServerStoppingEvent and the players' logouts (once per server).
	public void stop() {
		if (server == null || stopped) return;
		stopped = true;
		MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
		for (Twin t : twins.values()) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(t.sp));
	}

	private void login(String name, CompoundTag data) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		ServerLevel level = level();
		ServerPlayer sp = new ServerPlayer(server, level, name, id);
		if (data != null) sp.m_20258_(data);
		server.m_6846_().standinAdd(sp);
		level.m_8834_(sp);
		Twin t = new Twin();
		t.sp = sp;
		twins.put(name, t);
		makeLocal(t);
		Out.line("[chat] " + name + " joined the game");
		Twin prev = cur;
		cur = t;
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
		if (prev != null) cur = prev;
		sync();
	}

	private void makeLocal(Twin t) {
		if (t.lp != null) clientLevel.removePlayer(t.lp);
		ClientPacketListener conn = new ClientPacketListener();
		conn.commandSink = c -> server(() -> command(t.sp, c));
		conn.chatSink = m -> Out.line("[chat] <" + t.sp.standinName() + "> " + m);
		conn.containerCloseSink = id -> server(() -> { if (t.sp.f_36096_.f_38840_ == id) t.sp.m_9230_(); });
		t.lp = new LocalPlayer(mc, clientLevel, conn, t.sp.m_20183_(), t.sp.standinName(), t.sp.m_20148_());
		t.lp.m_20234_(t.sp.m_19879_());
		clientLevel.addPlayer(t.lp);
		mc.f_91072_.inventoryButtonSink = (id, button) -> server(() -> {
			AbstractContainerMenu m = cur.sp.f_36096_;
			if (m.f_38840_ == id && m.m_6366_(cur.sp, button)) m.m_38946_();
		});
	}

	private Twin twin(Player p) {
		for (Twin t : twins.values()) if (t.sp == p || t.lp == p) return t;
		return null;
	}

	// Makes the client of player p the current Minecraft (its LocalPlayer and screen), runs the work, switches back.
	private void asClient(ServerPlayer p, Runnable work) {
		Twin t = twin(p), prev = cur;
		if (t == null) return;
		switchTo(t);
		try { client(() -> { work.run(); return null; }); } finally { switchTo(prev); }
	}

	// Runs client code: the entities it reads show their player passengers as the client's player twins.
	private <T> T client(java.util.function.Supplier<T> work) {
		return view(e -> e instanceof ServerPlayer p && twin(p) != null ? twin(p).lp : e, l -> l == clientLevel.source() ? clientLevel : l, work);
	}

	// Runs what reaches the server from a client: it sees the server's own objects.
	private static void server(Runnable work) {
		view(e -> e, l -> l, () -> { work.run(); return null; });
	}

	private static <T> T view(java.util.function.UnaryOperator<Entity> entities, java.util.function.UnaryOperator<Level> levels, java.util.function.Supplier<T> work) {
		var e = Entity.standinView;
		var l = Entity.standinLevelView;
		Entity.standinView = entities;
		Entity.standinLevelView = levels;
		try { return work.get(); } finally { Entity.standinView = e; Entity.standinLevelView = l; }
	}

	private void switchTo(Twin t) {
		for (Twin o : twins.values()) if (mc.f_91074_ == o.lp) o.screen = mc.f_91080_;
		cur = t;
		mc.f_91074_ = t.lp;
		mc.f_91080_ = t.screen;
	}

	private void openClientMenu(ServerPlayer p, AbstractContainerMenu menu) {
		Twin t = twin(p);
		try {
			var type = menu.m_6772_();
			AbstractContainerMenu cm = NetworkHooks.createClientMenu(type, menu.f_38840_, t.lp.m_150109_());
			if (cm == null) cm = type.m_39985_(menu.f_38840_, t.lp.m_150109_());
			cm.m_182410_(menu.m_182425_(), menu.m_38927_(), menu.m_142621_());
			t.lp.f_36096_ = cm;
			Component title = ServerPlayer.standinLastTitle != null ? ServerPlayer.standinLastTitle : Component.m_237119_();
			MenuScreens.open(type, cm, mc, t.lp.m_150109_(), title);
			t.screen = mc.f_91080_;
		} catch (UnsupportedOperationException e) {
			// a menu without a type has no client side
		}
	}

	// Keeps every client in step with the server after each step.
	private void sync() {
		for (Twin t : twins.values()) {
			ServerPlayer sp = t.sp;
			LocalPlayer lp = t.lp;
			if (sp.m_213877_()) continue;
			lp.m_19890_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp.m_146908_(), sp.m_146909_());
			lp.m_5616_(sp.m_6080_());
			lp.m_6853_(sp.m_20096_());
			lp.m_20260_(sp.m_6144_());
			lp.m_21153_(sp.m_21223_());
			lp.f_19797_ = sp.f_19797_;
			Inventory si = sp.m_150109_(), li = lp.m_150109_();
			for (int i = 0; i < si.m_6643_(); i++)
				if (!ItemStack.m_41728_(si.m_8020_(i), li.m_8020_(i))) li.m_6836_(i, si.m_8020_(i).m_41777_());
			li.f_35977_ = si.f_35977_;
			var a = sp.m_150110_();
			var b = lp.m_150110_();
			b.f_35934_ = a.f_35934_; b.f_35935_ = a.f_35935_; b.f_35936_ = a.f_35936_; b.f_35937_ = a.f_35937_; b.f_35938_ = a.f_35938_;
			if (lp.m_20202_() != sp.m_20202_()) lp.standinSetVehicle(sp.m_20202_());
			AbstractContainerMenu sm = sp.f_36096_, cm = lp.f_36096_;
			if (sm == sp.f_36095_ && cm != lp.f_36095_) asClient(sp, lp::m_108763_);
			else if (sm != sp.f_36095_ && cm != lp.f_36095_ && cm.f_38840_ == sm.f_38840_) {
				for (int i = 0; i < sm.f_38839_.size() && i < cm.f_38839_.size(); i++) {
					ItemStack s = sm.f_38839_.get(i).m_7993_();
					if (!ItemStack.m_41728_(s, cm.f_38839_.get(i).m_7993_())) cm.m_182406_(i, sm.m_182425_(), s.m_41777_());
				}
				for (int i = 0; i < sm.dataSlots().size() && i < cm.dataSlots().size(); i++) cm.m_7511_(i, sm.dataSlots().get(i).m_6501_());
				cm.m_142503_(sm.m_142621_().m_41777_());
			}
			// the chunks around a player are made (generated) as the server loads them in view
			for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) sp.m_9236_().m_6325_((sp.m_146903_() >> 4) + dx, (sp.m_146907_() >> 4) + dz);
			// tracking: a player starts tracking entities that come within view
			for (Entity e : sp.m_9236_().m_6249_(sp, sp.m_20191_().m_82400_(128), x -> true))
				if (t.tracked.add(e)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(sp, e));
			// Tracking ends here only when an entity is removed or moves to another level, never
			// when it moves away from the player. In the game, a player stops tracking an entity
			// once it leaves that player's tracking range, and that range depends on the entity
			// type and the view distance.
			t.tracked.removeIf(e -> {
				if (!e.m_213877_() && e.m_9236_() == sp.m_9236_()) return false;
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(sp, e));
				return true;
			});
		}
	}

	private void clientTick() {
		var o = mc.f_91066_;
		KeyMapping[] keys = {o.f_92085_, o.f_92087_, o.f_92086_, o.f_92088_, o.f_92089_, o.f_92090_};
		String[] names = {"forward", "back", "left", "right", "jump", "sneak"};
		for (int n = 0; n < keys.length; n++) keys[n].m_7249_(cur.held.contains(names[n]));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		LocalPlayer lp = cur.lp;
		var input = lp.f_108618_;
		// The sneaking slowdown factor is fixed at 0.3 in this stub. The game adds the Swift Sneak
		// enchantment bonus to that factor before passing it to the input.
		input.m_214106_(lp.m_6144_(), 0.3F);
		MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(lp, input));
		lp.f_20900_ = input.f_108566_;
		lp.f_20902_ = input.f_108567_;
		lp.m_20260_(input.f_108573_);
		// the player input packet: the server player walks or steers with it
		cur.sp.f_20900_ = input.f_108566_;
		cur.sp.f_20902_ = input.f_108567_;
		cur.sp.m_6862_(input.f_108572_);
		cur.sp.m_20260_(input.f_108573_);
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, lp));
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, lp));
		mc.m_91398_();
		cur.screen = mc.f_91080_;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	private void tick() {
		server.tick();
		sync();
		for (Twin t : new ArrayList<>(twins.values())) asClient(t.sp, this::clientTick);
		asClient(cur.sp, clientLevel::standinTickBlockEntities);
		sync();
	}

	// ---------------------------------------------------------------- actions
	public void run(String line) {
		String[] a = line.strip().split("\\s+");
		try {
			if (!action(a, line.strip())) Out.line("? " + line.strip());
		} catch (RuntimeException e) {
			Out.line("! " + line.strip() + ": " + e);
			if (!keepGoing) throw e;
			e.printStackTrace();
		}
		sync();
	}

	private boolean action(String[] a, String line) {
		ServerPlayer sp = cur.sp;
		ServerLevel level = sp.m_284548_();
		switch (a[0]) {
			case "player" -> {
				if (twins.containsKey(a[1])) switchTo(twins.get(a[1]));
				else { login(a[1], null); switchTo(twins.get(a[1])); }
			}
			case "give" -> {
				ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1);
				if (stack.m_41619_()) { Out.line("[chat] Unknown item '" + a[1] + "'"); return true; }
				String name = stack.m_41611_().getString();
				int n = stack.m_41613_();
				if (!sp.m_150109_().m_36054_(stack) || !stack.m_41619_()) sp.m_36176_(stack, false);
				Out.line("[chat] Gave " + n + " " + name + " to " + sp.standinName());
			}
			case "select" -> sp.m_150109_().f_35977_ = Integer.parseInt(a[1]);
			case "gamemode" -> {
				sp.m_143403_(GameType.m_46400_(a[1]));
				Out.line("[chat] Set own game mode to " + a[1]);
			}
			case "tp" -> {
				float yaw = a.length > 5 ? Float.parseFloat(a[4]) : sp.m_146908_(), pitch = a.length > 5 ? Float.parseFloat(a[5]) : sp.m_146909_();
				sp.m_8999_(level, d(a[1]), d(a[2]), d(a[3]), yaw, pitch);
			}
			case "look" -> {
				Vec3 eye = sp.m_146892_();
				double dx = d(a[1]) - eye.f_82479_, dy = d(a[2]) - eye.f_82480_, dz = d(a[3]) - eye.f_82481_;
				float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90), pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
				sp.m_146922_(yaw);
				sp.m_146926_(pitch);
				sp.m_5616_(yaw);
			}
			case "sneak" -> {
				boolean on = a[1].equals("on");
				if (on) cur.held.add("sneak"); else cur.held.remove("sneak");
				sp.m_20260_(on);
				cur.lp.m_20260_(on);
			}
			case "input" -> {
				cur.held.removeIf(k -> !k.equals("sneak"));
				for (int i = 1; i < a.length; i++) if (!a[i].equals("none") && !a[i].equals("sneak")) cur.held.add(a[i]);
			}
			case "use" -> use(a.length >= 4 ? blockHit(a) : pick());
			case "interact" -> use(entityHit(a[1]));
			case "attack" -> attack(a.length > 1 ? entityHit(a[1]) : pick());
			case "break" -> breakBlock(new BlockPos(i(a[1]), i(a[2]), i(a[3])));
			case "place" -> {
				BlockState state = parseState(a[1]);
				BlockPos pos = new BlockPos(i(a[2]), i(a[3]), i(a[4]));
				if (state == null) { Out.line("[chat] Unknown block type '" + a[1] + "'"); return true; }
				if (level.m_7731_(pos, state, 2)) level.m_6289_(pos, state.m_60734_());
				Out.line("[chat] Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
			}
			case "spawn" -> {
				EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(a[1]));
				Entity e = type == null ? null : type.m_20615_(level);
				if (e == null) { Out.line("[chat] Unable to summon entity"); return true; }
				e.m_7678_(d(a[2]), d(a[3]), d(a[4]), 0, 0);
				level.m_7967_(e);
				Out.line("[chat] Summoned new " + e.m_5446_().getString());
			}
			case "cmd" -> command(sp, line.substring(3).strip());
			case "key" -> {
				KeyMapping k = KeyMapping.byName(a[1]);
				if (k == null) return false;
				k.press();
				k.m_7249_(true);
				asClient(sp, this::clientTick);
				k.m_7249_(false);
			}
			case "screen" -> printScreen();
			case "button" -> {
				String label = line.substring(6).strip();
				// the server reads what the click sent after the click is done (a button that closes its screen does so first)
				List<Runnable> sent = new ArrayList<>();
				var direct = SimpleChannel.onServer;
				SimpleChannel.onServer = sent::add;
				boolean pressed;
				try { pressed = mc.f_91080_ != null && mc.f_91080_.press(label); } finally { SimpleChannel.onServer = direct; }
				if (!pressed) Out.line("no button " + label);
				sent.forEach(direct);
				cur.screen = mc.f_91080_;
			}
			case "menu" -> printMenu(sp.f_36096_);
			case "click" -> {
				ClickType type = a.length > 3 ? ClickType.valueOf(a[3].toUpperCase()) : ClickType.PICKUP;
				sp.f_36096_.m_150399_(i(a[1]), a.length > 2 ? i(a[2]) : 0, type, sp);
				sp.f_36096_.m_38946_();
				ItemStack c = sp.f_36096_.m_142621_();
				if (!c.m_41619_()) Out.line("carried: " + stack(c));
			}
			case "trade" -> {
				if (!(sp.f_36096_ instanceof MerchantMenu m)) { Out.line("no trade menu"); return true; }
				m.m_40063_(i(a[1]));
				m.m_40073_(i(a[1]));
				m.m_150399_(2, 0, ClickType.QUICK_MOVE, sp);
				m.m_38946_();
			}
			case "close" -> {
				if (mc.f_91080_ != null) mc.f_91080_.m_7379_();
				else if (sp.f_36096_ != sp.f_36095_) sp.m_6915_();
				cur.screen = mc.f_91080_;
			}
			case "tick" -> { for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) tick(); }
			case "time" -> {
				for (ServerLevel l : server.m_129785_()) l.m_8615_(Long.parseLong(a[2]));
				Out.line("[chat] Set the time to " + a[2]);
			}
			case "gamerule" -> {
				if (!server.m_129900_().standinSet(a[1], a[2])) return false;
				Out.line("[chat] Gamerule " + a[1] + " is now set to: " + a[2]);
			}
			case "show" -> {
				BlockPos pos = new BlockPos(i(a[1]), i(a[2]), i(a[3]));
				BlockEntity be = level.m_7702_(pos);
				Out.line(state(level.m_8055_(pos)) + (be == null ? "" : " " + be.m_187482_()));
			}
			case "entities" -> {
				for (Entity e : level.standinEntities()) {
					if (a.length > 1 && !typeIs(e, a[1])) continue;
					Out.line(String.format("%d %s %.2f %.2f %.2f %s", e.m_19879_(), EntityType.m_20613_(e.m_6095_()), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_5446_().getString()));
				}
			}
			case "entity" -> {
				Out.line(entityHit(a[1]).m_82443_().m_20240_(new CompoundTag()).toString());
			}
			case "inv" -> {
				Inventory inv = sp.m_150109_();
				boolean any = false;
				for (int n = 0; n < inv.m_6643_(); n++)
					if (!inv.m_8020_(n).m_41619_()) { Out.line("slot " + n + (n == inv.f_35977_ ? "*" : "") + ": " + stack(inv.m_8020_(n))); any = true; }
				if (!any) Out.line("inventory empty");
			}
			case "frame" -> client(() -> { frame(a.length > 1 && a[1].equals("back")); return null; });
			case "reload" -> {
				stop();
				startServer(save());
			}
			case "die" -> die();
			case "drop" -> { // the drop key (Q): ServerPlayer.drop with Forge's onDroppedByPlayer
				Inventory inv = sp.m_150109_();
				ItemStack s = inv.m_36056_();
				if (!s.m_41619_() && s.m_41720_().onDroppedByPlayer(s, sp)) sp.m_36176_(inv.m_7407_(inv.f_35977_, 1), true);
			}
			default -> { return false; }
		}
		return true;
	}

	// One frame (F5 "back": seen from behind, no hands): each block entity and entity renderer in view, with its layers,
	// the level stages and the hand events, each measured with the counting buffers and the vertex buffer draw counts.
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void frame(boolean back) {
		LocalPlayer lp = cur.lp;
		float pt = 1F;
		Camera cam = mc.f_91063_.m_109153_();
		Vec3 eye = back ? lp.m_146892_().m_82546_(lp.m_20154_().m_82490_(4)) : lp.m_146892_();
		cam.m_90581_(eye);
		cam.m_90572_(lp.m_146908_(), lp.m_146909_());
		cam.setEntity(lp);
		mc.m_167982_().m_173564_(clientLevel, cam);
		mc.m_91290_().m_114408_(cam);
		MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
		buf.reset();
		PoseStack pose = new PoseStack();
		Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), RenderSystem.getProjectionMatrix());
		frustum.m_113002_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
		List<String> lines = new ArrayList<>();
		java.util.function.BiConsumer<String, Runnable> measure = (what, r) -> {
			Map<Object, Integer> before = new LinkedHashMap<>(buf.counts());
			int at = lines.size(), calls = RenderSystem.drawCalls, flushes = buf.flushes;
			long verts = RenderSystem.drawnVertices;
			lines.add(what);
			r.run();
			List<String> parts = new ArrayList<>();
			long inBuf = 0;
			for (var e : buf.counts().entrySet()) {
				int n = e.getValue() - before.getOrDefault(e.getKey(), 0);
				if (n > 0) { parts.add(e.getKey() + " " + n); inBuf += n; }
			}
			long direct = RenderSystem.drawnVertices - verts - inBuf;
			if (direct > 0) parts.add("vertex buffers " + direct + " (" + (RenderSystem.drawCalls - calls - buf.flushes + flushes) + " draws)");
			lines.set(at, what + ": " + (parts.isEmpty() ? "nothing" : String.join(", ", parts)));
		};
		for (RenderLevelStageEvent.Stage st : new RenderLevelStageEvent.Stage[] {RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS,
				RenderLevelStageEvent.Stage.AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS, RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS, RenderLevelStageEvent.Stage.AFTER_ENTITIES,
				RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS,
				RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER, RenderLevelStageEvent.Stage.AFTER_LEVEL}) {
			var ed = mc.m_91290_();
			if (st == RenderLevelStageEvent.Stage.AFTER_ENTITIES) for (Entity e : clientLevel.m_104735_()) {
				double far = Math.max(1, e.m_20191_().m_82362_()) * 64;
				if (e == lp && !back || !ed.m_114397_(e, frustum, eye.f_82479_, eye.f_82480_, eye.f_82481_) || e.m_20275_(eye.f_82479_, eye.f_82480_, eye.f_82481_) > far * far) continue;
				var r = ed.m_114382_(e);
				// each layer is measured on its own while the renderer runs it
				List<RenderLayer> layers = r instanceof LivingEntityRenderer lr ? lr.layers() : new ArrayList<>(), orig = new ArrayList<>(layers);
				layers.replaceAll(l -> new RenderLayer((LivingEntityRenderer) r) {
					public void m_6494_(PoseStack p, MultiBufferSource b, int li, Entity x, float f1, float f2, float f3, float f4, float f5, float f6) {
						measure.accept("  layer " + name(l), () -> l.m_6494_(p, b, li, x, f1, f2, f3, f4, f5, f6));
					}
				});
				try {
					measure.accept("entity " + EntityType.m_20613_(e.m_6095_()) + " #" + e.m_19879_() + " " + name(r), () -> ed.m_114384_(e, e.m_20185_() - eye.f_82479_,
							e.m_20186_() - eye.f_82480_, e.m_20189_() - eye.f_82481_, e.m_146908_(), pt, pose, buf, LevelRenderer.m_109541_(clientLevel, e.m_20183_())));
				} finally {
					layers.clear();
					layers.addAll(orig);
				}
			}
			var bd = mc.m_167982_();
			if (st == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) for (LevelChunk c : new ArrayList<>(clientLevel.source().standinChunks().values()))
				for (BlockEntity be : new ArrayList<>(c.m_62954_().values())) {
					var r = bd.m_112265_(be);
					BlockPos p = be.m_58899_();
					if (r != null && !be.m_58901_() && r.m_142756_(be, eye))
						measure.accept("block entity " + BlockEntityType.m_58954_(be.m_58903_()) + " " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " " + name(r),
								() -> bd.m_112267_(be, pt, pose, buf));
				}
			int at = lines.size();
			measure.accept("stage " + st, () -> MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(st, mc.f_91060_, pose, RenderSystem.getProjectionMatrix(), lp.f_19797_, pt, cam, frustum)));
			if (lines.get(at).endsWith(": nothing")) lines.remove(at);
		}
		if (!back)
			for (InteractionHand hand : InteractionHand.values())
				measure.accept("hand " + hand.name().toLowerCase(), () -> {
					int light = LevelRenderer.m_109541_(clientLevel, lp.m_20183_());
					ItemStack held = lp.m_21120_(hand);
					// not cancelled: the held item is drawn as in the game's first-person view
					if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buf, light, pt, lp.m_146909_(), 0, 0, held)) && !held.m_41619_())
						mc.m_91291_().m_269128_(held, hand == InteractionHand.MAIN_HAND ? net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
								: net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_LEFT_HAND, light, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, pose, buf, clientLevel, lp.m_19879_());
				});
		lines.forEach(Out::line);
	}

	private static String name(Object o) {
		String n = o.getClass().getName();
		return n.substring(n.lastIndexOf('.') + 1);
	}

	private static double d(String s) { return Double.parseDouble(s); }

	private static int i(String s) { return Integer.parseInt(s); }

	private static String stack(ItemStack s) {
		return s.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()) + (s.m_41783_() == null ? "" : " " + s.m_41783_());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static String state(BlockState s) {
		StringBuilder b = new StringBuilder(String.valueOf(BuiltInRegistries.f_256975_.m_7981_(s.m_60734_())));
		if (!s.m_61147_().isEmpty()) {
			List<String> props = new ArrayList<>();
			for (Property p : s.m_61147_()) props.add(p.m_61708_() + "=" + p.m_6940_(s.m_61143_(p)));
			b.append(props.toString().replace(" ", ""));
		}
		return b.toString();
	}

	// "id[prop=value,...]"
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static BlockState parseState(String text) {
		int br = text.indexOf('[');
		ResourceLocation id = new ResourceLocation(br < 0 ? text : text.substring(0, br));
		if (!BuiltInRegistries.f_256975_.m_7804_(id)) return null;
		BlockState state = BuiltInRegistries.f_256975_.m_7745_(id).m_49966_();
		if (br >= 0)
			for (String kv : text.substring(br + 1, text.length() - 1).split(",")) {
				String[] p = kv.split("=");
				Property prop = state.m_60734_().m_49965_().m_61081_(p[0].strip());
				if (prop == null) continue;
				var v = prop.m_6215_(p[1].strip());
				if (v.isPresent()) state = state.m_61124_(prop, (Comparable) v.get());
			}
		return state;
	}

	private void command(ServerPlayer sp, String text) {
		commands.m_230957_(new CommandSourceStack(sp, sp.m_20182_(), sp.m_284548_(), server, 4), text);
	}

	private void printScreen() {
		Screen s = mc.f_91080_;
		if (s == null) { Out.line("no screen"); return; }
		Out.line("screen " + s.getClass().getSimpleName() + " " + s.m_96636_().getString());
		GuiGraphics g = new GuiGraphics(mc, new MultiBufferSource.BufferSource());
		s.m_88315_(g, 0, 0, 0);
		for (var b : s.buttons()) Out.line("  button " + b.m_6035_().getString() + (b.f_93623_ ? "" : " (inactive)"));
		for (String t : g.texts) Out.line("  text " + t);
	}

	private void printMenu(AbstractContainerMenu m) {
		if (m == cur.sp.f_36095_) { Out.line("no menu"); return; }
		String type;
		try { type = String.valueOf(m.m_6772_()); } catch (UnsupportedOperationException e) { type = "-"; }
		Out.line("menu " + m.getClass().getSimpleName() + " " + type + " #" + m.f_38840_ + " slots " + m.f_38839_.size());
		for (int n = 0; n < m.f_38839_.size(); n++)
			if (!m.f_38839_.get(n).m_7993_().m_41619_()) Out.line("  " + n + ": " + stack(m.f_38839_.get(n).m_7993_()));
		if (m instanceof MerchantMenu mm)
			for (int n = 0; n < mm.m_40075_().size(); n++) {
				var o = mm.m_40075_().get(n);
				Out.line("  offer " + n + ": " + stack(o.m_45358_()) + (o.m_45364_().m_41619_() ? "" : " + " + stack(o.m_45364_())) + " -> " + stack(o.m_45368_()));
			}
	}

	// ---------------------------------------------------------------- use, attack, break
	private BlockHitResult blockHit(String[] a) {
		BlockPos pos = new BlockPos(i(a[1]), i(a[2]), i(a[3]));
		Direction face = a.length > 4 ? Direction.m_122402_(a[4].toLowerCase()) : Direction.UP;
		Vec3 at = Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
		return new BlockHitResult(at, face, pos, false);
	}

	// An entity by its number, or the nearest one of a type ("azamat", "minecraft:sheep").
	private EntityHitResult entityHit(String id) {
		Entity e = id.matches("\\d+") ? cur.sp.m_9236_().m_6815_(Integer.parseInt(id)) : null;
		if (!id.matches("\\d+"))
			for (Entity x : cur.sp.m_284548_().standinEntities())
				if (x != cur.sp && typeIs(x, id) && (e == null || x.m_20280_(cur.sp) < e.m_20280_(cur.sp))) e = x;
		if (e == null) throw new IllegalArgumentException("no entity " + id);
		return new EntityHitResult(e);
	}

	// A client's player twin stands for its server player.
	private Entity serverSide(Entity e) {
		Twin t = e instanceof Player p ? twin(p) : null;
		return t == null ? e : t.sp;
	}

	private static boolean typeIs(Entity e, String name) {
		String id = String.valueOf(EntityType.m_20613_(e.m_6095_()));
		return id.equals(name) || id.equals("kiizui:" + name) || id.equals("minecraft:" + name);
	}

	// What the crosshair hits (the client's pick).
	private HitResult pick() {
		LocalPlayer lp = cur.lp;
		// The entity search runs out to the full block reach, or to the block hit if that is
		// closer. The game's own pick, outside creative mode, treats an entity hit farther than 3
		// blocks as a miss.
		double reach = cur.sp.m_7500_() ? 5.0 : 4.5;
		Vec3 eye = lp.m_146892_(), look = lp.m_20154_(), end = eye.m_82549_(look.m_82490_(reach));
		BlockHitResult bh = clientLevel.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, lp));
		double dist = bh.m_6662_() == HitResult.Type.MISS ? reach : bh.m_82450_().m_82554_(eye);
		AABB area = lp.m_20191_().m_82369_(look.m_82490_(reach)).m_82400_(1.0);
		EntityHitResult eh = ProjectileUtil.m_37287_(lp, eye, eye.m_82549_(look.m_82490_(dist)), area, e -> !e.m_5833_() && e.m_6087_() && e != cur.sp, dist * dist);
		return eh != null ? eh : bh;
	}

	private void use(HitResult hit) {
		mc.f_91077_ = hit;
		ServerPlayer sp = cur.sp;
		for (InteractionHand hand : InteractionHand.values()) {
			var ev = new InputEvent.InteractionKeyMappingTriggered(1, mc.f_91066_.f_92095_, hand);
			if (client(() -> MinecraftForge.EVENT_BUS.post(ev))) return;
			ItemStack held = cur.lp.m_21120_(hand);
			if (hit instanceof EntityHitResult eh) {
				Entity e = serverSide(eh.m_82443_());
				InteractionResult r = e.m_7111_(sp, eh.m_82450_().m_82546_(e.m_20182_()), hand);
				if (!r.m_19077_()) r = interactOn(sp, e, hand);
				sync();
				if (r.m_19077_()) return;
			} else if (hit instanceof BlockHitResult bh && hit.m_6662_() == HitResult.Type.BLOCK) {
				InteractionResult r = client(() -> useOn(cur.lp, clientLevel, hand, bh));
				useOn(sp, sp.m_284548_(), hand, bh);
				sync();
				if (r.m_19077_() || r == InteractionResult.FAIL) return;
			}
			if (!held.m_41619_()) {
				InteractionResult r = client(() -> useItem(cur.lp, clientLevel, hand));
				useItem(sp, sp.m_284548_(), hand);
				sync();
				if (r.m_19077_()) return;
			} else if (hit.m_6662_() == HitResult.Type.MISS) {
				MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(cur.lp, hand));
			}
		}
	}

	// ServerPlayerGameMode.useItemOn / MultiPlayerGameMode.performUseItemOn (with Forge's RightClickBlock).
	private static InteractionResult useOn(Player p, Level level, InteractionHand hand, BlockHitResult hit) {
		BlockPos pos = hit.m_82425_();
		ItemStack stack = p.m_21120_(hand);
		var ev = new PlayerInteractEvent.RightClickBlock(p, hand, pos, hit);
		if (MinecraftForge.EVENT_BUS.post(ev)) return ev.getCancellationResult();
		if (p.m_5833_()) return InteractionResult.PASS;
		UseOnContext ctx = new UseOnContext(p, hand, hit);
		if (ev.getUseItem() != Event.Result.DENY) {
			InteractionResult r = stack.onItemUseFirst(ctx);
			if (r != InteractionResult.PASS) return r;
		}
		boolean items = !p.m_21205_().m_41619_() || !p.m_21206_().m_41619_();
		boolean skipBlock = p.m_36341_() && items;
		if (ev.getUseBlock() == Event.Result.ALLOW || (ev.getUseBlock() != Event.Result.DENY && !skipBlock)) {
			InteractionResult r = level.m_8055_(pos).m_60664_(level, p, hand, hit);
			if (r.m_19077_()) return r;
		}
		if (ev.getUseItem() == Event.Result.ALLOW || (!stack.m_41619_() && ev.getUseItem() != Event.Result.DENY)) {
			if (p.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
			int count = stack.m_41613_();
			InteractionResult r = stack.m_41661_(ctx);
			if (p.m_150110_().f_35937_) stack.m_41764_(count);
			return r;
		}
		return InteractionResult.PASS;
	}

	private static InteractionResult useItem(Player p, Level level, InteractionHand hand) {
		if (p.m_5833_()) return InteractionResult.PASS;
		ItemStack stack = p.m_21120_(hand);
		if (p.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
		var ev = new PlayerInteractEvent.RightClickItem(p, hand);
		if (MinecraftForge.EVENT_BUS.post(ev)) return ev.getCancellationResult();
		int count = stack.m_41613_();
		InteractionResultHolder<ItemStack> h = stack.m_41682_(level, p, hand);
		ItemStack result = h.m_19095_();
		if (result != stack || result.m_41613_() != count) {
			if (p.m_150110_().f_35937_ && result.m_41720_() == stack.m_41720_()) result.m_41764_(count);
			p.m_21008_(hand, result.m_41619_() ? ItemStack.f_41583_ : result);
		}
		return h.m_19089_();
	}

	// Player.interactOn (Forge's EntityInteract first).
	private static InteractionResult interactOn(Player p, Entity e, InteractionHand hand) {
		var ev = new PlayerInteractEvent.EntityInteract(p, hand, e);
		if (MinecraftForge.EVENT_BUS.post(ev)) return ev.getCancellationResult();
		ItemStack stack = p.m_21120_(hand), copy = stack.m_41777_();
		InteractionResult r = e.m_6096_(p, hand);
		if (r.m_19077_()) {
			if (p.m_150110_().f_35937_ && stack == p.m_21120_(hand) && stack.m_41613_() < copy.m_41613_()) stack.m_41764_(copy.m_41613_());
			return r;
		}
		if (!stack.m_41619_() && e instanceof LivingEntity le) {
			ItemStack use = p.m_150110_().f_35937_ ? copy : stack;
			r = use.m_41720_().m_6880_(use, p, le, hand);
			if (r.m_19077_()) {
				if (use.m_41619_() && !p.m_150110_().f_35937_) p.m_21008_(hand, ItemStack.f_41583_);
				return r;
			}
		}
		return InteractionResult.PASS;
	}

	private void attack(HitResult hit) {
		mc.f_91077_ = hit;
		ServerPlayer sp = cur.sp;
		if (client(() -> MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, mc.f_91066_.f_92096_, InteractionHand.MAIN_HAND)))) return;
		if (hit instanceof EntityHitResult eh) {
			Entity e = serverSide(eh.m_82443_());
			if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(sp, e)) || !e.m_6097_()) return;
			// The target is hurt once by a single attribute value. The game's player attack also
			// scales damage by the attack-strength cooldown, adds enchantment bonuses, and applies
			// critical hits, knockback and sweeping.
			float dmg = (float) sp.m_21133_(Attributes.f_22281_);
			if (e.m_6469_(sp.m_269291_().m_269075_(sp), dmg) && e instanceof LivingEntity le) {
				sp.m_21335_(le);
				sp.m_21205_().m_41720_().m_7579_(sp.m_21205_(), le, sp);
			}
		} else if (hit instanceof BlockHitResult bh && hit.m_6662_() == HitResult.Type.BLOCK) {
			MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(cur.lp, bh.m_82425_(), bh.m_82434_()));
			MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(sp, bh.m_82425_(), bh.m_82434_()));
		}
	}

	// ServerPlayerGameMode.destroyBlock with Forge's BreakEvent and onDestroyedByPlayer.
	private void breakBlock(BlockPos pos) {
		ServerPlayer sp = cur.sp;
		ServerLevel level = sp.m_284548_();
		BlockState state = level.m_8055_(pos);
		// The block is removed at once, with no mining time. Only the creative and breakability
		// checks below can stop it; the game also refuses block breaking in adventure and
		// spectator mode unless it is allowed.
		if (state.m_60795_()) return;
		boolean creative = sp.m_7500_();
		if (!creative && state.m_60800_(level, pos) < 0) { Out.line("cannot break " + state(state)); return; }
		if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, sp))) return;
		BlockEntity be = level.m_7702_(pos);
		Block block = state.m_60734_();
		ItemStack tool = sp.m_21205_(), copy = tool.m_41777_();
		if (!creative) tool.m_41720_().m_6813_(tool, level, state, pos, sp);
		boolean removed = block.onDestroyedByPlayer(state, level, pos, sp, !creative, level.m_6425_(pos));
		if (removed && !creative) block.m_6240_(level, sp, pos, state, be, copy);
	}

	private void die() {
		ServerPlayer sp = cur.sp;
		sp.m_6469_(sp.m_269291_().generic(), Float.MAX_VALUE);
		if (sp.m_6084_()) return;
		// the player presses Respawn
		ServerLevel level = server.m_129880_(sp.m_8963_());
		if (level == null) level = level();
		Vec3 at = null;
		BlockPos rp = sp.m_8961_();
		if (rp != null) {
			BlockState s = level.m_8055_(rp);
			// A bed respawn point here is taken straight from the bed block's own position. The
			// game searches the blocks around a bed for a free spot to stand up in, and it also
			// handles charged respawn anchors, which this stub does not.
			if (s.m_60734_().isBed(s, level, rp, sp)) at = Vec3.m_82539_(rp.m_7494_());
			else if (sp.m_8964_() && free(level, rp) && free(level, rp.m_7494_())) at = new Vec3(rp.m_123341_() + .5, rp.m_123342_() + .1, rp.m_123343_() + .5);
			if (at == null) Out.line("[chat] " + Component.m_237115_("block.minecraft.spawn.not_valid").getString());
		}
		boolean lost = rp != null && at == null;
		if (at == null) { level = level(); at = Vec3.m_82539_(level.m_220360_()); }
		ServerPlayer np = new ServerPlayer(server, level, sp.standinName(), sp.m_20148_());
		np.m_9015_(sp, false);
		if (lost) np.m_9158_(Level.f_46428_, null, 0, false, false);
		sp.reviveCaps();
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(np, sp, true));
		sp.invalidateCaps();
		sp.m_142687_(Entity.RemovalReason.DISCARDED);
		sp.m_284548_().standinPurgeRemoved();
		server.m_6846_().standinRemove(sp);
		np.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, sp.m_146908_(), 0);
		server.m_6846_().standinAdd(np);
		level.m_8834_(np);
		cur.sp = np;
		cur.tracked.clear();
		makeLocal(cur);
		switchTo(cur);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(np, false));
	}

	private static boolean free(Level level, BlockPos pos) {
		BlockState s = level.m_8055_(pos);
		return s.m_60812_(level, pos).m_83281_() && s.m_60819_().m_76178_();
	}

	// ---------------------------------------------------------------- save and load (reload)
	private static final String[] SAVED_REGISTRIES = {"block", "item", "entity_type", "block_entity_type", "sound_event", "mob_effect", "menu"};

	// The whole world as NBT: registry ids in use when saved, times, rules, and per level blocks, block entities,
	// entities and saved data, and the players.
	public CompoundTag save() {
		CompoundTag w = new CompoundTag();
		CompoundTag regs = new CompoundTag();
		for (String r : SAVED_REGISTRIES) {
			ListTag ids = new ListTag();
			for (ResourceLocation id : registry(r).m_6566_()) ids.add(StringTag.m_129297_(id.toString()));
			regs.m_128365_("minecraft:" + r, ids);
		}
		w.m_128365_("Registries", regs);
		ServerLevel ov = level();
		w.m_128356_("GameTime", ov.m_46467_());
		w.m_128356_("DayTime", ov.m_46468_());
		CompoundTag rules = new CompoundTag();
		for (String n : GameRules.standinNames()) rules.m_128359_(n, server.m_129900_().standinGet(n));
		w.m_128365_("Rules", rules);
		BlockPos spawn = ov.m_220360_();
		w.m_128385_("Spawn", new int[] {spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_()});
		ListTag levels = new ListTag();
		for (ServerLevel l : server.m_129785_()) {
			CompoundTag lt = new CompoundTag();
			lt.m_128359_("Dimension", l.m_46472_().m_135782_().toString());
			ListTag blocks = new ListTag(), bes = new ListTag(), ents = new ListTag();
			for (LevelChunk c : l.standinChunks().values()) {
				int cx = c.m_7697_().f_45578_ << 4, cz = c.m_7697_().f_45579_ << 4;
				for (Map.Entry<Long, BlockState> e : c.standinStates().entrySet()) {
					long k = e.getKey();
					CompoundTag b = writeState(e.getValue());
					b.m_128385_("Pos", new int[] {cx + (int) (k & 15), (int) (k >> 8), cz + (int) ((k >> 4) & 15)});
					blocks.add(b);
				}
				for (BlockEntity be : c.m_62954_().values()) if (!be.m_58901_()) bes.add(be.m_187480_());
			}
			for (Entity e : l.standinEntities()) {
				if (e instanceof Player) continue;
				CompoundTag et = new CompoundTag();
				if (e.m_20223_(et)) ents.add(et);
			}
			l.standinUnloaded().forEach(ents::add);
			lt.m_128365_("Blocks", blocks);
			lt.m_128365_("BlockEntities", bes);
			lt.m_128365_("Entities", ents);
			CompoundTag data = new CompoundTag();
			l.m_8895_().standinSaveAll().forEach(data::m_128365_);
			lt.m_128365_("Data", data);
			levels.add(lt);
		}
		w.m_128365_("Levels", levels);
		ListTag players = new ListTag();
		for (Twin t : twins.values()) {
			CompoundTag pt = new CompoundTag();
			pt.m_128359_("Name", t.sp.standinName());
			pt.m_128365_("Data", t.sp.m_20240_(new CompoundTag()));
			players.add(pt);
		}
		w.m_128365_("Players", players);
		w.m_128359_("Current", cur.sp.standinName());
		lastChunks = new LinkedHashMap<>(level().standinChunks());
		return w;
	}

	// Opens a saved world (as quitting and reopening does) in a fresh server.
	public void load(CompoundTag world) {
		startServer(world);
	}

	@SuppressWarnings("unchecked")
	private static Registry<Object> registry(String name) {
		for (ResourceKey<? extends Registry<?>> k : RegistryManager.keys())
			if (k.m_135782_().m_135815_().equals(name)) return (Registry<Object>) RegistryManager.vanilla((ResourceKey) k);
		throw new IllegalArgumentException(name);
	}

	private static CompoundTag writeState(BlockState s) {
		CompoundTag t = new CompoundTag();
		t.m_128359_("Name", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(s.m_60734_())));
		CompoundTag props = new CompoundTag();
		String text = state(s);
		int br = text.indexOf('[');
		if (br >= 0) for (String kv : text.substring(br + 1, text.length() - 1).split(",")) props.m_128359_(kv.split("=")[0], kv.split("=")[1]);
		if (!props.m_128456_()) t.m_128365_("Properties", props);
		return t;
	}

	private static BlockState readState(CompoundTag t) {
		StringBuilder s = new StringBuilder(t.m_128461_("Name"));
		CompoundTag props = t.m_128469_("Properties");
		if (!props.m_128456_()) {
			List<String> kv = new ArrayList<>();
			for (String k : props.m_128431_()) kv.add(k + "=" + props.m_128461_(k));
			s.append('[').append(String.join(",", kv)).append(']');
		}
		BlockState state = parseState(s.toString());
		return state == null ? net.minecraft.world.level.block.Blocks.f_50016_.m_49966_() : state;
	}

	// Ids saved but no longer registered go through MissingMappingsEvent; returns registry -> (old id -> new id or null).
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Map<String, Map<String, String>> missing(CompoundTag regs) {
		Map<String, Map<String, String>> out = new LinkedHashMap<>();
		List<String> unhandled = new ArrayList<>();
		for (String r : SAVED_REGISTRIES) {
			Registry<Object> reg = registry(r);
			List<ResourceLocation> gone = new ArrayList<>();
			ListTag ids = regs.m_128437_("minecraft:" + r, 8);
			for (int n = 0; n < ids.size(); n++) {
				ResourceLocation id = new ResourceLocation(ids.m_128778_(n));
				if (!reg.m_7804_(id)) gone.add(id);
			}
			Map<String, String> map = new LinkedHashMap<>();
			out.put(r, map);
			if (gone.isEmpty()) continue;
			for (MissingMappingsEvent.Mapping<Object> m : (List<MissingMappingsEvent.Mapping<Object>>) (List) MissingMappingsEvent.fire((ResourceKey) reg.m_123023_(), gone)) {
				switch (m.getAction()) {
					case REMAP -> map.put(m.getKey().toString(), String.valueOf(reg.m_7981_(m.getTarget())));
					case IGNORE -> map.put(m.getKey().toString(), null);
					default -> { map.put(m.getKey().toString(), null); unhandled.add(m.getKey().toString()); }
				}
			}
		}
		if (!unhandled.isEmpty()) Out.line("[screen] Missing registry entries: " + String.join(", ", unhandled));
		return out;
	}

	// Rewrites remapped ids inside saved NBT: item stacks (id + Count) and block states (Name).
	private static void remapTags(Tag tag, Map<String, Map<String, String>> miss) {
		if (tag instanceof ListTag list) {
			for (int n = 0; n < list.size(); n++) remapTags(list.get(n), miss);
		} else if (tag instanceof CompoundTag c) {
			if (c.m_128425_("id", 8) && c.m_128441_("Count")) remap(c, "id", miss.get("item"), "minecraft:air");
			if (c.m_128425_("Name", 8)) remap(c, "Name", miss.get("block"), "minecraft:air");
			for (String k : c.m_128431_()) remapTags(c.m_128423_(k), miss);
		}
	}

	private static boolean remap(CompoundTag c, String key, Map<String, String> map, String dropped) {
		String id = c.m_128461_(key);
		if (!map.containsKey(id)) return true;
		String to = map.get(id);
		c.m_128359_(key, to == null ? dropped : to);
		return to != null;
	}

	private String load(CompoundTag w, List<CompoundTag> players) {
		w = w.m_6426_();
		var miss = missing(w.m_128469_("Registries"));
		remapTags(w.m_128437_("Levels", 10), miss);
		remapTags(w.m_128437_("Players", 10), miss);
		CompoundTag rules = w.m_128469_("Rules");
		for (String n : rules.m_128431_()) server.m_129900_().standinSet(n, rules.m_128461_(n));
		int[] sp = w.m_128465_("Spawn");
		if (sp.length == 3) level().m_8733_(new BlockPos(sp[0], sp[1], sp[2]), 0);
		ListTag levels = w.m_128437_("Levels", 10);
		for (int n = 0; n < levels.size(); n++) {
			CompoundTag lt = levels.m_128728_(n);
			ResourceKey<Level> dim = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation(lt.m_128461_("Dimension")));
			ServerLevel l = server.standinCreateLevel(dim);
			l.standinSetTimes(w.m_128454_("GameTime"), w.m_128454_("DayTime"));
			ListTag blocks = lt.m_128437_("Blocks", 10);
			for (int b = 0; b < blocks.size(); b++) {
				int[] p = blocks.m_128728_(b).m_128465_("Pos");
				l.standinRestore(new BlockPos(p[0], p[1], p[2]), readState(blocks.m_128728_(b)));
			}
			ListTag bes = lt.m_128437_("BlockEntities", 10);
			for (int b = 0; b < bes.size(); b++) {
				CompoundTag bt = bes.m_128728_(b);
				if (!remap(bt, "id", miss.get("block_entity_type"), "")) continue;
				BlockPos pos = new BlockPos(bt.m_128451_("x"), bt.m_128451_("y"), bt.m_128451_("z"));
				BlockEntity be = BlockEntity.m_155241_(pos, l.m_8055_(pos), bt);
				if (be != null && l.m_8055_(pos).m_155947_()) l.m_151523_(be);
			}
			if (l == level())
				for (Map.Entry<Long, LevelChunk> e : lastChunks.entrySet()) {
					LevelChunk to = l.m_6325_(e.getValue().m_7697_().f_45578_, e.getValue().m_7697_().f_45579_);
					e.getValue().m_6633_().forEach(to::m_213792_);
					e.getValue().m_62769_().forEach((s, refs) -> refs.forEach(r -> to.m_213843_(s, r)));
				}
			ListTag ents = lt.m_128437_("Entities", 10);
			for (int b = 0; b < ents.size(); b++) {
				CompoundTag et = ents.m_128728_(b);
				remapEntity(et, miss.get("entity_type"));
				Entity e = EntityType.m_20645_(et, l, x -> x);
				if (e != null) addWithPassengers(l, e);
			}
			CompoundTag data = lt.m_128469_("Data");
			Map<String, CompoundTag> files = new LinkedHashMap<>();
			for (String k : data.m_128431_()) files.put(k, data.m_128469_(k));
			l.m_8895_().standinLoadAll(files);
		}
		ListTag ps = w.m_128437_("Players", 10);
		for (int n = 0; n < ps.size(); n++) players.add(ps.m_128728_(n));
		return w.m_128461_("Current");
	}

	private static void remapEntity(CompoundTag et, Map<String, String> map) {
		remap(et, "id", map, "");
		ListTag ps = et.m_128437_("Passengers", 10);
		for (int n = 0; n < ps.size(); n++) remapEntity(ps.m_128728_(n), map);
	}

	private static void addWithPassengers(ServerLevel l, Entity e) {
		l.m_7967_(e);
		for (Entity p : e.m_20197_()) addWithPassengers(l, p);
	}
}
