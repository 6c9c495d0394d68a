// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceProvider: opens resources by location.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
	// Opens the resource at a full path such as kiizui:shaders/core/yurt.json (assets/kiizui/... on the class path).
	InputStream open(ResourceLocation location) throws IOException;

	ResourceProvider CLASS_PATH = location -> {
		String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
		InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream(path);
		if (in == null) throw new FileNotFoundException(path);
		return in;
	};
}
