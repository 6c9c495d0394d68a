// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition: a part tree before baking.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
	private final List<CubeDefinition> cubes;
	private final PartPose pose;
	private final Map<String, PartDefinition> children = new LinkedHashMap<>();

	PartDefinition(List<CubeDefinition> cubes, PartPose pose) {
		this.cubes = cubes;
		this.pose = pose;
	}

	public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
		PartDefinition child = new PartDefinition(new ArrayList<>(cubes.m_171557_()), pose);
		// Replacing a part drops its children; Minecraft carries them to the new part.
		children.put(name, child);
		return child;
	}

	public ModelPart m_171583_(int texWidth, int texHeight) {
		Map<String, ModelPart> baked = new LinkedHashMap<>();
		children.forEach((n, c) -> baked.put(n, c.m_171583_(texWidth, texHeight)));
		List<ModelPart.Cube> boxes = new ArrayList<>();
		for (CubeDefinition c : cubes) boxes.add(c.m_171455_(texWidth, texHeight));
		ModelPart part = new ModelPart(boxes, baked);
		part.m_233560_(pose);
		part.m_171322_(pose);
		return part;
	}
}
