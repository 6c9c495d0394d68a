// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's level (isClientSide true).
// Built over the server's level, it is a view: block, block entity and entity reads go to that level, writes are
// dropped. Players are the client's own (LocalPlayer and RemotePlayer twins the host adds). Without a source level
// it is an ordinary level with its own storage.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
	private final Level source;
	private final List<AbstractClientPlayer> players = new ArrayList<>();

	public ClientLevel(Level source) {
		super(source == null ? Level.f_46428_ : source.m_46472_(), true);
		this.source = source;
	}

	public Level source() {
		return source;
	}

	public void addPlayer(AbstractClientPlayer player) {
		if (!players.contains(player)) players.add(player);
	}

	public void removePlayer(AbstractClientPlayer player) {
		players.remove(player);
	}

	// Keeps the client's clock with the source level's.
	public void syncTime() {
		if (source != null) standinSetTimes(source.m_46467_(), source.m_46468_());
	}

	public long m_46467_() {
		return source != null ? source.m_46467_() : super.m_46467_();
	}

	public long m_46468_() {
		return source != null ? source.m_46468_() : super.m_46468_();
	}

	// Client-side block entity tickers (getTicker asked with this level) over the source level's block entities.
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void standinTickBlockEntities() {
		if (source == null) { super.standinTickBlockEntities(); return; }
		List<BlockEntity> all = new ArrayList<>();
		for (LevelChunk c : new ArrayList<>(source.standinChunks().values())) all.addAll(c.m_62954_().values());
		for (BlockEntity be : all) {
			BlockState s = m_8055_(be.m_58899_());
			var t = !be.m_58901_() && s.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb ? eb.m_142354_(this, s, (net.minecraft.world.level.block.entity.BlockEntityType) be.m_58903_()) : null;
			if (t != null) ((net.minecraft.world.level.block.entity.BlockEntityTicker) t).m_155252_(this, be.m_58899_(), s, be);
		}
	}

	public LevelChunk m_6325_(int x, int z) {
		return source != null ? source.m_6325_(x, z) : super.m_6325_(x, z);
	}

	public BlockState m_8055_(BlockPos pos) {
		return source != null ? source.m_8055_(pos) : super.m_8055_(pos);
	}

	public int m_45517_(LightLayer layer, BlockPos pos) {
		return source != null ? source.m_45517_(layer, pos) : super.m_45517_(layer, pos);
	}

	public BlockEntity m_7702_(BlockPos pos) {
		return source != null ? source.m_7702_(pos) : super.m_7702_(pos);
	}

	public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
		return source == null && super.m_6933_(pos, state, flags, recursion);
	}

	public void m_151523_(BlockEntity be) {
		if (source == null) super.m_151523_(be);
	}

	public void m_46747_(BlockPos pos) {
		if (source == null) super.m_46747_(pos);
	}

	/**
	 * Does nothing, unlike Minecraft, which passes the change to the level renderer.
	 */
	public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
	}

	public boolean m_7967_(Entity entity) {
		return source == null && super.m_7967_(entity);
	}

	public Entity m_6815_(int id) {
		// A removed twin falls through, and any Player from the source level gives null.
		for (AbstractClientPlayer p : players) if (p.m_19879_() == id && !p.m_213877_()) return p;
		Entity e = source != null ? source.m_6815_(id) : super.m_6815_(id);
		return e instanceof Player ? null : e;
	}

	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : source != null ? source.m_6249_(except, box, filter) : super.m_6249_(except, box, filter))
			if (!(e instanceof Player)) out.add(e);
		for (AbstractClientPlayer p : players)
			if (p != except && !p.m_213877_() && p.m_20191_().m_82381_(box) && filter.test(p)) out.add(p);
		return out;
	}

	public List<AbstractClientPlayer> m_6907_() {
		List<AbstractClientPlayer> out = new ArrayList<>();
		for (AbstractClientPlayer p : players) if (!p.m_213877_()) out.add(p);
		return out;
	}

	// Every entity the client would draw: the source level's non-player entities and the client players.
	public Iterable<Entity> m_104735_() {
		List<Entity> out = new ArrayList<>();
		for (Entity e : source != null ? source.standinEntities() : standinEntities()) if (!(e instanceof Player)) out.add(e);
		out.addAll(m_6907_());
		return out;
	}
}
