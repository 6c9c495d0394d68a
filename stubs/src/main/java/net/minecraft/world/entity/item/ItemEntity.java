// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a dropped item stack with gravity, pickup delay and pickup.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
	private static final int INFINITE_PICKUP_DELAY = 32767;
	private ItemStack item = ItemStack.f_41583_;
	private int age, pickupDelay, health = 5;
	private UUID thrower, target;
	public int lifespan = 6000;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
		m_146922_(f_19796_.m_188501_() * 360.0F);
	}
	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
	}
	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.f_20461_, level);
		m_6034_(x, y, z);
		m_20334_(dx, dy, dz);
		m_32045_(stack);
	}

	@Override protected void m_8097_() {}

	public ItemStack m_32055_() { return item; }
	public void m_32045_(ItemStack stack) { item = stack == null ? ItemStack.f_41583_ : stack; }
	public void m_32060_() { pickupDelay = 10; }
	public void m_32061_() { pickupDelay = 0; }
	public void m_32062_() { pickupDelay = INFINITE_PICKUP_DELAY; }
	public void m_32010_(int ticks) { pickupDelay = ticks; }
	public void m_266426_(UUID id) { target = id; }
	public void m_32052_(UUID id) { thrower = id; }
	public ItemEntity m_32066_() {
		ItemEntity copy = new ItemEntity(EntityType.f_20461_, m_9236_());
		copy.m_32045_(item.m_41777_());
		copy.m_6034_(m_20185_(), m_20186_(), m_20189_());
		copy.m_20256_(m_20184_());
		copy.age = age; copy.pickupDelay = pickupDelay; copy.thrower = thrower; copy.target = target;
		return copy;
	}

	@Override
	public void m_8119_() {
		if (item.m_41619_()) { m_146870_(); return; }
		super.m_8119_();
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
		Vec3 v = m_20184_();
		if (m_20069_()) m_20334_(v.f_82479_ * 0.99, v.f_82480_ + (v.f_82480_ < 0.06 ? 5.0E-4 : 0.0), v.f_82481_ * 0.99);
		else if (!m_20068_()) m_20256_(v.m_82520_(0.0, -0.04, 0.0));
		if (!m_20096_() || m_20184_().m_165925_() > 1.0E-5 || (f_19797_ + m_19879_()) % 4 == 0) {
			m_6478_(MoverType.SELF, m_20184_());
			// Ground friction is fixed at 0.6 here, while Minecraft uses the friction of the block
			// underneath.
			float f = m_20096_() ? 0.6F * 0.98F : 0.98F;
			Vec3 d = m_20184_().m_82542_(f, 0.98, f);
			if (m_20096_() && d.f_82480_ < 0.0) d = d.m_82542_(1.0, -0.5, 1.0);
			m_20256_(d);
		}
		if (age != -32768) age++;
		// Discards outright, while Forge first posts an item-expire event that may add time.
		if (!m_9236_().f_46443_ && age >= lifespan) m_146870_();
	}

	@Override
	public void m_6123_(Player player) {
		if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) return;
		if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
		ItemStack stack = m_32055_();
		int count = stack.m_41613_();
		if (target != null && !target.equals(player.m_20148_())) return;
		if (player.m_150109_().m_36054_(stack) || stack.m_41613_() < count) {
			// Only removes the entity, while Minecraft also calls Player.take for the pickup
			// animation and awards the picked-up statistic.
			if (stack.m_41619_()) { m_146870_(); stack.m_41764_(count); }
		}
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (m_6673_(source) || m_9236_().f_46443_) return false;
		// No canBeHurtBy check on the item, so unlike Minecraft, fire-resistant stacks also lose
		// health to fire here.
		health = (int) (health - amount);
		if (health <= 0) m_146870_();
		return true;
	}
	@Override public boolean m_6097_() { return false; }
	@Override public Component m_5446_() { Component c = m_7770_(); return c != null ? c : item.m_41786_(); }
	/**
	 * Null here, while Minecraft sends an add-entity packet.
	 */
	@Override public Packet<ClientGamePacketListener> m_5654_() { return null; }

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128405_("Health", health);
		tag.m_128405_("Age", age);
		tag.m_128405_("PickupDelay", pickupDelay);
		tag.m_128405_("Lifespan", lifespan);
		if (thrower != null) tag.m_128362_("Thrower", thrower);
		if (target != null) tag.m_128362_("Owner", target);
		if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
	}
	@Override
	protected void m_7378_(CompoundTag tag) {
		health = tag.m_128451_("Health");
		age = tag.m_128451_("Age");
		if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128451_("PickupDelay");
		if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
		if (tag.m_128403_("Owner")) target = tag.m_128342_("Owner");
		if (tag.m_128403_("Thrower")) thrower = tag.m_128342_("Thrower");
		m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
		if (item.m_41619_()) m_146870_();
	}
}
