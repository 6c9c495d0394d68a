// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: flying, creative building and similar flags.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
	public boolean f_35934_, f_35935_, f_35936_, f_35937_;
	public boolean f_35938_ = true;
	private float flyingSpeed = 0.05F, walkingSpeed = 0.1F;

	public void m_35945_(CompoundTag tag) {
		CompoundTag t = new CompoundTag();
		t.m_128379_("invulnerable", f_35934_);
		t.m_128379_("flying", f_35935_);
		t.m_128379_("mayfly", f_35936_);
		t.m_128379_("instabuild", f_35937_);
		t.m_128379_("mayBuild", f_35938_);
		t.m_128350_("flySpeed", flyingSpeed);
		t.m_128350_("walkSpeed", walkingSpeed);
		tag.m_128365_("abilities", t);
	}

	/**
	 * Speeds are not read back in this stub, unlike Minecraft, which restores flySpeed and
	 * walkSpeed.
	 */
	public void m_35950_(CompoundTag tag) {
		if (!tag.m_128441_("abilities")) return;
		CompoundTag t = tag.m_128469_("abilities");
		f_35934_ = t.m_128471_("invulnerable");
		f_35935_ = t.m_128471_("flying");
		f_35936_ = t.m_128471_("mayfly");
		f_35937_ = t.m_128471_("instabuild");
		f_35938_ = !t.m_128441_("mayBuild") || t.m_128471_("mayBuild");
	}
}
