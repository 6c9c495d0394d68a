// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BaseContainerBlockEntity: a named container block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
	private String f_58621_;

	protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

	@Override public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		if (tag.m_128441_("CustomName")) f_58621_ = tag.m_128461_("CustomName");
	}

	@Override protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		if (f_58621_ != null) tag.m_128359_("CustomName", f_58621_);
	}

	public Component m_7755_() { return f_58621_ != null ? Component.m_237113_(f_58621_) : m_6820_(); }
	@Override public Component m_5446_() { return m_7755_(); }

	protected abstract Component m_6820_();
	protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

	/**
	 * Minecraft returns null here when the container's lock or the player forbids opening; this
	 * stub always builds the menu.
	 */
	@Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return m_6555_(id, inventory); }
}
