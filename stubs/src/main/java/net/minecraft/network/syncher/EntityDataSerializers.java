// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers: serializers by value type.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Each serializer here only copies values; Minecraft's also write and read them on a network
 * buffer and are registered with ids.
 */
public class EntityDataSerializers {
	public static final EntityDataSerializer<Byte> f_135027_ = s(), BYTE = f_135027_;
	public static final EntityDataSerializer<Integer> f_135028_ = s(), INT = f_135028_;
	public static final EntityDataSerializer<Long> f_244073_ = s(), LONG = f_244073_;
	public static final EntityDataSerializer<Float> f_135029_ = s(), FLOAT = f_135029_;
	public static final EntityDataSerializer<String> f_135030_ = s(), STRING = f_135030_;
	public static final EntityDataSerializer<Component> f_135031_ = s(), COMPONENT = f_135031_;
	public static final EntityDataSerializer<Optional<Component>> f_135032_ = s(), OPTIONAL_COMPONENT = f_135032_;
	public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
		@Override public ItemStack m_7020_(ItemStack v) { return v.m_41777_(); }
	}, ITEM_STACK = f_135033_;
	public static final EntityDataSerializer<Boolean> f_135035_ = s(), BOOLEAN = f_135035_;
	public static final EntityDataSerializer<BlockPos> f_135038_ = s(), BLOCK_POS = f_135038_;
	public static final EntityDataSerializer<Optional<BlockPos>> f_135039_ = s(), OPTIONAL_BLOCK_POS = f_135039_;
	public static final EntityDataSerializer<Direction> f_135040_ = s(), DIRECTION = f_135040_;
	public static final EntityDataSerializer<Optional<UUID>> f_135041_ = s(), OPTIONAL_UUID = f_135041_;
	public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {
		@Override public CompoundTag m_7020_(CompoundTag v) { return v.m_6426_(); }
	}, COMPOUND_TAG = f_135042_;

	private static <T> EntityDataSerializer<T> s() { return new EntityDataSerializer<>() {}; }

	// stand-in: other value types (pose, rotations, ...) get a plain serializer
	public static <T> EntityDataSerializer<T> plain() { return s(); }
}
