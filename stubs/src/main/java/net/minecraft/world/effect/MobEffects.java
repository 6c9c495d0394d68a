// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the vanilla effects the mod and stand-in use.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Only five effects are registered here; Minecraft registers many more, such as slowness and
 * wither.
 */
public class MobEffects {
	public static final Map<String, MobEffect> ALL = new LinkedHashMap<>();
	public static final MobEffect f_19596_ = reg("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF)
			.m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
	public static final MobEffect f_19600_ = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700)
			.m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION));
	public static final MobEffect f_19601_ = reg("instant_health", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423));
	public static final MobEffect f_19605_ = reg("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB));
	public static final MobEffect f_19614_ = reg("poison", new MobEffect(MobEffectCategory.HARMFUL, 0x87A363));

	private static MobEffect reg(String id, MobEffect e) {
		ALL.put("minecraft:" + id, e);
		return Registry.m_122965_(BuiltInRegistries.f_256974_, new ResourceLocation(id), e);
	}

	public static String idOf(MobEffect e) {
		ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(e);
		return id == null ? "unknown:effect" : id.toString();
	}

	public static MobEffect byId(String id) {
		return BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation(id));
	}
}
