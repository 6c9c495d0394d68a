// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render type with a texture.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
	private static final Map<String, RenderType> CACHE = new HashMap<>();
	private final String name;
	private final ResourceLocation texture;
	private final VertexFormat format;
	private final VertexFormat.Mode mode;

	protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, ResourceLocation texture) {
		this.name = name;
		this.format = format;
		this.mode = mode;
		this.texture = texture;
	}

	// One instance per name and texture, so equal types share buffers as the real memoised factories do.
	public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, ResourceLocation texture) {
		return CACHE.computeIfAbsent(name + "|" + texture, k -> new RenderType(name, format, mode, texture));
	}

	public static RenderType create(String name, ResourceLocation texture) {
		return create(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, texture);
	}

	public static RenderType m_110463_() {
		return create("cutout", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, null);
	}

	public static RenderType m_110446_(ResourceLocation t) {
		return create("entity_solid", t);
	}

	public static RenderType m_110452_(ResourceLocation t) {
		return create("entity_cutout", t);
	}

	/**
	 * The outline flag is ignored; in the game it decides whether the type also draws into the
	 * entity outline.
	 */
	public static RenderType m_110443_(ResourceLocation t, boolean outline) {
		return create("entity_cutout_no_cull", t);
	}

	public static RenderType m_110458_(ResourceLocation t) {
		return m_110443_(t, true);
	}

	public static RenderType m_110473_(ResourceLocation t) {
		return create("entity_translucent", t);
	}

	public static RenderType m_110488_(ResourceLocation t) {
		return create("eyes", t);
	}

	public static RenderType m_110497_(ResourceLocation t) {
		return create("text", t);
	}

	public String name() {
		return name;
	}

	public ResourceLocation texture() {
		return texture;
	}

	public VertexFormat m_110508_() {
		return format;
	}

	public VertexFormat.Mode m_173186_() {
		return mode;
	}

	/**
	 * Both state hooks do nothing here, whereas the game's set up and clear textures, shaders and
	 * blending.
	 */
	public void m_110185_() {
	}

	public void m_110188_() {
	}

	/**
	 * Skips the quad sorting and the state setup and clear that surround the game's upload.
	 */
	public void m_276775_(BufferBuilder builder, VertexSorting sorting) {
		if (builder.m_85732_()) BufferUploader.m_231202_(builder.m_231175_());
	}

	public String toString() {
		return texture == null ? name : name + "(" + texture + ")";
	}
}
