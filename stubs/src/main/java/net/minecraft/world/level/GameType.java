// Stand-in for Minecraft's net.minecraft.world.level.GameType: survival / creative / adventure / spectator.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
	SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

	private final int id;
	private final String name;

	GameType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int m_46392_() {
		return id;
	}

	public boolean m_46409_() {
		return this == ADVENTURE || this == SPECTATOR;
	}

	public void m_46398_(Abilities a) {
		a.f_35936_ = this == CREATIVE || this == SPECTATOR;
		// Spectator keeps its current flying flag here; vanilla sets flying to true for
		// spectators.
		if (!a.f_35936_) a.f_35935_ = false;
		a.f_35934_ = a.f_35936_;
		a.f_35937_ = this == CREATIVE;
		a.f_35938_ = !m_46409_();
	}

	public static GameType m_46393_(int id) {
		for (GameType t : values()) if (t.id == id) return t;
		return SURVIVAL;
	}

	public static GameType m_46400_(String name) {
		for (GameType t : values()) if (t.name.equals(name)) return t;
		return SURVIVAL;
	}
}
