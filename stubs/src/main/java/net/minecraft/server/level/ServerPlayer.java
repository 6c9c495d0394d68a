// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the authoritative player (game mode, menus, respawn, chat).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.BiConsumer;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
	// Host hook: called after a server menu is opened (build the client menu/screen) — (player, menu).
	public static BiConsumer<ServerPlayer, AbstractContainerMenu> MENU_HOOK = (p, m) -> {
	};
	// Host hook: teleport to another level (remove from old, add to new).
	public static DimensionHook DIMENSION_HOOK = null;
	// Host: the title of the last menu opened (for the client screen).
	public static Component standinLastTitle;
	public final MinecraftServer f_8924_;
	public ServerGamePacketListenerImpl f_8906_;
	public int f_8940_;
	private GameType gameType = GameType.SURVIVAL;
	private ResourceKey<Level> respawnDimension = Level.f_46428_;
	private BlockPos respawnPosition;
	private boolean respawnForced;
	private float respawnAngle;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID id) {
		super(level, level.m_220360_(), 0.0F, name, id);
		f_8924_ = server;
		f_8906_ = new ServerGamePacketListenerImpl(server, this);
	}

	public ServerLevel m_284548_() {
		return (ServerLevel) m_9236_();
	}

	// Host: the player's client moves the vehicle it drives in this same object (its move-vehicle packet, at once).
	public boolean m_7578_() {
		return true;
	}

	public GameType gameType() {
		return gameType;
	}

	/**
	 * Minecraft also posts Forge's game mode change event, tells the client, and dismounts a
	 * player switching to spectator; none of that happens here.
	 */
	public boolean m_143403_(GameType type) {
		if (type == gameType) return false;
		gameType = type;
		type.m_46398_(m_150110_());
		return true;
	}

	public boolean m_7500_() {
		return gameType == GameType.CREATIVE;
	}

	public boolean m_5833_() {
		return gameType == GameType.SPECTATOR;
	}

	public int m_9217_() {
		f_8940_ = f_8940_ % 100 + 1;
		return f_8940_;
	}

	public void m_143399_(AbstractContainerMenu menu) {
		// Minecraft attaches the player's slot listener and synchronizer to the menu here; this
		// stub only runs MENU_HOOK.
		MENU_HOOK.accept(this, menu);
	}

	public OptionalInt m_5893_(MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (f_36096_ != f_36095_) m_6915_();
		m_9217_();
		AbstractContainerMenu menu = provider.m_7208_(f_8940_, m_150109_(), this);
		if (menu == null) return OptionalInt.empty();
		standin.Out.line("[menu] " + provider.m_5446_().getString());
		standinLastTitle = provider.m_5446_();
		// Minecraft also sends the open-screen packet and posts Forge's PlayerContainerEvent.Open;
		// neither happens here.
		f_36096_ = menu;
		m_143399_(menu);
		return OptionalInt.of(f_8940_);
	}

	public void m_6915_() {
		// No close packet is sent to the client, as Minecraft does before closing.
		m_9230_();
	}

	public void m_9230_() {
		if (f_36096_ != f_36095_) f_36096_.m_6877_(this);
		f_36096_ = f_36095_;
	}

	public void m_5661_(Component message, boolean actionBar) {
		standin.Out.line((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
	}

	public void m_213846_(Component message) {
		standin.Out.line("[chat] " + message.getString());
	}

	public void m_8119_() {
		super.m_8119_();
		// Minecraft's tick then closes a menu whose stillValid check fails; this stub does not.
		if (f_36096_ != null) f_36096_.m_38946_();
	}

	// The death message goes to chat unless LivingDeathEvent was cancelled (LivingEntity.die fires it).
	public void m_6667_(DamageSource source) {
		boolean wasDead = f_20890_;
		super.m_6667_(source);
		if (!wasDead && f_20890_) {
			standin.Out.line("[chat] " + source.m_6157_(this).getString());
			m_20095_();
		}
	}

	public Either<Player.BedSleepingProblem, Unit> m_7720_(BlockPos pos) {
		BlockState bed = m_9236_().m_8055_(pos);
		if (m_5803_() || !m_6084_()) return Either.left(Player.BedSleepingProblem.OTHER_PROBLEM);
		if (!m_9236_().m_6042_().f_63858_()) return Either.left(Player.BedSleepingProblem.NOT_POSSIBLE_HERE);
		Direction facing = bed.m_61138_(HorizontalDirectionalBlock.f_54117_) ? bed.m_61143_(HorizontalDirectionalBlock.f_54117_) : Direction.NORTH;
		if (!bedInRange(pos, facing)) return Either.left(Player.BedSleepingProblem.TOO_FAR_AWAY);
		BlockPos above = pos.m_7494_();
		// Only the block above pos is checked; Minecraft also checks above the bed's other half.
		if (!m_9236_().m_8055_(above).m_60812_(m_9236_(), above).m_83281_()) return Either.left(Player.BedSleepingProblem.OBSTRUCTED);
		m_9158_(m_9236_().m_46472_(), pos, m_146908_(), false, true);
		if (m_9236_().m_46461_()) return Either.left(Player.BedSleepingProblem.NOT_POSSIBLE_NOW);
		if (!m_7500_()) {
			Vec3 c = Vec3.m_82539_(pos);
			AABB box = new AABB(c.f_82479_ - 8, c.f_82480_ - 5, c.f_82481_ - 8, c.f_82479_ + 8, c.f_82480_ + 5, c.f_82481_ + 8);
			// Every monster counts here; Minecraft counts only those preventing the player's rest.
			if (!m_9236_().m_45976_(Monster.class, box).isEmpty()) return Either.left(Player.BedSleepingProblem.NOT_SAFE);
		}
		return super.m_7720_(pos);
	}

	private boolean bedInRange(BlockPos pos, Direction facing) {
		return near(pos) || near(pos.m_121945_(facing.m_122424_()));
	}

	private boolean near(BlockPos pos) {
		Vec3 c = Vec3.m_82539_(pos);
		return Math.abs(m_20185_() - c.f_82479_) <= 3.0 && Math.abs(m_20186_() - c.f_82480_) <= 2.0 && Math.abs(m_20189_() - c.f_82481_) <= 3.0;
	}

	public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
		if (pos != null) {
			boolean same = pos.equals(respawnPosition) && dimension.equals(respawnDimension);
			if (sendMessage && !same) m_213846_(Component.m_237115_("block.minecraft.set_spawn"));
			respawnPosition = pos;
			respawnDimension = dimension;
			respawnAngle = angle;
			respawnForced = forced;
		} else {
			respawnPosition = null;
			respawnDimension = Level.f_46428_;
			respawnAngle = 0.0F;
			respawnForced = false;
		}
	}

	public BlockPos m_8961_() {
		return respawnPosition;
	}

	public ResourceKey<Level> m_8963_() {
		return respawnDimension;
	}

	public boolean m_8964_() {
		return respawnForced;
	}

	public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		m_8127_();
		if (level != m_9236_() && DIMENSION_HOOK != null) DIMENSION_HOOK.move(this, level);
		f_8906_.m_9774_(x, y, z, yRot, xRot);
		m_5616_(yRot);
	}

	// Copies what survives a respawn from the dead player object (Forge: also the PlayerPersisted data).
	public void m_9015_(ServerPlayer old, boolean keepEverything) {
		if (keepEverything || m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
			m_150109_().m_36006_(old.m_150109_());
			f_36078_ = old.f_36078_;
			f_36079_ = old.f_36079_;
			f_36080_ = old.f_36080_;
		}
		m_143403_(old.gameType);
		respawnPosition = old.respawnPosition;
		respawnDimension = old.respawnDimension;
		respawnAngle = old.respawnAngle;
		respawnForced = old.respawnForced;
		CompoundTag oldData = old.getPersistentData();
		if (oldData.m_128441_(PERSISTED_NBT_TAG)) getPersistentData().m_128365_(PERSISTED_NBT_TAG, oldData.m_128423_(PERSISTED_NBT_TAG));
	}

	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("playerGameType", gameType.m_46392_());
		if (respawnPosition != null) {
			tag.m_128405_("SpawnX", respawnPosition.m_123341_());
			tag.m_128405_("SpawnY", respawnPosition.m_123342_());
			tag.m_128405_("SpawnZ", respawnPosition.m_123343_());
			tag.m_128379_("SpawnForced", respawnForced);
			tag.m_128350_("SpawnAngle", respawnAngle);
			tag.m_128359_("SpawnDimension", respawnDimension.m_135782_().toString());
		}
	}

	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_("playerGameType")) m_143403_(GameType.m_46393_(tag.m_128451_("playerGameType")));
		// SpawnDimension is saved but never read back, unlike Minecraft, so a loaded player keeps
		// its prior respawn dimension.
		if (tag.m_128425_("SpawnX", 99)) {
			respawnPosition = new BlockPos(tag.m_128451_("SpawnX"), tag.m_128451_("SpawnY"), tag.m_128451_("SpawnZ"));
			respawnForced = tag.m_128471_("SpawnForced");
			respawnAngle = tag.m_128457_("SpawnAngle");
		}
	}

	public interface DimensionHook {
		void move(ServerPlayer player, ServerLevel to);
	}
}
