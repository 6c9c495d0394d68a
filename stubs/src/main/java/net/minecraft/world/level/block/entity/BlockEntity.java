// Stand-in for Minecraft/Forge's net.minecraft.world.level.block.entity.BlockEntity: per-position data of a block (plus IForgeBlockEntity defaults).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BlockEntity {
	public static final AABB INFINITE_EXTENT_AABB = new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	private final BlockEntityType<?> f_58855_;
	protected Level f_58857_;
	protected final BlockPos f_58858_;
	protected boolean f_58859_;
	private BlockState f_58856_;
	private CompoundTag customData;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.f_58855_ = type;
		this.f_58858_ = pos.m_7949_();
		this.f_58856_ = state;
	}

	public BlockEntityType<?> m_58903_() { return f_58855_; }
	public BlockPos m_58899_() { return f_58858_; }
	public BlockState m_58900_() { return f_58856_; }
	public Level m_58904_() { return f_58857_; }
	public void m_142339_(Level level) { f_58857_ = level; }
	public void m_155250_(BlockState state) { f_58856_ = state; }
	public boolean m_58901_() { return f_58859_; }
	public void m_7651_() { f_58859_ = true; }
	public void m_6339_() { f_58859_ = false; }
	/**
	 * Minecraft marks the chunk unsaved and updates nearby comparators when this is called with a
	 * level set; this stub does nothing.
	 */
	public void m_6596_() {}
	public boolean m_7531_(int id, int param) { return false; }

	public void m_142466_(CompoundTag tag) {
		if (tag.m_128441_("ForgeData")) customData = tag.m_128469_("ForgeData");
	}

	protected void m_183515_(CompoundTag tag) {
		if (customData != null) tag.m_128365_("ForgeData", customData.m_6426_());
	}

	public final CompoundTag m_187482_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
	public final CompoundTag m_187481_() { CompoundTag tag = m_187482_(); m_187468_(tag); return tag; }
	public final CompoundTag m_187480_() {
		CompoundTag tag = m_187481_();
		tag.m_128405_("x", f_58858_.m_123341_()); tag.m_128405_("y", f_58858_.m_123342_()); tag.m_128405_("z", f_58858_.m_123343_());
		return tag;
	}

	private void m_187468_(CompoundTag tag) {
		ResourceLocation id = BlockEntityType.m_58954_(f_58855_);
		if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
		tag.m_128359_("id", id.toString());
	}

	/**
	 * Minecraft logs and returns null when parsing the id, creating the block entity or loading it
	 * fails; here exceptions from creation or loading propagate.
	 */
	public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
		ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
		BlockEntityType<?> type = id == null ? null : BuiltInRegistries.f_257049_.m_7745_(id);
		if (type == null) return null;
		BlockEntity be = type.m_155264_(pos, state);
		if (be != null) be.m_142466_(tag);
		return be;
	}

	public CompoundTag m_5995_() { return new CompoundTag(); }
	public Packet<ClientGamePacketListener> m_58483_() { return null; }

	// Forge extensions
	public CompoundTag getPersistentData() { if (customData == null) customData = new CompoundTag(); return customData; }
	public void onLoad() {}
	public void onChunkUnloaded() {}
	public void onDataPacket(Object connection, ClientboundBlockEntityDataPacket pkt) { CompoundTag tag = pkt.m_131711_(); if (tag != null) m_142466_(tag); }
	public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
	public AABB getRenderBoundingBox() { return new AABB(f_58858_.m_7918_(-1, 0, -1), f_58858_.m_7918_(2, 2, 2)); }
	public void requestModelDataUpdate() {}

	@Override public String toString() { return getClass().getSimpleName() + "@" + f_58858_; }
}
