/*
 * Holds a yurt's per-block state: a 27-slot chest inventory, who placed it, whether the instrument
 * hangs, a clothing count and the pluck cooldown, while YurtConstruction keeps the build start.
 * m_183515_ and m_142466_ save and load all of these and also call YurtConstruction.write and
 * read. The update tag sent to clients carries only the instrument flag and the build start. On a
 * server, loading queues a task that deletes an abandoned yurt or otherwise makes sure its doors
 * exist.
 */
package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class YurtBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    public UUID placedBy;
    public boolean hasDombyra = true;
    int clothingDelivered;
    /**
     * Starts far below any game time, so the first click passes the 6-tick gap in
     * YurtBlock.useDombyra; it is never saved.
     */
    long lastPluckTick = -4611686018427387904L;

    public void setDombyra(boolean value) {
        hasDombyra = value;
        m_6596_();
        // Marks the entity dirty and sends a block update so clients get the new flag through the
        // update tag.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("DombyraMissing", !hasDombyra);
        YurtConstruction.write(this, tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public YurtBlockEntity(BlockPos pos, BlockState state) {
        super(KiizUi.YURT_ENTITY.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The work is queued on the server's executor instead of being done during loading itself.
        if (f_58857_ instanceof ServerLevel serverLevel) serverLevel.m_7654_().execute(() -> {
            removeRetiredHouse(serverLevel, f_58858_);
            if (serverLevel.m_8055_(f_58858_).m_60713_(KiizUi.YURT.get())) YurtConstruction.ensureDoors(serverLevel, f_58858_, serverLevel.m_8055_(f_58858_).m_61143_(YurtBlock.FACING));
        });
    }

    static void removeRetiredHouse(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Removing the block runs YurtBlock.m_6810_, which drops the contents and clears the seats
        // and parts.
        if (state.m_60713_(KiizUi.YURT.get()) && state.m_61143_(YurtBlock.ABANDONED)) level.m_7471_(pos, false);
    }

    @Override
    public int m_6643_() {
        return 27;
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237113_("Қазақы сандық");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        placedBy = tag.m_128403_("AzaPlacedBy") ? tag.m_128342_("AzaPlacedBy") : null;
        clothingDelivered = tag.m_128451_("AzaClothingDelivered");
        hasDombyra = !tag.m_128471_("DombyraMissing");
        // The list is rebuilt before reading, so slots missing from the tag end up empty rather
        // than keeping old items.
        items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        // Items are read only when no loot table is pending, matching the save at m_183515_.
        if (!m_59631_(tag)) ContainerHelper.m_18980_(tag, items);
        YurtConstruction.read(this, tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (placedBy != null) tag.m_128362_("AzaPlacedBy", placedBy);
        tag.m_128405_("AzaClothingDelivered", clothingDelivered);
        tag.m_128379_("DombyraMissing", !hasDombyra);
        if (!m_59634_(tag)) ContainerHelper.m_18973_(tag, items);
        YurtConstruction.write(this, tag);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The render box extends 4.8 blocks sideways and 5.5 vertically from the root on each
        // side.
        return new AABB(f_58858_).m_82377_(4.8, 5.5, 4.8);
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
