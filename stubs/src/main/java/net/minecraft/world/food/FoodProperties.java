// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties: nutrition, saturation and eat effects of a food.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.datafixers.util.Pair;

import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
	private final int nutrition;
	private final float saturation;
	private final boolean meat, alwaysEat, fast;
	private final List<Pair<Supplier<MobEffectInstance>, Float>> effects;

	FoodProperties(Builder b) {
		nutrition = b.nutrition;
		saturation = b.saturation;
		meat = b.meat;
		alwaysEat = b.alwaysEat;
		// fast is always false here, since this Builder has no setter for it; Minecraft's Builder
		// has fast().
		fast = b.fast;
		effects = List.copyOf(b.effects);
	}

	public int m_38744_() {
		return nutrition;
	}

	public float m_38745_() {
		return saturation;
	}

	public boolean m_38747_() {
		return alwaysEat;
	}

	public boolean m_38748_() {
		return fast;
	}

	public List<Pair<MobEffectInstance, Float>> m_38749_() {
		List<Pair<MobEffectInstance, Float>> out = new ArrayList<>();
		for (Pair<Supplier<MobEffectInstance>, Float> p : effects) out.add(Pair.of(p.getFirst().get(), p.getSecond()));
		return out;
	}

	public static class Builder {
		private int nutrition;
		private float saturation;
		private boolean meat, alwaysEat, fast;
		private final List<Pair<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

		public Builder m_38760_(int n) {
			nutrition = n;
			return this;
		}

		public Builder m_38758_(float s) {
			saturation = s;
			return this;
		}

		public Builder m_38757_() {
			meat = true;
			return this;
		}

		public Builder m_38765_() {
			alwaysEat = true;
			return this;
		}

		public Builder m_38762_(MobEffectInstance effect, float probability) {
			effects.add(Pair.of(() -> new MobEffectInstance(effect), probability));
			return this;
		}

		public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
			effects.add(Pair.of(effect, probability));
			return this;
		}

		public FoodProperties m_38767_() {
			return new FoodProperties(this);
		}
	}
}
