/*
 * Keeps the backpack a player wears in a Forge capability attached to every Player, apart from the
 * armor slots. Data holds one stack and turns it to and from NBT, and Provider exposes it. The
 * static helpers read the stack, swap it with a held item, or take it off. Event handlers move
 * chest-slot backpacks into the capability, drop the bag on death unless GameRules.f_46133_ is on,
 * and carry it to the cloned player. They also call BackpackRegistry sync methods whenever the
 * worn stack changes or a player joins, respawns, changes dimension or starts being tracked.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class BackpackWear {
  public static final int SLOT = 41;
  public static final Capability<Data> CAP = CapabilityManager.get(new CapabilityToken<>() {});

  public static final class Data {
    /**
     * An empty stack means nothing is worn; every path that clears the slot assigns this same
     * empty stack.
     */
    ItemStack bag = ItemStack.f_41583_;

    public CompoundTag save() {
      CompoundTag tag = new CompoundTag();
      // An empty bag writes no "Bag" key, so the saved tag is just an empty compound.
      if (!bag.m_41619_()) tag.m_128365_("Bag", bag.m_41739_(new CompoundTag()));
      return tag;
    }

    public void load(CompoundTag tag) {
      bag = ItemStack.m_41712_(tag.m_128469_("Bag"));
      // Anything that does not load as a BackpackItem, including a tag without "Bag", leaves the
      // slot empty; a valid bag is forced to a count of one.
      if (!(bag.m_41720_() instanceof BackpackItem)) {
        bag = ItemStack.f_41583_;
      } else {
        bag.m_41764_(1);
      }
    }
  }

  public static final class Provider implements ICapabilitySerializable<CompoundTag> {
    final Data data = new Data();
    LazyOptional<Data> optional = LazyOptional.of(() -> data);

    /**
     * Run through the listener added in attach when the player's capabilities are invalidated; a
     * fresh optional over the same Data lets the capability answer again after reviveCaps, which
     * clone relies on.
     */
    void invalidate() {
      optional.invalidate();
      optional = LazyOptional.of(() -> data);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
      // Only CAP is answered; the side argument is ignored.
      return cap == CAP ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
      return data.save();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
      data.load(tag);
    }
  }

  static Data data(Player p) {
    // Null when the capability is absent, so every caller checks for null before touching the bag.
    return p.getCapability(CAP).orElse(null);
  }

  public static ItemStack stack(Player p) {
    Data data = data(p);
    return data == null ? ItemStack.f_41583_ : data.bag;
  }

  /**
   * On the client the answer comes from BackpackClient.wearing instead of the local capability; on
   * the server it is whether the stored stack is non-empty.
   */
  public static boolean visible(Player p) {
    return p.m_9236_().f_46443_ ? BackpackClient.wearing(p) : !stack(p).m_41619_();
  }

  public static void equip(Player p, InteractionHand hand) {
    Data data = data(p);
    ItemStack held = p.m_21120_(hand);
    if (data == null || !(held.m_41720_() instanceof BackpackItem)) return;
    ItemStack old = data.bag;
    // A swap: the held stack becomes the worn one and whatever was worn, possibly empty, goes back
    // into that hand.
    data.bag = held;
    p.m_21008_(hand, old);
    if (p instanceof ServerPlayer s) BackpackRegistry.syncWear(s);
  }

  public static void remove(Player p) {
    Data data = data(p);
    if (data == null || data.bag.m_41619_()) return;
    ItemStack bag = data.bag;
    // The slot is cleared first, then the bag goes to an empty main hand, else into the inventory
    // through m_36356_, else is dropped with m_36176_ when that returns false.
    data.bag = ItemStack.f_41583_;
    if (p.m_21205_().m_41619_()) {
      p.m_21008_(InteractionHand.MAIN_HAND, bag);
    } else if (!p.m_36356_(bag)) {
      p.m_36176_(bag, false);
    }
    if (p instanceof ServerPlayer s) BackpackRegistry.syncWear(s);
  }

  @SubscribeEvent
  public static void attach(AttachCapabilitiesEvent<Entity> e) {
    if (e.getObject() instanceof Player) {
      Provider provider = new Provider();
      e.addCapability(new ResourceLocation("kiizui", "backpack_wear"), provider);
      e.addListener(provider::invalidate);
    }
  }

  @SubscribeEvent
  public static void migrate(TickEvent.PlayerTickEvent e) {
    // Runs every tick in the END phase for server players only.
    if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p) migrateOld(p);
  }

  // Moves a backpack still worn in the chest slot into the backpack capability.
  static void migrateOld(ServerPlayer p) {
    Data data = data(p);
    // Skips when a bag is already worn, so a chest backpack never overwrites it.
    if (data == null || !data.bag.m_41619_()
        || !(p.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof BackpackItem)) return;
    data.bag = p.m_6844_(EquipmentSlot.CHEST);
    p.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
    BackpackRegistry.syncWear(p);
  }

  static void transfer(Data old, Data fresh, boolean keepInventory) {
    // With false nothing moves and the fresh player starts empty; after a death with the rule off,
    // drops has already taken the bag out.
    if (!keepInventory) return;
    fresh.bag = old.bag;
    old.bag = ItemStack.f_41583_;
  }

  /**
   * Login, respawn and dimension change each resend the player's own wear state.
   */
  @SubscribeEvent
  public static void login(PlayerEvent.PlayerLoggedInEvent e) {
    if (e.getEntity() instanceof ServerPlayer p) BackpackRegistry.syncWear(p);
  }

  @SubscribeEvent
  public static void respawn(PlayerEvent.PlayerRespawnEvent e) {
    if (e.getEntity() instanceof ServerPlayer p) BackpackRegistry.syncWear(p);
  }

  @SubscribeEvent
  public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
    if (e.getEntity() instanceof ServerPlayer p) BackpackRegistry.syncWear(p);
  }

  @SubscribeEvent
  public static void tracking(PlayerEvent.StartTracking e) {
    if (e.getEntity() instanceof ServerPlayer viewer && e.getTarget() instanceof ServerPlayer p) {
      BackpackRegistry.syncWearTo(viewer, p);
    }
  }

  @SubscribeEvent
  public static void drops(LivingDropsEvent e) {
    // When GameRules.f_46133_ is on the bag stays worn and clone carries it over instead.
    if (!(e.getEntity() instanceof ServerPlayer p)
        || p.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
      return;
    }
    Data data = data(p);
    if (data == null || data.bag.m_41619_()) return;
    ItemStack bag = data.bag;
    data.bag = ItemStack.f_41583_;
    // The bag is added to the event's drop list 0.3 blocks above the player's feet.
    e.getDrops().add(new ItemEntity(p.m_9236_(), p.m_20185_(), p.m_20186_() + 0.3, p.m_20189_(), bag));
    BackpackRegistry.syncWear(p);
  }

  @SubscribeEvent
  public static void clone(PlayerEvent.Clone e) {
    // Revived so data can read the dead player's bag; the finally block invalidates them again
    // even if the transfer throws.
    e.getOriginal().reviveCaps();
    try {
      Data old = data(e.getOriginal());
      Data fresh = data(e.getEntity());
      if (old != null && fresh != null) {
        // Transfers for any clone not caused by death, or after death when the rule is on.
        transfer(old, fresh, !e.isWasDeath()
            || e.getEntity().m_9236_().m_46469_().m_46207_(GameRules.f_46133_));
      }
    } finally {
      e.getOriginal().invalidateCaps();
    }
  }

  /**
   * On the mod event bus, unlike the outer class, because RegisterCapabilitiesEvent is posted
   * there.
   */
  @Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD)
  public static final class Registration {
    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent e) {
      e.register(Data.class);
    }
  }
}
