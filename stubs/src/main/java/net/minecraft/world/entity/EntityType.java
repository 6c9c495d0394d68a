// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: entity factory, size and category; vanilla types used.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	public static final EntityType<ItemEntity> f_20461_ = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20));
	public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20716_().m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2));
	public static final EntityType<Sheep> f_20520_ = register("sheep", Builder.m_20704_(Sheep::new, MobCategory.CREATURE).m_20699_(0.9F, 1.3F).m_20702_(10));
	public static final EntityType<Villager> f_20492_ = register("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20702_(10));
	public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = register("zombie", Builder.<net.minecraft.world.entity.monster.Zombie>m_20704_(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
	public static final EntityType<net.minecraft.world.entity.animal.Cow> f_20557_ = register("cow", Builder.<net.minecraft.world.entity.animal.Cow>m_20704_(net.minecraft.world.entity.animal.Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F).m_20702_(10));

	private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
		return Registry.m_122961_(BuiltInRegistries.f_256780_, id, builder.m_20712_(id));
	}

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final boolean serialize, summon, fireImmune, canSpawnFarFromPlayer;
	private final int clientTrackingRange, updateInterval;
	private final EntityDimensions dimensions;
	private String descriptionId;
	private Component description;

	public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune, boolean canSpawnFarFromPlayer,
			EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
		this.factory = factory; this.category = category; this.serialize = serialize; this.summon = summon; this.fireImmune = fireImmune;
		this.canSpawnFarFromPlayer = canSpawnFarFromPlayer; this.dimensions = dimensions; this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval;
	}

	/**
	 * Always calls the factory; the game returns null for a type whose feature flags the level has
	 * not enabled.
	 */
	public T m_20615_(Level level) { return factory.m_20721_(this, level); }

	public EntityDimensions m_20680_() { return dimensions; }
	public float m_20678_() { return dimensions.f_20377_; }
	public float m_20679_() { return dimensions.f_20378_; }
	public boolean m_20584_() { return serialize; }
	public boolean m_20672_() { return fireImmune; }
	public String m_20675_() {
		if (descriptionId == null) {
			ResourceLocation key = m_20613_(this);
			descriptionId = key == null ? "entity.unregistered_sadface" : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
		}
		return descriptionId;
	}
	public Component m_20676_() {
		if (description == null) description = Component.m_237115_(m_20675_());
		return description;
	}
	public String toString() { return m_20675_(); }

	public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.f_256780_.m_7981_(type); }
	public static Optional<EntityType<?>> m_20632_(String id) {
		ResourceLocation key = ResourceLocation.m_135820_(id);
		return key == null || !BuiltInRegistries.f_256780_.m_7804_(key) ? Optional.empty() : Optional.ofNullable(BuiltInRegistries.f_256780_.m_7745_(key));
	}
	public static Optional<EntityType<?>> m_20637_(CompoundTag tag) { return m_20632_(tag.m_128461_("id")); }
	public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
		return m_20637_(tag).map(t -> t.m_20615_(level)).map(e -> { e.m_20258_(tag); return e; });
	}
	public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoad) {
		// Loads through the throwing path directly, whereas the game's recursive loader catches a
		// runtime exception, logs it and skips that entity.
		Entity e = m_20642_(tag, level).map(onLoad).orElse(null);
		if (e != null && tag.m_128425_("Passengers", 9)) {
			net.minecraft.nbt.ListTag list = tag.m_128437_("Passengers", 10);
			for (int i = 0; i < list.size(); i++) {
				Entity p = m_20645_(list.m_128728_(i), level, onLoad);
				if (p != null) p.m_7998_(e, true);
			}
		}
		return e;
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T m_20721_(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private boolean serialize = true, summon = true, fireImmune, canSpawnFarFromPlayer;
		private int clientTrackingRange = 5, updateInterval = 3;
		private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
			this.canSpawnFarFromPlayer = category == MobCategory.CREATURE || category == MobCategory.MISC;
		}

		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
		public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((t, l) -> null, category); }
		public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
		public Builder<T> m_20716_() { summon = false; return this; }
		public Builder<T> m_20698_() { serialize = false; return this; }
		public Builder<T> m_20702_(int range) { clientTrackingRange = range; return this; }
		public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
		public Builder<T> setTrackingRange(int range) { return m_20702_(range); }
		public Builder<T> setUpdateInterval(int interval) { return m_20717_(interval); }
		/**
		 * Ignores the value; Forge's builder stores it as the built type's velocity-update
		 * setting.
		 */
		public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
		public EntityType<T> m_20712_(String id) {
			return new EntityType<>(factory, category, serialize, summon, fireImmune, canSpawnFarFromPlayer, dimensions, clientTrackingRange, updateInterval);
		}
	}
}
