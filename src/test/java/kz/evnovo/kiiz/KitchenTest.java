/*
 * Tests for the kitchen blocks through the scripted Host: the dining table and the dishes served
 * on it, the modern stove, qazan cooking, samovar tea, and the meal foods. host() starts each test
 * in a structure-free world with the player placed first. state() prints property values only, in
 * the block's own property order, so the expected strings such as "dining_table[north, 0]" depend
 * on that order. runScript runs commands without returning output. play returns the reported
 * lines, which tests use to check sounds.
 */
package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Host;

// Dining table and dishes, modern stove, qazan cooking, samovar and tea, meal foods.
class KitchenTest {
	/**
	 * TABLE is where items placed with "use 0 63 2 up" end up, and TOP is the cell above it.
	 */
	static final BlockPos TABLE = new BlockPos(0, 64, 2), TOP = TABLE.m_7494_();
	// a stove (or samovar) at 0 64 2 with the qazan above it; the samovar's tap seen from the player
	static final String STOVE_POT = "give kiizui:modern_stove\nuse 0 63 2 up\ngive kiizui:qazan\nuse 0 64 2 up\n";
	/**
	 * Looks at a point just inside the north face of the block at 0 64 2 and uses it, hitting the
	 * samovar's tap.
	 */
	static final String TAP = "look 0.5 64.35 2.05\nuse\n";

	// A fresh world, the player at 0.5 64 0.5 looking south, then the script.
	static Host host(String script) {
		Host host = new Host("--no-structures");
		host.runScript("tp 0.5 64 0.5 0 30\n" + script);
		return host;
	}

	static String state(Host host, BlockPos pos) {
		BlockState s = host.level().m_8055_(pos);
		// Prints the registry path plus the bare property values, for example "modern_stove[north,
		// false]".
		return BuiltInRegistries.f_256975_.m_7981_(s.m_60734_()).m_135815_() + s.m_61148_().values();
	}

	static String id(ItemStack s) {
		// Returns "-" for an empty stack, otherwise the count and the item path, for example "1
		// bowl".
		return s.m_41619_() ? "-" : s.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_();
	}

	static String held(Host host) {
		// Describes the player's main-hand stack.
		return id(host.player().m_21205_());
	}

	static int count(Host host, String item) {
		var inv = host.player().m_150109_();
		int n = 0;
		// The match requires a space before the name, so counting "beef" does not also count "1
		// cooked_beef".
		for (int i = 0; i < inv.m_6643_(); i++) if (id(inv.m_8020_(i)).endsWith(" " + item)) n += inv.m_8020_(i).m_41613_();
		return n;
	}

	static List<ItemStack> drops(Host host) {
		// Collects the stacks of every item entity in the world.
		return host.level().standinEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList();
	}

	static Qazan.Pot pot(Host host, BlockPos pos) {
		// Casts the block entity at that position to a qazan pot. It is null if there is none.
		return (Qazan.Pot) host.level().m_7702_(pos);
	}

	@Test
	void diningTableServesDishesAndReleasesWhatStandsOnIt() {
		// The four beef are kept for the qazan loaded later in this test.
		Host host = host("give kiizui:dining_table\ngive minecraft:beef 4\nuse 0 63 2 up");
		// 4x2 facing the player (north): parts 0-3 run east, 4-7 one step south
		assertEquals("dining_table[north, 0]", state(host, TABLE));
		assertEquals("dining_table[north, 3]", state(host, new BlockPos(3, 64, 2)));
		assertEquals("dining_table[north, 7]", state(host, new BlockPos(3, 64, 3)));
		// Puts one kymyz from slot 0 on the first cell's top and the bowl from slot 2 on the
		// second cell. Each turns into a table_serving block above its cell.
		host.runScript("give kiizui:meal_kymyz 2\nuse 0 64 2 up\ngive minecraft:bowl\nselect 2\nuse 1 64 2 up");
		assertEquals("table_serving[3]", state(host, TOP));
		assertEquals("table_serving[0]", state(host, new BlockPos(1, 65, 2)));
		assertEquals(1, count(host, "meal_kymyz"));
		// A use on the dish returns its kymyz, which brings the count back to 2.
		host.runScript("use 0 65 2");
		assertEquals("air[]", state(host, TOP));
		assertEquals(2, count(host, "meal_kymyz"));
		// a heated samovar on the table is picked up by sneak-use; a qazan with meat goes with the table
		host.runScript("give kiizui:samovar\nuse 2 64 2 up\nuse 2 65 2 east\ngive kiizui:qazan\nuse 3 64 2 up\n"
				+ "use 3 65 2\nclick 31 0 quick_move\nclose\nsneak on\nuse 2 65 2\nsneak off");
		assertEquals("air[]", state(host, new BlockPos(2, 65, 2)));
		// Breaking one back-row cell removes the whole back row, not just that cell.
		host.runScript("break 1 64 3");
		for (int x = 0; x < 4; x++) assertEquals("air[]", state(host, new BlockPos(x, 64, 3)));
		List<String> dropped = drops(host).stream().map(s -> id(s) + " " + s.m_41783_()).toList();
		// The samovar's item keeps its heating state in BlockStateTag.
		assertTrue(dropped.contains("1 samovar {BlockStateTag:{heating:\"true\"}}"), dropped.toString());
		assertTrue(dropped.contains("1 bowl null") && dropped.contains("1 dining_table null"), dropped.toString());
		String pot = dropped.stream().filter(s -> s.startsWith("1 qazan ")).findFirst().orElseThrow();
		// The qazan drops as one item that stores its 4 beef in its BlockEntityTag, so the beef is
		// not scattered as a separate stack.
		assertTrue(pot.contains("Slot0:{Count:4b,id:\"minecraft:beef\"}"), pot);
		assertFalse(dropped.contains("4 beef null"), dropped.toString());
	}

	@Test
	void tableIsRefusedWithoutRoomOrSupport() {
		// Stone in a cell the table needs blocks placement, and the item stays in hand.
		Host host = host("place minecraft:stone 3 64 3\ngive kiizui:dining_table\nuse 0 63 2 up");
		assertEquals("air[]", state(host, TABLE));
		assertEquals("1 dining_table", held(host));
		// the back row over a hole has nothing below it
		host.runScript("break 3 64 3\nplace minecraft:air 2 63 3\nuse 0 63 2 up");
		assertEquals("air[]", state(host, TABLE));
		// Restores the support, places the table, then uses cooked beef and a stone on its top.
		host.runScript("place minecraft:stone 2 63 3\nuse 0 63 2 up\ngive minecraft:cooked_beef\nuse 0 64 2 up\n"
				+ "give minecraft:stone\nuse 1 64 2 up");
		// food becomes a dish; a block item on the table is placed as a block, not served
		assertEquals("table_serving[2]", state(host, TOP));
		assertEquals("stone[]", state(host, new BlockPos(1, 65, 2)));
		// a dish broken by something else drops what it holds
		host.runScript("place minecraft:stone 0 65 2");
		assertEquals(List.of("1 cooked_beef"), drops(host).stream().map(KitchenTest::id).toList());
	}

	@Test
	void stoveTogglesLitAndFallsWithoutSupport() {
		Host host = host("give kiizui:modern_stove\nuse 0 63 2 up");
		assertEquals("modern_stove[north, false]", state(host, TABLE));
		// Using the north face lights the stove and plays the flint and steel sound.
		List<String> out = host.play("use 0 64 2 north");
		assertEquals("modern_stove[north, true]", state(host, TABLE));
		assertTrue(out.contains("[sound] minecraft:item.flintandsteel.use"), out.toString());
		out = host.play("use 0 64 2 north");
		assertEquals("modern_stove[north, false]", state(host, TABLE));
		// Turning it off reports no lines at all.
		assertTrue(out.isEmpty(), out.toString());
		host.runScript("break 0 63 2");
		// Breaking the block under the stove removes the stove, which drops as a single item.
		assertEquals("air[]", state(host, TABLE));
		assertEquals(List.of("1 modern_stove"), drops(host).stream().map(KitchenTest::id).toList());
	}

	@Test
	void qazanCooksOnALitStoveAndIsCarriedWithItsContents() {
		// Lights the stove, then uses the pot with one beef in the inventory to open its menu.
		Host host = host(STOVE_POT + "use 0 64 2 north\ngive minecraft:beef\nuse 0 65 2");
		List<String> out = host.play("menu");
		assertEquals("menu QazanMenu kiizui:qazan #1 slots 39", out.get(0));
		// Moves the beef from player slot 30 into pot slot 0 with two clicks. After 199 ticks it
		// is still raw, and the next tick cooks it, so one item takes exactly 200 ticks.
		host.runScript("click 30\nclick 0\ntick 199");
		assertEquals("1 beef", id(pot(host, TOP).slots.m_8020_(0)));
		out = host.play("tick\nmenu");
		assertTrue(out.contains("  0: 1 minecraft:cooked_beef"), out.toString());
		assertEquals("qazan[north, 3]", state(host, TOP));
		// Sneak-use picks the full pot up into the hand, with its contents stored under
		// BlockEntityTag.Slot0, and drops nothing.
		host.runScript("close\nsneak on\nuse 0 65 2\nsneak off");
		assertEquals("air[]", state(host, TOP));
		CompoundTag tag = host.player().m_21205_().m_41783_();
		assertEquals("cooked_beef", ItemStack.m_41712_(tag.m_128469_("BlockEntityTag").m_128469_("Slot0")).m_41720_().toString().replace("minecraft:", ""));
		assertTrue(drops(host).isEmpty());
		host.runScript("use 0 64 2 up");
		// Placing the pot back restores its cooked beef to slot 0.
		assertEquals("1 cooked_beef", id(pot(host, TOP).slots.m_8020_(0)));
		// an empty pot is carried as a plain item
		host.runScript("use 0 65 2\nclick 0 0 quick_move\nclose\nsneak on\nuse 0 65 2\nsneak off");
		assertEquals("1 qazan", held(host));
		assertNull(host.player().m_21205_().m_41783_());
	}

	@Test
	void qazanCooksOnlyRawMeatOnlyWhileHotOneAtATime() {
		// Shift-clicks the 3 beef from slot 31 and the cooked beef from slot 30.
		Host host = host(STOVE_POT + "give minecraft:beef 3\ngive minecraft:cooked_beef\nuse 0 65 2\nclick 31 0 quick_move\nclick 30 0 quick_move");
		Qazan.Pot pot = pot(host, TOP);
		// shift-click moves raw meat in and leaves cooked meat in the inventory
		assertEquals("3 beef", id(pot.slots.m_8020_(0)));
		assertEquals(1, count(host, "cooked_beef"));
		// On an unlit stove, 300 ticks pass with the beef still raw.
		host.runScript("tick 300");
		assertEquals("3 beef", id(pot.slots.m_8020_(0)));
		assertEquals("qazan[north, 1]", state(host, TOP));
		// lit: one item cooks per 200 ticks; the rest waits behind the cooked one
		List<String> out = host.play("use 0 64 2 north\ntick 200");
		assertTrue(out.contains("[sound] minecraft:block.bubble_column.upwards_ambient"), out.toString());
		assertEquals("1 cooked_beef", id(pot.slots.m_8020_(0)));
		assertEquals("2 beef", id(pot.pending.m_8020_(0)));
		assertEquals("qazan[north, 2]", state(host, TOP));
		// while meat is pending its slot takes no more raw meat: it goes to the next slot
		host.runScript("give minecraft:beef\nclick 30 0 quick_move\ntick 400");
		// The 400 ticks cook the 2 pending beef one per 200 ticks, which joins them with the first
		// to make 3 in slot 0. The beef in slot 1 cooks within the same time.
		assertEquals("3 cooked_beef", id(pot.slots.m_8020_(0)));
		assertEquals("1 cooked_beef", id(pot.slots.m_8020_(1)));
		assertTrue(pot.pending.m_7983_());
		assertEquals("qazan[north, 3]", state(host, TOP));
	}

	@Test
	void samovarPoursTeaWhileHeatingAndTeaGivesTheBowlBack() {
		Host host = host("give kiizui:samovar\nuse 0 63 2 up\ngive minecraft:bowl");
		// The samovar is still cold, so the tap leaves the bowl unfilled.
		host.runScript(TAP);
		assertEquals("1 bowl", held(host));
		// A use on its top turns the heat on, and the next tick plays the bubbling sound.
		List<String> out = host.play("use 0 64 2 up\ntick");
		assertEquals("samovar[north, true, false, false]", state(host, TABLE));
		assertTrue(out.contains("[sound] minecraft:block.bubble_column.upwards_inside"), out.toString());
		out = host.play(TAP);
		assertTrue(out.contains("[sound] minecraft:item.bottle.fill"), out.toString());
		assertEquals("1 samovar_tea", held(host));
		// Food level is set to 10, and drinking the tea (looking at the sky and using) raises it
		// to 12.
		host.player().m_36324_().m_38705_(10);
		host.runScript("look 0.5 70 -5\nuse\ntick 40");
		// Finishing the tea gives the bowl back.
		assertEquals("1 bowl", held(host));
		assertEquals(12, host.player().m_36324_().m_38702_());
	}

	@Test
	void tapIsBusyWhilePouring() {
		Host host = host("give kiizui:samovar\nuse 0 63 2 up\nuse 0 64 2 up\ngive minecraft:bowl 3\n" + TAP);
		assertEquals(1, count(host, "samovar_tea"));
		// The tap is still busy 13 ticks after a pour. One more tick frees it, so the busy time is
		// 14 ticks.
		host.runScript("tick 13\n" + TAP);
		assertEquals(1, count(host, "samovar_tea"));
		host.runScript("tick\n" + TAP);
		assertEquals(2, count(host, "samovar_tea"));
		// a click off the tap turns the heat off; a cold samovar pours nothing
		host.runScript("use 0 64 2 up\ntick 20\n" + TAP);
		assertEquals("samovar[north, false, false, false]", state(host, TABLE));
		assertEquals(2, count(host, "samovar_tea"));
	}

	@Test
	void mealFoodsGiveSpeedAndStrength() {
		// After 31 ticks of eating there is no effect yet, and it appears on the 32nd tick.
		Host host = host("give kiizui:meal_kymyz\ngive kiizui:meal_beshbarmak\nlook 0.5 70 -5\nuse\ntick 31");
		assertNull(host.player().m_21124_(MobEffects.f_19596_));
		host.runScript("tick");
		MobEffectInstance speed = host.player().m_21124_(MobEffects.f_19596_);
		// The effect lasts 6000 ticks, which is 5 minutes at 20 ticks per second.
		assertEquals(6000, speed.m_19557_());
		// Eating the kymyz leaves the hand empty, with no container returned.
		assertEquals("-", held(host));
		host.runScript("select 1\nuse\ntick 32");
		// Beshbarmak from slot 1 takes the same 32 ticks and gives its effect for the same 6000
		// ticks.
		assertEquals(6000, host.player().m_21124_(MobEffects.f_19600_).m_19557_());
		assertEquals(0, count(host, "meal_beshbarmak"));
	}
}
