// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity: 27-slot chest with an animated lid.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
	private NonNullList<ItemStack> f_59073_ = NonNullList.m_122780_(27, ItemStack.f_41583_);
	private int openCount;
	private float openness, oOpenness;

	public ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

	@Override public int m_6643_() { return 27; }
	@Override protected NonNullList<ItemStack> m_7086_() { return f_59073_; }
	@Override protected void m_6520_(NonNullList<ItemStack> items) { f_59073_ = items; }
	@Override protected Component m_6820_() { return Component.m_237115_("container.chest"); }
	@Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return ChestMenu.m_39237_(id, inventory, this); }

	@Override public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		f_59073_ = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
		if (!m_59631_(tag)) ContainerHelper.m_18980_(tag, f_59073_);
	}

	@Override protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		if (!m_59634_(tag)) ContainerHelper.m_18973_(tag, f_59073_);
	}

	@Override public void m_5856_(Player player) {
		// Minecraft skips spectators, counts openers through a shared counter, plays the sound in
		// the world and sends a block event for the lid; here calls are counted directly and a
		// line is printed.
		if (!m_58901_() && openCount++ == 0 && f_58857_ != null && !f_58857_.f_46443_) standin.Out.line("[sound] minecraft:block.chest.open");
	}

	@Override public void m_5785_(Player player) {
		if (!m_58901_() && openCount > 0 && --openCount == 0 && f_58857_ != null && !f_58857_.f_46443_) standin.Out.line("[sound] minecraft:block.chest.close");
	}

	// Client lid animation: openness moves 0.1 per tick toward open (1) or closed (0).
	public static void m_155343_(Level level, BlockPos pos, BlockState state, ChestBlockEntity chest) {
		chest.oOpenness = chest.openness;
		chest.openness = chest.openCount > 0 ? Math.min(1F, chest.openness + 0.1F) : Math.max(0F, chest.openness - 0.1F);
	}

	public float m_6683_(float partial) { return oOpenness + (openness - oOpenness) * partial; }
}
