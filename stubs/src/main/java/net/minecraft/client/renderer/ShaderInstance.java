// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance: reads the uniforms a core shader JSON declares.
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
	private final String name;
	private final VertexFormat format;
	private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
	private final Map<String, Uniform> detached = new LinkedHashMap<>();
	// Names asked for with getUniform that the JSON does not declare (the real game returns null for them).
	public final Set<String> undeclared = new TreeSet<>();

	// Reads assets/<namespace>/shaders/core/<path>.json from the class path; the provider is not consulted.
	public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
		this.name = location.toString();
		this.format = format;
		String path = "assets/" + location.m_135827_() + "/shaders/core/" + location.m_135815_() + ".json";
		InputStream in = ShaderInstance.class.getClassLoader().getResourceAsStream(path);
		if (in == null) throw new FileNotFoundException(path);
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			// Only the uniforms array is read; the game's ShaderInstance also loads and compiles
			// the vertex and fragment programs, samplers and attributes named in this JSON.
			if (json.has("uniforms")) for (JsonElement e : json.getAsJsonArray("uniforms")) {
				JsonObject u = e.getAsJsonObject();
				String n = u.get("name").getAsString();
				int count = u.has("count") ? u.get("count").getAsInt() : 1;
				Uniform uniform = new Uniform(n, u.has("type") ? u.get("type").getAsString() : "float", count);
				if (u.has("values")) {
					var values = u.getAsJsonArray("values");
					float[] f = new float[values.size()];
					for (int i = 0; i < f.length; i++) f[i] = values.get(i).getAsFloat();
					uniform.m_5941_(f);
					if (uniform.type().startsWith("int")) for (int i = 0; i < Math.min(f.length, uniform.ints().length); i++) uniform.ints()[i] = (int) f[i];
				}
				uniforms.put(n, uniform);
			}
		} catch (RuntimeException e) {
			throw new IOException("Bad shader json " + path, e);
		}
	}

	private ShaderInstance(String name, VertexFormat format) {
		this.name = name;
		this.format = format;
	}

	static ShaderInstance builtin(String name, VertexFormat format) {
		return new ShaderInstance(name, format);
	}

	public Uniform m_173356_(String uniform) {
		Uniform u = uniforms.get(uniform);
		if (u != null) return u;
		undeclared.add(uniform);
		return detached.computeIfAbsent(uniform, n -> new Uniform(n, "float", 16));
	}

	public Map<String, Uniform> uniforms() {
		return uniforms;
	}

	/**
	 * Nothing is released here, whereas Minecraft's ShaderInstance frees its uniforms and GL
	 * program on close.
	 */
	public void close() {
	}

	public String toString() {
		return name;
	}
}
