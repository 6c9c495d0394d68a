// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractArrow: flies with gravity, hurts what it hits, sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
	protected boolean f_36703_;
	private double baseDamage = 2.0;
	private int life;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
		this(type, level);
		m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
		m_5602_(shooter);
	}

	protected void m_8097_() {
	}

	public void m_8119_() {
		super.m_8119_();
		// A stuck arrow never falls out here; Minecraft frees it once the block it sits in
		// changes.
		if (f_36703_) {
			if (!m_9236_().f_46443_ && ++life >= 1200) m_146870_();
			return;
		}
		Vec3 from = m_20182_(), v = m_20184_(), to = from.m_82549_(v);
		HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
		EntityHitResult eh = ProjectileUtil.m_37304_(m_9236_(), this, from, to, m_20191_().m_82369_(v).m_82400_(1.0), this::m_5603_);
		if (eh != null) hit = eh;
		if (!m_9236_().f_46443_ && hit instanceof EntityHitResult e) {
			m_5790_(e);
			return;
		}
		if (hit instanceof BlockHitResult b && b.m_6662_() == HitResult.Type.BLOCK) {
			m_6034_(b.m_82450_().f_82479_, b.m_82450_().f_82480_, b.m_82450_().f_82481_);
			m_20256_(Vec3.f_82478_);
			f_36703_ = true;
			return;
		}
		m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
		// Drag is 0.99 even in water here; Minecraft slows arrows more in water.
		m_20256_(v.m_82490_(0.99).m_82492_(0.0, 0.05, 0.0));
	}

	protected void m_5790_(EntityHitResult hit) {
		Entity target = hit.m_82443_();
		int damage = (int) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0.0));
		Entity owner = m_19749_();
		if (target.m_6469_(m_269291_().m_269411_(this, owner == null ? this : owner), damage)) {
			if (target instanceof LivingEntity le) m_7761_(le);
			m_146870_();
		} else {
			m_20256_(m_20184_().m_82490_(-0.1));
		}
	}

	protected void m_7761_(LivingEntity target) {
	}

	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("inGround", f_36703_);
		tag.m_128347_("damage", baseDamage);
	}

	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		f_36703_ = tag.m_128471_("inGround");
		if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
	}
}
