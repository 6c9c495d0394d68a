package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

// The backpack (worn, menu and crafting, stand) and the car (placing, doors, seats, driving).
class BackpackCarTest {
	// A car placed at (0.5, 64, 0.5) facing south, built; the player then boards the driver's seat and starts it.
	static final String CAR = "give kiizui:tulpar\ntp 0 64 -3 0 60\nuse 0 63 0 up\ntick 80\n",
			BOARD = "tp 2.5 64 0.2 90 10\nuse\ntick 1\nuse\ntick 1\n",
			IGNITION = "look 0.98 65.54 0.935\nuse\ntick 1\n";
	/**
	 * With no options the host starts with "--no-structures". Any options given replace that
	 * default rather than adding to it, so a caller that needs more flags must pass
	 * "--no-structures" itself.
	 */
	Host host(String... options) {
		return new Host(options.length == 0 ? new String[] {"--no-structures"} : options);
	}

	/**
	 * Returns the registry key of the stack's item as text, for example "kiizui:ornate_backpack",
	 * so assertions can compare plain strings.
	 */
	static String id(ItemStack s) {
		return BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString();
	}

	/**
	 * Lists every entity in the level that is an instance of the given type, already cast to it.
	 */
	static <T extends Entity> List<T> all(Host h, Class<T> type) {
		return h.level().standinEntities().stream().filter(type::isInstance).map(type::cast).toList();
	}

	/**
	 * Takes the first car in the level; if no car exists, get(0) on the empty list throws.
	 */
	static CarEntity car(Host h) {
		return all(h, CarEntity.class).get(0);
	}

	// Headlight blocks of the car's beam (Azamat's helmet lamp places the same block).
	static int headlights(Host h) {
		int n = 0;
		// The box runs from x -4 to 4, y 63 to 67 and z -4 to 40, which covers the car's lane
		// going south. Headlight blocks that belong to a helmet lamp are skipped, so only the
		// car's beam is counted.
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(-4, 63, -4), new BlockPos(4, 67, 40)))
			if (h.level().m_8055_(p).m_60734_() == KiizUi.HEADLIGHT.get() && !AzamatHelmet.usingLight(h.level(), p)) n++;
		return n;
	}

	@Test
	void bagIsWornOpenedWithTheKeyAndTakenOff() {
		Host h = host();
		// Coal goes into hotbar slot 0 and the bag into slot 1, and select 1 puts the bag in hand,
		// so use wears the bag.
		h.play("give minecraft:coal 2\ngive kiizui:ornate_backpack\nselect 1\nuse");
		assertEquals("kiizui:ornate_backpack", id(BackpackWear.stack(h.player())));
		assertTrue(h.player().m_21205_().m_41619_(), "the hand keeps what was worn before: nothing");
		assertTrue(BackpackWear.visible(h.localPlayer()), "the Worn packet reached the client");
		// Switches to a second player and back before the bag key is pressed.
		h.play("player Bob\nplayer Player");
		// The menu has to list the remove button, which the next step presses to take the bag off
		// into the main hand.
		List<String> lines = h.play("key key.kiizui.backpack\nscreen");
		assertTrue(lines.contains("[menu] AzaCraft") && lines.contains("  button backpack.kiizui.remove"), lines.toString());
		h.play("button backpack.kiizui.remove");
		assertEquals("kiizui:ornate_backpack", id(h.player().m_21205_()));
		assertTrue(BackpackWear.stack(h.player()).m_41619_());
		assertFalse(BackpackWear.visible(h.localPlayer()));
		assertTrue(h.play("menu").contains("no menu"));
	}

	@Test
	void wornBagSurvivesDeathOnlyWithKeepInventory() {
		Host h = host();
		h.play("give kiizui:ornate_backpack\nuse\ngamerule keepInventory true\ndie");
		assertEquals("kiizui:ornate_backpack", id(BackpackWear.stack(h.player())));
		assertTrue(h.play("key key.kiizui.backpack").contains("[menu] AzaCraft"));
		// With keepInventory off, the player dies at (5, 64, 5), so the dropped bag must lie
		// within 0.01 of x 5 and z 5.
		h.play("close\ngamerule keepInventory false\ntp 5 64 5\ndie");
		assertTrue(BackpackWear.stack(h.player()).m_41619_());
		ItemEntity drop = all(h, ItemEntity.class).stream().filter(i -> id(i.m_32055_()).equals("kiizui:ornate_backpack")).findFirst().orElseThrow();
		assertEquals(5.0, drop.m_20185_(), 0.01);
		assertEquals(5.0, drop.m_20189_(), 0.01);
	}

	@Test
	void storageStaysInTheBagAndTheGridCrafts(@TempDir Path pack) throws Exception {
		Path recipes = Files.createDirectories(pack.resolve("data/minecraft/recipes"));
		// The datapack's shaped bucket recipe needs iron in the "# #" / " # " pattern. The script
		// below fills exactly that shape.
		Files.writeString(recipes.resolve("bucket.json"), "{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"# #\",\" # \"],"
				+ "\"key\":{\"#\":{\"item\":\"minecraft:iron_ingot\"}},\"result\":{\"item\":\"minecraft:bucket\"}}");
		Host h = host("--no-structures", "--datapack", pack.toString());
		// worn bag; iron in hotbar 1 (menu slot 92), coal in hotbar 2 (93)
		h.play("give kiizui:ornate_backpack\ngive minecraft:iron_ingot 3\ngive minecraft:coal 5\nuse\nkey key.kiizui.backpack\nclick 93\nclick 10\nclick 92\nclick 1 1\nclick 3 1\nclick 5");
		var menu = h.player().f_36096_;
		assertEquals(Items.f_42446_, menu.m_38853_(0).m_7993_().m_41720_(), "the bucket recipe shows in slot 0");
		// Taking the result from slot 0 and dropping it on slot 91 (hotbar 0) is why inventory
		// slot 0 must then hold the bucket.
		h.play("click 0\nclick 91");
		assertTrue(menu.m_38853_(1).m_7993_().m_41619_() && menu.m_38853_(3).m_7993_().m_41619_() && menu.m_38853_(5).m_7993_().m_41619_(), "ingredients used up");
		assertEquals(Items.f_42446_, h.player().m_150109_().m_8020_(0).m_41720_());
		h.play("close\nreload");
		List<String> lines = h.play("key key.kiizui.backpack\nmenu");
		assertTrue(lines.contains("  10: 5 minecraft:coal"), lines.toString());
	}

	@Test
	void openBagCannotBeMovedNorPutIntoABag() {
		Host h = host();
		// Both bags stay unworn, so the key opens the first one while it still sits in hotbar 0,
		// menu slot 91.
		h.play("give kiizui:ornate_backpack\ngive kiizui:ornate_backpack\nkey key.kiizui.backpack");
		var menu = h.player().f_36096_;
		// Picking up, quick-moving and swapping with hotbar buttons are all tried against the open
		// bag's slot. The bag must end up where it started, with nothing on the cursor.
		h.play("click 91\nclick 92 0 quick_move\nclick 92 0 swap\nclick 91 1 swap");
		assertTrue(menu.m_142621_().m_41619_(), "the open bag's slot gives nothing");
		assertEquals("kiizui:ornate_backpack", id(h.player().m_150109_().m_8020_(0)));
		// The second bag is picked up from slot 92 and dropped on bag slot 10. It is refused and
		// stays on the cursor.
		h.play("click 92\nclick 10");
		assertTrue(menu.m_38853_(10).m_7993_().m_41619_(), "no bag inside a bag");
		assertEquals("kiizui:ornate_backpack", id(menu.m_142621_()));
	}

	@Test
	void standOpensForOneTakesBackAndDropsWithContents() {
		Host h = host();
		BlockPos at = new BlockPos(0, 64, 0);
		// Five coal are stored in bag slot 10 before the bag is placed on the ground as a stand at
		// (0, 64, 0).
		h.play("give kiizui:ornate_backpack\ngive minecraft:coal 5\ntp 0 64 -2 0 40\nkey key.kiizui.backpack\nclick 92\nclick 10\nclose\nuse 0 63 0 up");
		assertEquals(BackpackRegistry.BLOCK.get(), h.level().m_8055_(at).m_60734_());
		assertTrue(h.player().m_21205_().m_41619_());
		assertTrue(h.play("use 0 64 0 up\nmenu").contains("  10: 5 minecraft:coal"));
		// A second player using the stand while the first still has it open gets only the busy
		// message and no menu.
		assertTrue(h.play("player Bob\ntp 1 64 -2 0 40\nuse 0 64 0 up").contains("[actionbar] backpack.kiizui.busy"));
		assertTrue(h.play("menu").contains("no menu"));
		// Sneak-using the stand takes it back into the hand, and the item's tag still names the
		// coal.
		h.play("player Player\nclose\nsneak on\nuse 0 64 0 up\nsneak off");
		assertTrue(h.level().m_8055_(at).m_60795_());
		assertTrue(h.player().m_21205_().m_41783_().toString().contains("minecraft:coal"));
		// The bag is placed again and then broken, so the dropped item has to carry its contents.
		h.play("use 0 63 0 up\nbreak 0 64 0");
		ItemEntity drop = all(h, ItemEntity.class).get(0);
		assertTrue(drop.m_32055_().m_41783_().toString().contains("minecraft:coal"), "the bag drops with its contents");
	}

	@Test
	void carBuildsOpensBoardsAndIsPickedUp() {
		Host h = host();
		// Uses the door only one tick after placing, while the car is still building, so the door
		// must stay shut.
		h.play("give kiizui:tulpar\ntp 0 64 -3 0 60\nuse 0 63 0 up\ntp 2.5 64 0.2 90 10\nuse\ntick 1");
		CarEntity car = car(h);
		assertFalse(car.isDoorOpen(0), "no interaction while it builds");
		List<String> lines = h.play("tick 80\nuse\ntick 1");
		assertTrue(car.isDoorOpen(0) && lines.contains("[sound] kiizui:car_door_open"), lines.toString());
		h.play("use\ntick 1");
		assertEquals(car, h.player().m_20202_());
		assertEquals(h.player(), car.m_6688_());
		// Sneaking dismounts the driver. The 30 ticks let the exit finish before the car is picked
		// up.
		h.play("sneak on\ntick 2\nsneak off\ntick 30");
		assertFalse(h.player().m_20159_());
		// Sets a known health of 55, so the test can check that picking the car up stores it in
		// the item's CarHealth tag.
		car.m_21153_(55F);
		h.play("tp 2.5 64 0.2 90 10\nsneak on\nuse");
		assertTrue(car.m_213877_());
		ItemStack item = h.player().m_21205_();
		assertEquals("kiizui:tulpar", id(item));
		assertEquals(55F, item.m_41783_().m_128457_("CarHealth"));
	}

	@Test
	void passengerGetsOutOnTheSideOfTheirSeat() {
		Host h = host();
		// The second player walks up on the negative-x side of the car, opens that door and sits
		// down.
		h.play(CAR + "player Bob\ntp -2.5 64 0.2 -90 10\nuse\ntick 1\nuse\ntick 1");
		Entity bob = h.player();
		assertEquals(car(h), bob.m_20202_());
		h.play("sneak on\ntick 2\nsneak off\ntick 2");
		assertFalse(bob.m_20159_());
		// In the car's own frame the exit point must be below -1 on x, which is the same side the
		// passenger boarded from.
		assertTrue(car(h).worldToLocal(bob.m_20182_()).f_82479_ < -1, () -> "out at " + bob.m_20182_());
	}

	@Test
	void carIsNotPlacedWhereItsBodyHitsABlock() {
		Host h = host();
		// Stone at (0, 64, 3) lies inside the car's body when it is placed at (0, 63, 0).
		// Placement is tried on both the up face and the north face, and both attempts must leave
		// the item in hand.
		h.play("give kiizui:tulpar\ntp 0 64 -3 0 60\nplace minecraft:stone 0 64 3\nuse 0 63 0 up\nuse 0 63 0 north");
		assertTrue(all(h, CarEntity.class).isEmpty());
		assertEquals("kiizui:tulpar", id(h.player().m_21205_()));
		// Once the stone is cleared, the same use places exactly one car and consumes the item.
		h.play("place minecraft:air 0 64 3\nuse 0 63 0 up");
		assertEquals(1, all(h, CarEntity.class).size());
		assertTrue(h.player().m_21205_().m_41619_());
	}

	@Test
	void drivingRamsMobsButNotAlliesAndLightsTheNight() {
		Host h = host();
		h.play(CAR + BOARD);
		CarEntity car = car(h);
		List<String> lines = h.play(IGNITION);
		assertTrue(car.engineRunning() && lines.contains("[sound] kiizui:car_start") && lines.contains("[sound] kiizui:car_engine"), lines.toString());
		// A zombie stands 8 blocks down the lane and an allied mob 16 blocks down. Time 14000
		// makes it night, so the headlights switch on within the first 6 ticks of driving.
		h.play("spawn minecraft:zombie 0.5 64 8\nspawn kiizui:azamat 0.5 64 16\ntime set 14000\ninput forward\ntick 6");
		assertTrue(car.headlightsOn() && headlights(h) > 0, "headlight blocks ahead at night");
		// After 40 ticks of driving forward the car has to be past z 15, having gone through both
		// mobs.
		h.play("tick 34");
		assertTrue(car.m_20189_() > 15, "drove forward: " + car.m_20189_());
		Zombie zombie = all(h, Zombie.class).get(0);
		assertTrue(zombie.m_21223_() < zombie.m_21233_(), "the zombie is hurt");
		// The zombie counts as pushed if it moved more than 1 block sideways from x 0.5 or was
		// shoved beyond z 9.
		assertTrue(Math.abs(zombie.m_20185_() - 0.5) > 1 || zombie.m_20189_() > 9, "and pushed");
		// Only the ally found past z 10 is checked, which is the one spawned at z 16 in the car's
		// path.
		AzamatEntity azamat = all(h, AzamatEntity.class).stream().filter(a -> a.m_20189_() > 10).findFirst().orElseThrow();
		assertEquals(azamat.m_21233_(), azamat.m_21223_(), "an ally takes no damage");
		float yaw = car.m_146908_();
		h.play("input forward left\ntick 20");
		// Twenty ticks of forward-left must turn the car by more than 10 degrees of yaw.
		assertTrue(Math.abs(car.m_146908_() - yaw) > 10, "steered: " + car.m_146908_());
		// Releasing the keys and sneaking must leave the engine off, and the beam blocks must be
		// removed with it.
		h.play("input none\nsneak on\ntick 20");
		assertFalse(car.engineRunning());
		assertEquals(0, headlights(h), "the beam is gone with the engine");
	}

	@Test
	void carPacketFromAPlayerWhoIsNotTheDriverIsIgnored() {
		Host h = host();
		// The second player boards through the passenger door and sits beside the driver's seat,
		// then looks at the wheel.
		h.play(CAR + "player Bob\ntp -1.5 64 0.7 270 0\nlook -0.48 65.3 0.7\nuse\ntick 1\nuse\ntick 1");
		CarEntity car = car(h);
		assertEquals(car, h.player().m_20202_(), "Bob sits beside the driver's seat");
		h.play("look 0.98 65.54 0.935");
		// Calls the wheel click directly as that passenger, so only the driver check can stop it
		// from starting the engine.
		CarControls.clickWheel(car);
		assertFalse(car.engineRunning(), "a passenger cannot start the engine");
		h.play("player Player\n" + BOARD + IGNITION);
		assertTrue(car.engineRunning());
		// The driver starts the car, then play switches back to the passenger. Neither a wheel
		// click nor forward input from the passenger may change the engine state or move the car
		// from z 0.5.
		h.play("player Bob\ntick 13");
		CarControls.clickWheel(car);
		assertTrue(car.engineRunning(), "nor stop it");
		h.play("input forward\ntick 20");
		assertTrue(car.m_20189_() < 1, "a passenger's keys do not drive");
	}
}
