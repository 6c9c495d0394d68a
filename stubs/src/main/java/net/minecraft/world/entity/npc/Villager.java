// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager: a villager (no professions in the stand-in).
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_35503_() {
		return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48.0);
	}

	@Override
	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Minecraft also skips sleeping villagers and shakes the head of a baby or offerless one.
		if (!m_6084_() || m_35306_() || m_6162_() || m_6616_().isEmpty()) return super.m_6071_(player, hand);
		if (!m_9236_().f_46443_) { m_7189_(player); m_45301_(player, m_5446_(), 1); }
		return InteractionResult.m_19078_(m_9236_().f_46443_);
	}
	@Override protected void m_7604_() {}
	@Override protected void m_8058_(MerchantOffer offer) {}
	@Override protected SoundEvent m_6068_(boolean trading) { return null; }
	/**
	 * No offspring here, while Minecraft breeds a baby villager.
	 */
	@Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return null; }
}
