/*
 * Builds a 36-slot chest-style screen over an AzamatEntity: the first 27 slots read and write
 * azamat.backpack directly, and the last row of nine holds fixed button items whose clicks become
 * commands instead of item moves. The constructor swaps in slots that refuse placing and taking,
 * for the button row only when azamat.hasFriend() is true and for all 36 slots otherwise. Every
 * click and shift-click first passes the m_6875_ check, and players whose id does not match
 * friendId() can only open trading through slot 35. Closing the menu clears azamat.bagOpen.
 */
package kz.evnovo.kiiz;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AzamatMenu extends ChestMenu {
    /**
     * Read on every check, so a change of friend on the entity takes effect on the next click.
     */
    private final AzamatEntity azamat;

    // Slots 0-26 mirror the backpack; slots 27-35 are a row of command buttons.
    private static SimpleContainer view(AzamatEntity azamat) {
        // Reads, writes and removals for indices 0-26 go straight to azamat.backpack, so changes
        // land in the entity with no copy back; for 27-35 both removal calls return the empty
        // stack and m_7013_ returns false, so the button items cannot be taken out or replaced
        // through this container.
        SimpleContainer container = new SimpleContainer(36) {
            @Override public ItemStack m_8020_(int index) { return index < 27 ? azamat.backpack.m_8020_(index) : super.m_8020_(index); }
            @Override public void m_6836_(int index, ItemStack stack) {
                if (index < 27) azamat.backpack.m_6836_(index, stack); else super.m_6836_(index, stack);
            }
            @Override public ItemStack m_7407_(int index, int amount) { return index < 27 ? azamat.backpack.m_7407_(index, amount) : ItemStack.f_41583_; }
            @Override public ItemStack m_8016_(int index) { return index < 27 ? azamat.backpack.m_8016_(index) : ItemStack.f_41583_; }
            @Override public boolean m_7013_(int index, ItemStack stack) { return index < 27; }
        };
        // The whole button row is first filled with filler items named with a single space, then
        // 27, 29, 31, 33 and 35 are overwritten with the five buttons, leaving 28, 30, 32 and 34
        // as spacers.
        for (int i = 27; i < 36; i++) container.m_6836_(i, new ItemStack(Items.f_42183_).m_41714_(Component.m_237113_(" ")));
        container.m_6836_(27, new ItemStack(Items.f_42463_).m_41714_(Component.m_237113_("Кеттік")));
        container.m_6836_(29, new ItemStack(Items.f_42570_).m_41714_(Component.m_237113_("Үйге қал")));
        container.m_6836_(31, new ItemStack(Items.f_42390_).m_41714_(Component.m_237113_("Шахтаға бар • 3 стак • 1 минут")));
        container.m_6836_(33, new ItemStack(Items.f_42391_).m_41714_(Component.m_237113_("Ағаш керек • 3 стак • 1 минут")));
        container.m_6836_(35, new ItemStack(Items.f_42415_).m_41714_(Component.m_237113_("Сауда • киіз үй / Тұлпар — 1 алмаз")));
        return container;
    }

    public AzamatMenu(int containerId, Inventory inventory, AzamatEntity azamat) {
        // Four rows puts the 36 container slots first and the player inventory from index 36 on,
        // the range m_7648_ moves into.
        super(MenuType.f_39960_, containerId, inventory, view(azamat), 4);
        this.azamat = azamat;
        // Each replacement keeps the old slot's screen position, but both overrides return false,
        // so nothing can be placed in or taken from it; starting at 27 for a befriended entity
        // leaves the backpack slots usable.
        for (int i = azamat.hasFriend() ? 27 : 0; i < 36; i++) {
            Slot old = f_38839_.get(i);
            Slot slot = new Slot(m_39261_(), i, old.f_40220_, old.f_40221_) {
                @Override public boolean m_5857_(ItemStack stack) { return false; }
                @Override public boolean m_8010_(Player player) { return false; }
            };
            // m_5882_ reads f_40219_ to tell the button row from other slots, so it must match i.
            slot.f_40219_ = i;
            f_38839_.set(i, slot);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // Anyone may use the menu while the entity has no friend; otherwise only the friend, and
        // only while m_6084_ holds and m_20280_ to the player stays under 64.0.
        return azamat.m_6084_() && (!azamat.hasFriend() || player.m_20148_().equals(azamat.friendId())) && azamat.m_20280_(player) < 64.0;
    }

    /**
     * Compares ids directly, without the hasFriend() shortcut used in m_6875_.
     */
    private boolean ownsBag(Player player) { return player.m_20148_().equals(azamat.friendId()); }

    @Override
    public boolean m_5882_(ItemStack stack, Slot slot) { return slot.f_40219_ < 27 || slot.f_40219_ >= 36; }

    @Override
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (!m_6875_(player)) return;
        if (!ownsBag(player)) {
            // The cast means player must be a ServerPlayer here; m_6915_ runs before openTrade.
            if (slotId == 35 && type == ClickType.PICKUP && m_142621_().m_41619_()) {
                ((ServerPlayer) player).m_6915_();
                azamat.openTrade(player);
            } else if (slotId >= 0 && slotId < 36 && type == ClickType.PICKUP) {
                player.m_5661_(Component.m_237113_("Азамат: Дос болу үшін маған алмаз қылыш сыйла."), true);
            }
            return;
        }
        // Owner clicks on the button row never reach super, so the buttons stay put; only a pickup
        // with nothing carried acts.
        if (slotId >= 27 && slotId < 36) {
            if (type == ClickType.PICKUP && m_142621_().m_41619_()) {
                if (slotId == 27 || slotId == 29) {
                    // Slot 27 passes true and slot 29 false, each with its own message.
                    azamat.commandFollow(slotId == 27);
                    player.m_5661_(Component.m_237113_(slotId == 27 ? "Азамат: Кеттік, бауырым!" : "Азамат: Үйде қаламын, осы жерде күтемін."), true);
                    ((ServerPlayer) player).m_6915_();
                } else if (slotId == 31 || slotId == 33) {
                    // Only 33 passes true; unlike the other buttons, the menu is not closed here.
                    AzamatWorld.depart(azamat, player, slotId == 33);
                } else if (slotId == 35) {
                    ((ServerPlayer) player).m_6915_();
                    azamat.openTrade(player);
                }
            }
            return;
        }
        // Owner clicks on backpack slots, player slots and outside the menu take the normal
        // ChestMenu path.
        super.m_150399_(slotId, button, type, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The empty stack is returned for non-owners, bad indices and the button row, which ends
        // any shift-click loop.
        if (!m_6875_(player) || !ownsBag(player) || index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        if (index >= 27 && index < 36) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Backpack items go to player slots 36-71 and player items to 0-26, never into the button
        // row.
        if (index < 27) {
            if (!m_38903_(stack, 36, 72, true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, 27, false)) return ItemStack.f_41583_;
        // m_38903_ shrinks stack in place, so an emptied slot is set to the empty stack; the
        // pre-move copy is returned.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        azamat.bagOpen = false;
    }
}
