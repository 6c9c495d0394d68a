// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client singleton holding level, player, screen and
// the (counting) render machinery. `new Minecraft()` installs itself as the instance; m_91087_() makes one if none.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.HitResult;
import standin.Out;

public class Minecraft {
	private static Minecraft instance;
	/**
	 * Fixed to false here; Minecraft sets it from the operating system it runs on.
	 */
	public static final boolean f_91002_ = false; // ON_OSX

	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public Screen f_91080_;
	public HitResult f_91077_;
	public MultiPlayerGameMode f_91072_;
	public final Options f_91066_ = new Options();
	public final Font f_91062_ = new Font();
	public final GameRenderer f_91063_;
	public final LevelRenderer f_91060_;
	// Scaled GUI size handed to screens (an 854x480 window at GUI scale 2).
	public int guiWidth = 427, guiHeight = 240;

	private final SoundManager soundManager = new SoundManager();
	private final ModelManager modelManager = new ModelManager();
	private final EntityModelSet entityModels = new EntityModelSet();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
	private final BlockEntityWithoutLevelRenderer blockEntityWithoutLevelRenderer;
	private final ItemRenderer itemRenderer;
	private final EntityRenderDispatcher entityRenderDispatcher;
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, f_91002_);
	private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
	private float partialTick;

	public Minecraft() {
		blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(f_91062_, entityModels);
		blockEntityWithoutLevelRenderer = new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels);
		itemRenderer = new ItemRenderer(modelManager, blockEntityWithoutLevelRenderer);
		entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, blockRenderer, entityModels, f_91062_);
		f_91063_ = new GameRenderer(this);
		f_91060_ = new LevelRenderer(this);
		f_91072_ = new MultiPlayerGameMode(this);
		instance = this;
	}

	public static Minecraft m_91087_() {
		// Builds a Minecraft on first call, and the constructor stores itself in instance;
		// Minecraft's own accessor only returns the instance set at startup and never creates one.
		if (instance == null) new Minecraft();
		return instance;
	}

	public static void install(Minecraft minecraft) {
		instance = minecraft;
	}

	// Builds every entity and block entity renderer from the registered providers (after RegisterRenderers);
	// the host then fires EntityRenderersEvent.AddLayers with the entity dispatcher's two maps.
	public void createRenderers() {
		entityRenderDispatcher.createRenderers();
		blockEntityRenderDispatcher.createRenderers(blockRenderer, itemRenderer, entityRenderDispatcher);
	}

	public void m_91152_(Screen screen) {
		Screen old = f_91080_;
		// A null screen simply leaves no screen open here, where Minecraft opens its title screen
		// when no level is loaded; each screen opened is also printed via Out, which Minecraft
		// does not do.
		if (old != null && old != screen) old.m_7861_();
		f_91080_ = screen;
		if (screen != null) {
			screen.m_6575_(this, guiWidth, guiHeight);
			String title = screen.m_96636_().getString();
			Out.line("[screen] " + screen.getClass().getSimpleName() + (title.isEmpty() ? "" : " " + title));
		}
	}

	public boolean m_91104_() {
		// Any open pausing screen pauses here; Minecraft also requires a local single-player game
		// that is not opened to the network.
		return f_91080_ != null && f_91080_.m_7043_();
	}

	// One client tick of the parts kept here: the open screen and the ticking sounds.
	public void m_91398_() {
		if (f_91080_ != null) f_91080_.m_86600_();
		soundManager.m_120389_(m_91104_());
	}

	public float m_91296_() {
		return partialTick;
	}

	public void setPartialTick(float partialTick) {
		this.partialTick = partialTick;
	}

	public SoundManager m_91106_() {
		return soundManager;
	}

	public ItemRenderer m_91291_() {
		return itemRenderer;
	}

	public BlockRenderDispatcher m_91289_() {
		return blockRenderer;
	}

	public EntityRenderDispatcher m_91290_() {
		return entityRenderDispatcher;
	}

	public BlockEntityRenderDispatcher m_167982_() {
		return blockEntityRenderDispatcher;
	}

	public EntityModelSet m_167973_() {
		return entityModels;
	}

	public RenderBuffers m_91269_() {
		return renderBuffers;
	}

	public ModelManager m_91304_() {
		return modelManager;
	}

	public RenderTarget m_91385_() {
		return mainRenderTarget;
	}

	public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
		return atlases.computeIfAbsent(atlas, TextureAtlas::new)::m_118316_;
	}
}
