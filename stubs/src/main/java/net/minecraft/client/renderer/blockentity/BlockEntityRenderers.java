// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderers: registered BER factories.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;

public class BlockEntityRenderers {
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

	public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers() {
		return PROVIDERS;
	}

	public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> m_173598_(BlockEntityRendererProvider.Context context) {
		Map<BlockEntityType<?>, BlockEntityRenderer<?>> out = new LinkedHashMap<>();
		Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> all = new LinkedHashMap<>(PROVIDERS);
		all.putAll(EntityRenderersEvent.BLOCK_ENTITY_RENDERERS);
		// A throwing factory's exception propagates as is; Minecraft wraps it in an
		// IllegalStateException naming the type.
		all.forEach((type, provider) -> out.put(type, provider.m_173570_(context)));
		return out;
	}
}
