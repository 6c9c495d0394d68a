// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers: registered entity renderer factories.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.EntityRenderersEvent;

public class EntityRenderers {
	private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

	public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
		return PROVIDERS;
	}

	public static Map<EntityType<?>, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context context) {
		Map<EntityType<?>, EntityRenderer<?>> out = new LinkedHashMap<>();
		Map<EntityType<?>, EntityRendererProvider<?>> all = new LinkedHashMap<>(PROVIDERS);
		all.putAll(EntityRenderersEvent.ENTITY_RENDERERS);
		// A throwing factory's exception propagates as is; Minecraft wraps it in an exception
		// naming the type.
		all.forEach((type, provider) -> out.put(type, provider.m_174009_(context)));
		return out;
	}

	public static Map<String, EntityRenderer<? extends Player>> m_174051_(EntityRendererProvider.Context context) {
		Map<String, EntityRenderer<? extends Player>> out = new LinkedHashMap<>();
		out.put("default", new PlayerRenderer(context, false));
		out.put("slim", new PlayerRenderer(context, true));
		return out;
	}
}
