/*
 * Drives a host without structures through scripted player commands to check the yurt item end to
 * end. It covers placement and its refusals, the staged build whose door appears at tick 128, the
 * root's hint, removal by sneaking with its drops, the door, the chest across a reload, the bed
 * seats and respawn, and the wall dombyra and playing it. Six of the eight tests start from
 * built(), which places a south-facing yurt at ROOT and waits 170 ticks, and the position strings
 * then aim at one part each. Assertions read blocks, block entities, entity lists and the
 * actionbar, sound and screen lines that play returns.
 */
package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Host;

// The yurt (placement, build, root, door, chest, beds, wall dombyra) and playing the dombyra.
class YurtTest {
	/**
	 * ROOT is the cell above the clicked ground block 0 63 0; DOOR is four blocks south of it, on
	 * the side facing the player who places it from z 6.
	 */
	static final BlockPos ROOT = new BlockPos(0, 64, 0), DOOR = new BlockPos(0, 64, 4);
	// Where a player stands and looks to click each part of a south-facing yurt at ROOT.
	static final String PLACE = "give kiizui:kiiz_ui\ntp 0 64 6 180 0\nuse 0 63 0 up\n",
			AT_ROOT = "tp 0.5 64 -0.5\nlook 0.5 64.5 0.5\nuse\n",
			AT_CHEST = "tp 0.5 64 -0.5\nlook 0.5 64.5 -1.8\nuse\n",
			AT_BED0 = "tp 0.5 64 0.5\nlook -1.5 64.43 0.5\nuse\n",
			AT_BED1 = "tp 0.5 64 0.5\nlook 2.5 64.43 0.5\nuse\n",
			AT_DOMBYRA = "tp -2.5 64 0.5\nlook -2.6 65.5 -1.0\nuse\n",
			AT_DOOR = "tp 0.5 64 6 180 0\nlook 0.05 64.5 4.9\nuse\n";
	Host host() {
		return new Host("--no-structures");
	}

	// A world with a finished yurt at ROOT, facing south.
	Host built() {
		// 170 ticks covers the whole build: the door comes on tick 128 and progress reaches 1
		// within 32 more, as the first test checks.
		Host h = host();
		h.play(PLACE + "tick 170");
		return h;
	}

	static Block block(Host h, BlockPos pos) {
		return h.level().m_8055_(pos).m_60734_();
	}

	/**
	 * A cast of null gives null, so after the yurt is removed this returns null instead of
	 * failing.
	 */
	static YurtBlockEntity yurt(Host h) {
		return (YurtBlockEntity) h.level().m_7702_(ROOT);
	}

	// Cells of the yurt's 9x9x6 box holding shells or doors.
	static int parts(Host h) {
		// Scans ROOT plus or minus 4 on x and z and 0 to 5 up, 9 by 9 by 6 = 486 cells; the yurt
		// block at ROOT itself is not counted.
		int n = 0;
		for (BlockPos p : BlockPos.m_121940_(ROOT.m_7918_(-4, 0, -4), ROOT.m_7918_(4, 5, 4))) {
			Block b = block(h, p);
			if (b == KiizUi.SHELL.get() || b == KiizUi.YURT_DOOR.get()) n++;
		}
		return n;
	}

	static List<ItemStack> drops(Host h) {
		return h.level().standinEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList();
	}

	static String id(ItemStack s) {
		return BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString();
	}

	/**
	 * Counts seat entities in the whole level, not only inside the yurt.
	 */
	static long seats(Host h) {
		return h.level().standinEntities().stream().filter(e -> e instanceof SeatEntity).count();
	}

	@Test
	void yurtIsPlacedAndBuildsWithItsDoorAtTick128() {
		Host h = host();
		assertTrue(h.play(PLACE).contains("[actionbar] kiizui.placed"));
		BlockState root = h.level().m_8055_(ROOT);
		assertEquals(KiizUi.YURT.get(), root.m_60734_());
		assertEquals("south", root.m_61143_(YurtBlock.FACING).m_7912_());
		// The single yurt item given by PLACE is used up by the placement.
		assertTrue(h.player().m_150109_().m_7983_());
		// More than 50 parts exist right after the place script, long before the door appears.
		assertTrue(parts(h) > 50);
		assertTrue(yurt(h).m_187482_().m_128441_("AzaYurtBuildStart"));
		// 127 ticks leave the door cell without the door; the 128th places both halves, at DOOR
		// and one above.
		h.play("tick 127");
		assertFalse(block(h, DOOR) == KiizUi.YURT_DOOR.get());
		h.play("tick 1");
		assertEquals(KiizUi.YURT_DOOR.get(), block(h, DOOR));
		assertEquals(KiizUi.YURT_DOOR.get(), block(h, DOOR.m_7494_()));
		assertTrue(YurtConstruction.progress(yurt(h), 0) < 1);
		h.play("tick 32");
		// Progress is exactly 1 after 32 ticks more, and the build-start key is gone from the
		// saved data by then.
		assertEquals(1f, YurtConstruction.progress(yurt(h), 0));
		assertFalse(yurt(h).m_187482_().m_128441_("AzaYurtBuildStart"));
	}

	@Test
	void placementIsRefusedWithoutRoom() {
		Host h = host();
		// This 9 by 9 stone floor at y 314 gives the third case ground, so only the height can
		// refuse it: its root would be at 315 and its sixth layer at 320.
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(16, 314, 16), new BlockPos(24, 314, 24)))
			h.level().m_7731_(p, net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 2);
		String[] cases = {
				"place minecraft:stone 3 66 2\nuse 0 63 0 up", // a block in the way
				"place minecraft:stone 20 70 20\nuse 20 70 20 up", // no ground under the floor
				"use 20 314 20 up", // on ground, but its top layer would pass the build limit
				"use 0 63 0 north"}; // not the top face
		for (String c : cases) {
			List<String> seen = h.play("give kiizui:kiiz_ui\ntp 0 64 6 180 0\n" + c);
			// The three refusals print "kiizui.space", while a click on the north face prints no
			// actionbar line at all.
			assertEquals(c.endsWith("north") ? List.of() : List.of("[actionbar] kiizui.space"),
					seen.stream().filter(l -> l.startsWith("[actionbar]")).toList(), c);
		}
		// All four yurts given stay in the inventory because every case was refused.
		assertEquals(4, h.player().m_150109_().m_18947_(KiizUi.YURT_ITEM.get()));
		assertEquals(0, parts(h));
		// a second yurt overlapping the first
		List<String> seen = h.play("break 3 66 2\ngive kiizui:kiiz_ui\nuse 0 63 0 up\ntp 6 64 0\nuse 6 63 0 up");
		assertEquals(List.of("[actionbar] kiizui.placed", "[actionbar] kiizui.space"), seen.stream().filter(l -> l.startsWith("[actionbar]")).toList());
		assertEquals(KiizUi.YURT.get(), block(h, ROOT));
		assertFalse(block(h, new BlockPos(6, 64, 0)) == KiizUi.YURT.get());
	}

	@Test
	void rootHintsAndSneakRemovesTheWholeYurtWithItsDrops() {
		Host h = built();
		assertTrue(h.play(AT_ROOT).contains("[actionbar] kiizui.hint"));
		// In the 63-slot chest menu, slots 0 to 26 are the chest and slot 54 is the first hotbar
		// slot; AT_DOMBYRA then takes the wall dombyra.
		h.play("give minecraft:diamond 3\n" + AT_CHEST + "click 54 0 quick_move\nclose\n" + AT_DOMBYRA);
		// Bob sits on bed 0 so that one seat exists when the yurt is removed.
		h.play("player Bob\n" + AT_BED0 + "tick 1\nplayer Player\nselect 1");
		assertEquals(1, seats(h));
		h.play("sneak on\n" + AT_ROOT + "sneak off");
		assertTrue(h.level().m_8055_(ROOT).m_60795_() && h.level().m_8055_(DOOR).m_60795_());
		assertEquals(0, parts(h));
		List<ItemStack> drops = drops(h);
		// Exactly one yurt item and one diamond stack drop: the chest contents come out, but the
		// taken dombyra does not.
		assertEquals(List.of("kiizui:kiiz_ui", "minecraft:diamond"), drops.stream().map(YurtTest::id).sorted().toList());
		// The seat is gone only a tick after the yurt.
		h.play("tick 1");
		assertEquals(0, seats(h));
		CompoundTag tag = drops.stream().filter(s -> s.m_150930_(KiizUi.YURT_ITEM.get())).findFirst().get().m_41783_();
		assertTrue(tag.m_128471_("DombyraMissing") && tag.m_128441_("AzaClothingDelivered"), tag::toString);
		// the dropped yurt, placed again, still lacks its dombyra
		h.player().m_150109_().m_6836_(2, drops.stream().filter(s -> s.m_150930_(KiizUi.YURT_ITEM.get())).findFirst().get().m_41777_());
		h.play("select 2\n" + PLACE.substring(PLACE.indexOf('\n') + 1));
		assertFalse(yurt(h).hasDombyra);
	}

	@Test
	void doorOpensClosesAndSneakRemovesTheYurt() {
		Host h = built();
		assertTrue(h.play(AT_DOOR).contains("[sound] minecraft:block.wooden_door.open"));
		// Open is checked on the upper half, closed on the lower half.
		assertTrue(h.level().m_8055_(DOOR.m_7494_()).m_61143_(YurtDoorBlock.f_52727_));
		assertTrue(h.play(AT_DOOR).contains("[sound] minecraft:block.wooden_door.close"));
		assertFalse(h.level().m_8055_(DOOR).m_61143_(YurtDoorBlock.f_52727_));
		// Sneak-using the door removes the whole yurt, just as the root does.
		h.play("sneak on\n" + AT_DOOR);
		assertEquals(0, parts(h));
		assertFalse(block(h, ROOT) == KiizUi.YURT.get());
	}

	@Test
	void chestKeepsItsItemsAfterCloseAndReload() {
		Host h = built();
		List<String> seen = h.play("give minecraft:diamond 5\n" + AT_CHEST + "menu");
		assertTrue(seen.contains("[menu] Қазақы сандық"));
		// 63 slots are the 27 chest slots plus the player's 36.
		assertTrue(seen.contains("menu ChestMenu minecraft:generic_9x3 #1 slots 63"), seen::toString);
		h.play("click 54 0 quick_move\nclose\nreload");
		seen = h.play(AT_CHEST + "menu");
		assertTrue(seen.contains("  0: 5 minecraft:diamond"), seen::toString);
	}

	@Test
	void bedsSeatAndBed1SetsTheRespawnAtTheYurt() {
		Host h = built();
		h.play(AT_BED0);
		assertTrue(h.player().m_20202_() instanceof SeatEntity seat && seat.bedIndex == 0);
		h.play("player Bob\n" + AT_BED0); // taken: Bob is not seated
		assertFalse(h.player().m_20159_());
		// Bob is moved away first; Player then leaves bed 0 by sneaking and clicks toward z 2.8,
		// which reaches bed 2, so only one seat exists.
		h.play("tp 0 64 10\nplayer Player\nsneak on\ntick 2\nsneak off\ntp 0.5 64 0.5\nlook 0.5 64.43 2.8\nuse");
		assertTrue(h.player().m_20202_() instanceof SeatEntity seat && seat.bedIndex == 2);
		assertEquals(1, seats(h));
		h.play("sneak on\ntick 2\nsneak off");
		assertEquals(0, seats(h));
		assertTrue(h.play("time set 18000\n" + AT_BED1).contains("[actionbar] Киіз үйдегі қайта пайда болу орның белгіленді."));
		// the shell at bed 1 holds the sleeper as a bed does
		h.play("tick 20");
		assertTrue(h.player().m_5803_());
		h.play("die");
		// The respawn at x 2.5, z 0.5 is the centre of bed 1's cell, two blocks east of ROOT.
		assertEquals(List.of(2.5, 0.5), List.of(h.player().m_20185_(), h.player().m_20189_()));
		// with the yurt gone, the player respawns at the anchor by the door instead
		h.play(AT_BED1 + "player Bob\nsneak on\n" + AT_ROOT + "sneak off\nplayer Player\ndie");
		// With the yurt removed by Bob, the respawn is x 0.5, z 5.5, the cell just south of DOOR.
		assertEquals(List.of(0.5, 5.5), List.of(h.player().m_20185_(), h.player().m_20189_()));
	}

	@Test
	void wallDombyraIsTakenAndHungBack() {
		Host h = built();
		h.play(AT_DOMBYRA);
		assertTrue(h.player().m_21205_().m_150930_(KiizUi.DOMBYRA_ITEM.get()));
		assertFalse(yurt(h).hasDombyra);
		// Using the empty hook with the dombyra in hand hangs it back and empties the hand.
		assertTrue(h.play("tick 6\n" + AT_DOMBYRA).contains("[actionbar] Домбыра орнына ілінді."));
		assertTrue(h.player().m_21205_().m_41619_());
		assertTrue(yurt(h).hasDombyra);
		// taken with something else in hand, it goes into the inventory
		h.play("give minecraft:stick\ntick 6\n" + AT_DOMBYRA);
		assertEquals(1, h.player().m_150109_().m_18947_(KiizUi.DOMBYRA_ITEM.get()));
	}

	@Test
	void playingHurtsMonstersInSightAndStops() {
		Host h = built();
		h.play(AT_DOMBYRA + "tick 6");
		// on the yurt the use key goes to the yurt (hint), not to the instrument
		assertTrue(h.play(AT_ROOT).contains("[actionbar] kiizui.hint"));
		// The use on the root shows the hint, and the instrument in hand is not playing.
		assertFalse(DombyraItem.playing(h.player().m_21205_()));
		// stops: using it again, switching slot, attacking, dropping it, and the song's end
		String[] stops = {"tick 6\nuse", "select 1\ntick 1\nselect 0", "spawn minecraft:sheep 10 64 12\nattack sheep", "tick 2373"};
		for (String stop : stops) {
			// Each round starts playing at 10 64 10 and then applies one stop; slot 0 is checked
			// afterwards because the "select 1" case moves the hand off it.
			h.play("tp 10 64 10 0 0\ntick 6\nuse\ntick 1");
			assertTrue(DombyraItem.playing(h.player().m_21205_()), stop);
			h.play(stop);
			assertFalse(DombyraItem.playing(h.player().m_150109_().m_8020_(0)), stop);
		}
		h.play("tick 6\nuse\ntick 1\ndrop\ntick 1");
		// The one dropped item entity is not playing.
		assertEquals(List.of(false), drops(h).stream().map(DombyraItem::playing).toList());
		// One zombie stands in view at 10 64 14, and one at 5 64 10 behind a two-high stone wall
		// at x 7, on the line from the player.
		h.play("give kiizui:dombyra\nspawn minecraft:zombie 10 64 14\nplace minecraft:stone 7 64 10\nplace minecraft:stone 7 65 10\n"
				+ "spawn minecraft:zombie 5 64 10\nlook 10 64 14\ntick 6");
		List<String> seen = h.play("use\ntick 20");
		assertTrue(DombyraItem.playing(h.player().m_21205_()));
		assertTrue(seen.contains("[sound] kiizui:aday"), seen::toString);
		List<Float> health = h.level().standinEntities().stream().filter(e -> e instanceof Zombie).map(e -> ((Zombie) e).m_21223_()).toList();
		// After 20 ticks of playing, the list must read 13 then 20.
		assertEquals(List.of(13f, 20f), health); // the one behind the wall is spared
	}
}
