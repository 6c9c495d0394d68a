/*
 * Drives a Host world with text scripts (ticks, teleports, item use, interactions, menu clicks,
 * second players) and checks Azamat through the lines each script returns and the entity's fields.
 * MEET and FRIEND are shared script prefixes. The helpers list entities by type, count a player's
 * items by id, and count headlight blocks near an entity. Each test builds its own world, by
 * default without structures.
 */
package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

// Azamat, the companion: appearance, friendship, bag, trade, trips, defence, lamp, car and yurt, rescue.
class AzamatTest {
	// A new world: Azamat appears 16 blocks ahead of the player; the player walks up to him.
	static final String MEET = "tick 20\ntp 0.5 64 13\n";
	// ... and makes him a friend; his voice line (and the sword ceremony) lasts 112 ticks.
	static final String FRIEND = MEET + "give minecraft:diamond_sword\ninteract azamat\ntick 120\n";

	/**
	 * With no options the world is made without structures; any options given replace that default
	 * entirely.
	 */
	Host host(String... options) {
		return new Host(options.length == 0 ? new String[] {"--no-structures"} : options);
	}

	/**
	 * Filters every entity the level reports by class, keeping their order.
	 */
	static <T extends Entity> List<T> all(Host h, Class<T> type) {
		return h.level().standinEntities().stream().filter(type::isInstance).map(type::cast).toList();
	}

	static AzamatEntity azamat(Host h) {
		List<AzamatEntity> list = all(h, AzamatEntity.class);
		// The first Azamat found, or null when none is loaded.
		return list.isEmpty() ? null : list.get(0);
	}

	static int count(Host h, String item) {
		// Counts the player's inventory total of the item registered under the given id.
		return h.player().m_150109_().m_18947_(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(item)));
	}

	static int lights(Host h, Entity around) {
		int n = 0;
		BlockPos c = around.m_20183_();
		// Scans a box 13 blocks wide and deep, from 2 below to 4 above the entity's block.
		for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-6, -2, -6), c.m_7918_(6, 4, 6)))
			if (h.level().m_8055_(p).m_60713_(KiizUi.HEADLIGHT.get())) n++;
		return n;
	}

	@Test
	void appearsOnceInANewWorldAndGreetsOnce() {
		Host h = host();
		h.play("tick 20");
		AzamatEntity first = azamat(h);
		assertNotNull(first);
		// Within 20 ticks he is already there, no more than 20 blocks from the player.
		assertTrue(first.m_20270_(h.player()) <= 20);
		List<String> seen = h.play("tp 0.5 64 13\ntick 200");
		// Over 200 ticks near him, the greeting appears exactly once.
		assertEquals(1, seen.stream().filter("[actionbar] Азамат: Армысың, бауырым!"::equals).count(), seen::toString);
		// the spawn egg brings another; the flag keeps the world from spawning a new one after a reload
		h.play("give kiizui:azamat_spawn_egg\nuse 3 63 10 up");
		assertEquals(2, all(h, AzamatEntity.class).size());
		assertEquals("Азамат", all(h, AzamatEntity.class).get(1).m_7770_().getString());
		// With both removed, the reload and 60 ticks must not bring a new one, because the world
		// has already had its first appearance.
		all(h, AzamatEntity.class).forEach(Entity::m_146870_);
		h.play("tick 1\nreload\ntick 60");
		assertNull(azamat(h));
	}

	@Test
	void swordMakesAFriendWhoFollowsAndObeysOnlyHim() {
		Host h = host();
		List<String> seen = h.play(FRIEND);
		AzamatEntity az = azamat(h);
		assertTrue(seen.contains("[chat] Азамат: О, рақмет, бауырым! Мен енді сенің досыңмын!"), seen::toString);
		assertTrue(seen.contains("[sound] kiizui:azamat_friend"));
		// The sword is taken by the friendship.
		assertEquals(0, count(h, "minecraft:diamond_sword"));
		assertEquals(h.player().m_20148_(), az.friendId());
		// Each sneak-interact switches between waiting and following, with a different actionbar
		// line each way.
		assertTrue(h.play("sneak on\ninteract azamat\nsneak off").contains("[actionbar] Азамат: Осы жерде күтемін."));
		assertFalse(az.isFollowing());
		assertTrue(h.play("sneak on\ninteract azamat\nsneak off").contains("[actionbar] Азамат: Кеттік, бауырым!"));
		h.play("tp 20.5 64 13\ntick 100");
		// After the player moves 20 blocks along x, following brings him within 6 blocks.
		assertTrue(az.m_20270_(h.player()) < 6, () -> "at " + az.m_20182_());
		// another player's order is refused
		assertTrue(h.play("player Bob\ntp 18 64 13\nsneak on\ninteract azamat").contains("[actionbar] Азамат: Мен досымның айтқанын тыңдаймын."));
		assertTrue(az.isFollowing());
	}

	@Test
	void followerInAnUnloadedChunkIsBroughtBack() {
		Host h = host();
		// A 400-block teleport leaves his chunk unloaded; within 60 ticks he must be loaded again
		// beside the player.
		h.play(FRIEND + "tp 400.5 64 0.5\ntick 1");
		assertNull(azamat(h), "his chunk is unloaded");
		h.play("tick 60");
		AzamatEntity az = azamat(h);
		assertNotNull(az);
		assertTrue(az.m_20270_(h.player()) < 6, () -> "at " + az.m_20182_());
	}

	@Test
	void bagKeepsItemsAndItsButtonsOrderHim() {
		Host h = host();
		h.play(FRIEND + "give minecraft:diamond 5\ninteract azamat");
		List<String> menu = h.play("menu");
		assertTrue(menu.get(0).startsWith("menu AzamatMenu minecraft:generic_9x4"), menu::toString);
		assertTrue(menu.stream().anyMatch(l -> l.startsWith("  29: 1 minecraft:red_bed") && l.contains("Үйге қал")), menu::toString);
		// In the 9x4 menu the player's hotbar starts at 63, so click 63 picks up the five diamonds
		// and click 4 drops them into bag slot 4; the reload checks that they persist.
		h.play("click 63\nclick 4\nclose\nreload");
		AzamatEntity az = azamat(h);
		assertEquals(5, az.backpack.m_8020_(4).m_41613_());
		// The buttons sit in the fourth row: 29 tells him to stay, 27 to follow, and 35 opens the
		// trade offers.
		h.play("interact azamat\nclick 29");
		assertFalse(azamat(h).isFollowing());
		h.play("interact azamat\nclick 27");
		assertTrue(azamat(h).isFollowing());
		assertTrue(h.play("interact azamat\nclick 35\nmenu").contains("  offer 0: 1 minecraft:diamond -> 1 kiizui:kiiz_ui"));
	}

	@Test
	void strangerMayOnlyLookAndTrade() {
		Host h = host();
		h.play(MEET + "give minecraft:dirt\ninteract azamat");
		// A stranger clicking follow only gets the friendship hint; nothing changes.
		assertTrue(h.play("click 0\nclick 27").contains("[actionbar] Азамат: Дос болу үшін маған алмаз қылыш сыйла."));
		assertTrue(azamat(h).isFollowing() && !azamat(h).hasFriend());
		h.play("click 63\nclick 0");
		// Clicking the dirt at 63 into slot 0 must leave the bag empty.
		assertTrue(azamat(h).backpack.m_7983_(), "nothing goes into a stranger's view of the bag");
		h.play("close\ninteract azamat\nclick 35");
		assertTrue(h.player().f_36096_ instanceof MerchantMenu);
		// a friend's bag is shut to everyone else
		h.play("close\ngive minecraft:diamond_sword\nselect " + h.player().m_150109_().f_35974_.indexOf(ItemStack.f_41583_));
		h.play("interact azamat\ntick 120\nplayer Bob\ntp 2 64 13");
		assertTrue(h.play("interact azamat").contains("[actionbar] Азамат: Мен досымның айтқанын тыңдаймын."));
		// The two menu fields being equal shows that nothing was opened for Bob.
		assertEquals(h.player().f_36095_, h.player().f_36096_);
	}

	@Test
	void threeOffersForADiamondAndTheYurtBringsGoldenApples() {
		Host h = host();
		List<String> menu = h.play(MEET + "interact azamat\nclick 35\nmenu");
		assertTrue(menu.containsAll(List.of("  offer 0: 1 minecraft:diamond -> 1 kiizui:kiiz_ui", "  offer 1: 1 minecraft:diamond -> 1 kiizui:tulpar",
				"  offer 2: 1 minecraft:diamond -> 1 kiizui:furniture_book")), menu::toString);
		// no diamond, no trade
		h.play("trade 1");
		// Offer 1 fails without a diamond, so no car is given.
		assertEquals(0, count(h, "kiizui:tulpar"));
		List<String> seen = h.play("give minecraft:diamond\ntrade 0");
		assertEquals(1, count(h, "kiizui:kiiz_ui"));
		// Trading for the yurt takes the diamond and adds five golden apples as a gift.
		assertEquals(5, count(h, "minecraft:golden_apple"));
		assertEquals(0, count(h, "minecraft:diamond"));
		assertTrue(seen.contains("[chat] Азамат: Киіз үйің құтты болсын! Сыйлыққа 5 алтын алма!"), seen::toString);
		// the car brings no gift
		h.play("give minecraft:diamond\ntrade 1");
		assertEquals(1, count(h, "kiizui:tulpar"));
		assertEquals(5, count(h, "minecraft:golden_apple"));
	}

	@Test
	void miningTripBringsThreeStacksAndNeedsThreeFreeSlots() {
		Host h = host();
		h.play(FRIEND);
		AzamatEntity az = azamat(h);
		// Filling 25 slots leaves too little room, so the trip is refused.
		for (int i = 0; i < 25; i++) az.backpack.m_6836_(i, new ItemStack(Items.f_42415_));
		assertTrue(h.play("interact azamat\nclick 31").contains("[actionbar] Азамат: Сөмкемнен 3 бос ұяшық қалдыршы."));
		// Refused: the same entity is still there.
		assertSame(az, azamat(h));
		az.backpack.m_6211_();
		List<String> seen = h.play("click 31\ntick 1");
		assertTrue(seen.contains("[chat] Азамат: Шахтаға кеттім. Бір минуттан кейін келемін!"), seen::toString);
		// Once the trip starts he is gone from the world.
		assertNull(azamat(h));
		// After 1200 ticks he comes back beside the player, even though the player has moved 30
		// blocks.
		assertTrue(h.play("tp 30.5 64 0.5\ntick 1200").contains("[chat] Азамат: Келдім, бауырым! Жинағаным сөмкемде, ала бер."));
		AzamatEntity back = azamat(h);
		assertTrue(back.m_20270_(h.player()) < 6);
		// Slots 0 to 2 hold full stacks of 64 from the minerals list, and slot 3 stays empty.
		for (int i = 0; i < 3; i++) {
			ItemStack s = back.backpack.m_8020_(i);
			assertEquals(64, s.m_41613_());
			assertTrue(AzamatWorld.MINERALS.contains(s.m_41720_()));
		}
		assertTrue(back.backpack.m_8020_(3).m_41619_());
	}

	@Test
	void tripStartedFromTheCarBringsHimBackAsTheFriendsWithHisBag() {
		Host h = host();
		// Places the car, befriends him beside it, then uses it twice; after 100 ticks he must be
		// riding.
		h.play("give kiizui:tulpar\ntp 0 64 -3 0 60\nuse 0 63 0 up\ntick 80\n" + FRIEND.replace("tp 0.5 64 13", "tp 6 64 -4")
				+ "tp 2.5 64 0.2 90 10\nuse\ntick 1\nuse\ntick 100");
		assertTrue(azamat(h).m_20159_());
		azamat(h).backpack.m_6836_(4, new ItemStack(Items.f_42413_, 5));
		assertTrue(h.play("interact azamat\nclick 31\ntick 1").contains("[chat] Азамат: Шахтаға кеттім. Бір минуттан кейін келемін!"));
		// The player dismounts by sneaking, moves 30 blocks and waits 1300 ticks for his return.
		h.play("sneak on\ntick 2\nsneak off\ntp 30.5 64 0.5\ntick 1300");
		AzamatEntity back = azamat(h);
		// He returns bound to the same friend, with the five items from slot 4 kept and a full
		// stack in slot 0.
		assertEquals(h.player().m_20148_(), back.friendId());
		assertEquals(5, back.backpack.m_8020_(4).m_41613_());
		assertEquals(64, back.backpack.m_8020_(0).m_41613_());
	}

	/**
	 * Compares references, not equals.
	 */
	static void assertSame(Object a, Object b) { assertTrue(a == b); }

	@Test
	void shootsAMonsterNearHisFriendButNotACow() {
		Host h = host();
		h.play(FRIEND);
		// One zombie near the player and one cow; after 100 ticks the zombie is dead and the cow
		// is unhurt.
		List<String> seen = h.play("spawn minecraft:zombie 5.5 64 18.5\nspawn minecraft:cow -4.5 64 9.5\ntick 100");
		assertTrue(seen.contains("[sound] kiizui:akm_fire"), seen::toString);
		assertTrue(all(h, Zombie.class).isEmpty());
		Cow cow = all(h, Cow.class).get(0);
		assertEquals(cow.m_21233_(), cow.m_21223_());
	}

	@Test
	void defendsHisFriendAgainstPlayersButNeverHisAllies() {
		Host h = host();
		h.play(FRIEND + "spawn kiizui:preview_girl 3.5 64 10.5");
		AzamatEntity az = azamat(h);
		ServerPlayer friend = h.player();
		// The friend's m_6703_ is passed the preview girl; Azamat must still choose no target.
		friend.m_6703_(all(h, PreviewGirlEntity.class).get(0));
		h.play("tick 20");
		assertNull(az.m_5448_());
		// Bob hits the friend, and Azamat then targets Bob.
		h.play("player Bob\ntp 2.5 64 11\nattack player\nplayer Player\ntick 20");
		assertEquals("Bob", ((ServerPlayer) az.m_5448_()).standinName());
		// a creative player is never a target
		h.play("player Bob\ngamemode creative\ntick 20");
		assertNull(az.m_5448_());
	}

	@Test
	void helmetLampLightsTheDarkAndGoesOutByDay() {
		Host h = host();
		// Time 18000 is night and 1000 is day.
		h.play(FRIEND + "time set 18000\ntick 40");
		AzamatEntity az = azamat(h);
		assertTrue(AzamatHelmet.on(az));
		assertTrue(lights(h, az) > 0);
		h.play("time set 1000\ntick 40");
		assertFalse(AzamatHelmet.on(az));
		assertEquals(0, lights(h, az));
	}

	@Test
	void ridesInHisFriendsCar() {
		Host h = host();
		h.play("give kiizui:tulpar\ntp 0 64 -3 0 60\nuse 0 63 0 up\ntick 80\n" + FRIEND.replace("tp 0.5 64 13", "tp 6 64 -4")
				+ "tp 2.5 64 0.2 90 10\nuse\ntick 1\nuse\ntick 1");
		CarEntity car = all(h, CarEntity.class).get(0);
		// After the second use the player is riding the car.
		assertTrue(h.player().m_20202_() == car);
		h.play("tick 100");
		AzamatEntity az = azamat(h);
		assertTrue(az.m_20202_() == car, () -> "at " + az.m_20182_());
		// Sneaking takes the player out of the car, and within 60 ticks he leaves it too.
		h.play("sneak on\ntick 2\nsneak off\ntick 60");
		assertNull(h.player().m_20202_());
		assertNull(az.m_20202_());
	}

	@Test
	void stayingHomeMeansHisFriendsFinishedYurt() {
		Host h = host();
		// The yurt is placed at the origin and given 170 ticks to finish, then he is befriended in
		// front of it.
		h.play("give kiizui:kiiz_ui\ntp 0 64 6 180 0\nuse 0 63 0 up\ntick 170\n" + FRIEND.replace("tp 0.5 64 13", "tp 0.5 64 11"));
		AzamatEntity az = azamat(h);
		h.play("sneak on\ninteract azamat\nsneak off");
		// His home is the yurt's root.
		assertEquals(new BlockPos(0, 64, 0), az.stayHome);
		assertTrue(AzamatHomeGoal.assigned(az));
		// by day he walks in and lies on his bed
		h.play("tick 1300");
		assertTrue(az.homeResting(), () -> "at " + az.m_20182_());
		// a yurt of someone else is no home for him
		h.play("sneak on\ninteract azamat\nsneak off\nplayer Bob\ngive kiizui:kiiz_ui\ntp 40 64 6 180 0\nuse 40 63 0 up\ntick 170\nplayer Player\ntp 40.5 64 11\ntick 40");
		h.play("sneak on\ninteract azamat\nsneak off");
		assertNull(az.stayHome);
		assertFalse(AzamatHomeGoal.assigned(az));
	}

	@Test
	void azamatRevivesADownedFriend() {
		Host h = host();
		h.play(FRIEND);
		List<String> seen = h.play("die");
		// Dying with a friend nearby leaves the player alive, calling for help.
		assertTrue(seen.contains("[chat] Азамат! Көмектес!"), seen::toString);
		ServerPlayer p = h.player();
		assertTrue(p.m_6084_());
		h.play("tick 20");
		assertTrue(azamat(h).m_6144_(), "he kneels");
		// no harm while downed, nor in the grace window after the rescue
		h.play("player Bob\ntp 2 64 13\nattack player\nplayer Player");
		// Bob's hit leaves the field at 0 while the player is downed.
		assertEquals(0, p.f_20916_, "not hurt while downed");
		seen = h.play("tick 100");
		assertTrue(seen.contains("[chat] Досым, тұр! Мен сені құтқардым!"), seen::toString);
		// After 100 ticks he revives the player at half of maximum health.
		assertEquals(p.m_21233_() / 2, p.m_21223_());
		assertFalse(azamat(h).m_6144_());
		// A hit straight after the rescue does no damage.
		h.play("player Bob\nattack player\nplayer Player");
		assertEquals(p.m_21233_() / 2, p.m_21223_());
		h.play("tick 100");
		float health = p.m_21223_();
		// After another 100 ticks the grace is over, and Bob's hit costs 1 health.
		h.play("player Bob\nattack player");
		assertEquals(health - 1, p.m_21223_());
	}

	@Test
	void aHelperInAnUnloadedChunkIsCalledIn() {
		Host h = host();
		// Told to stay, he is left 300 blocks behind; a death must still bring him in within 150
		// ticks.
		h.play(FRIEND + "sneak on\ninteract azamat\nsneak off\ntp 300.5 64 0.5\ntick 40");
		assertNull(azamat(h), "staying far away, his chunk is unloaded");
		assertTrue(h.play("die\ntick 150").contains("[chat] Досым, тұр! Мен сені құтқардым!"));
		assertTrue(h.player().m_6084_());
	}

	@Test
	void withoutHelpTheDownedPlayerDies() {
		Host h = host();
		// no Azamat yet: an ordinary death
		assertTrue(h.play("die").stream().anyMatch(l -> l.startsWith("[chat] Player died")));
		// the helper leaves during the rescue
		h.play(FRIEND + "die\ntick 10");
		// The helper is removed ten ticks into the rescue; two ticks later the player is dead.
		azamat(h).m_146870_();
		h.play("tick 2");
		assertFalse(h.player().m_6084_());
		// logging out while downed: dead at the next login
		Host k = host();
		k.play(FRIEND + "die\ntick 10");
		// A reload while downed reports the death at the next login.
		assertTrue(k.play("reload").stream().anyMatch(l -> l.startsWith("[chat] Player died")));
	}
}
