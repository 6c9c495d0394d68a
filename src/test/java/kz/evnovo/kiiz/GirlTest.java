/*
 * Tests for PreviewGirlEntity through the scripted Host: claiming her with a spawn egg or through
 * a trader-paid family permission, her follow and stay orders, riding the owner's car, laying out
 * meals at a table or inside a yurt, and farming with seeds, a chest and a garden well. Scripts
 * press dialogue buttons by their visible label text, so changing a label breaks the matching
 * tests. Besides the world and the inventory, several tests read her fields directly, such as
 * settledHome, villageCenter and farming(). CLAIMED is a shared script prefix, and other tests
 * append to it.
 */
package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

// The girl Zhazira, her family's permission, her orders, meals and farm.
class GirlTest {
	/**
	 * Returns the first entity of that class from standinEntities, or null if there is none. If
	 * there are several, which one comes back depends on that list's order.
	 */
	static <T extends Entity> T one(Host h, Class<T> type) {
		return h.level().standinEntities().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	/**
	 * Totals the item across the player's whole inventory.
	 */
	static int count(Host h, String item) {
		Item it = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(item));
		return h.player().m_150109_().m_18947_(it);
	}

	/**
	 * Spawns her on top of 3 63 0, and the first interaction claims her. The 5 ticks let her menu
	 * open. The trailing newline lets callers append more commands.
	 */
	static final String CLAIMED = "give kiizui:preview_girl_spawn_egg\nuse 3 63 0 up\ninteract preview_girl\ntick 5\n";

	@Test
	void eggGirlIsClaimedByTheFirstPlayerAndOpensHerMenu() {
		Host h = new Host("--no-structures");
		// The "screen" command prints the open screen and its buttons, and the asserts below
		// search those lines.
		List<String> seen = h.play(CLAIMED + "screen");
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		assertNotNull(girl);
		assertTrue(girl.ownedBy(h.player()));
		assertTrue(seen.contains("[screen] GirlCommandScreen entity.kiizui.preview_girl"), seen::toString);
		assertTrue(seen.containsAll(List.of("  button Артымнан ер", "  button Осында қал", "  button Тамақ ішейік", "  button Егін еге қойшы")), seen::toString);
		// Bob becomes a second player next to her, and his interaction is refused on the action
		// bar.
		assertTrue(h.play("player Bob\ntp 2 64 2\ninteract preview_girl").contains("[actionbar] Жазира басқа ойыншымен бірге жүр."));
		// only the owner's orders count
		GirlControls.order(girl.m_19879_(), 1);
		// Calling order directly, with no owning player behind it, does not make her follow.
		assertFalse(girl.isFollowing());
	}

	@Test
	void villageGirlJoinsOnceTheTraderIsPaidAndTheApprovalIsSaved() {
		Host h = new Host();
		// The 100 ticks give the generated village time to spawn her and the trader.
		h.play("tick 100");
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		SteppeTraderEntity trader = one(h, SteppeTraderEntity.class);
		BlockPos g = girl.m_20183_();
		// a dialogue action from a player too far away is ignored
		FamilyNetwork.action(girl.m_19879_(), 1);
		// The permission record belongs to the level and is keyed by the village centre and the
		// player. Nothing is recorded before the dialogue.
		FamilyPermission data = FamilyPermission.get(h.level());
		BlockPos center = girl.villageCenter;
		assertFalse(data.requested(h.level(), center, h.player()));
		// Puts the player three blocks north of her at y 64.
		String girlAt = "tp " + g.m_123341_() + " 64 " + (g.m_123343_() - 3) + "\n";
		// by day he rests in his yurt: the player goes to him
		String traderAt = "tp " + trader.m_20185_() + " " + trader.m_20186_() + " " + trader.m_20189_() + "\n";
		// Answering yes records a request for this player, and she points the player to the trader
		// first.
		assertTrue(h.play(girlAt + "interact preview_girl\nbutton Иә\nscreen").contains("  text Онда алдымен Асылан ағамнан рұқсат сұраңыз."));
		assertTrue(data.requested(h.level(), center, h.player()));
		// short of meat: the dialogue says so and nothing is taken
		List<String> shortMeat = h.play(traderAt + "give minecraft:diamond 20\ngive minecraft:beef 10\ninteract steppe_trader\nbutton 20 алмас және 20 ет тапсыру\nscreen");
		assertTrue(shortMeat.stream().anyMatch(l -> l.contains("20 алмаз және жалпы 20 ет керек")), shortMeat::toString);
		assertEquals(20, count(h, "minecraft:diamond"));
		assertEquals(10, count(h, "minecraft:beef"));
		// With 12 cooked porkchops added there are 10 + 12 = 22 meat. Paying takes all 10 beef and
		// then 10 porkchops, leaving 2, so different meats add up toward the 20.
		h.play("give minecraft:cooked_porkchop 12\nbutton 20 алмас және 20 ет тапсыру");
		assertEquals(0, count(h, "minecraft:diamond"));
		assertEquals(0, count(h, "minecraft:beef"));
		assertEquals(2, count(h, "minecraft:cooked_porkchop"));
		// Closing and reloading, then reading a fresh FamilyPermission, shows the approval
		// survived the world being saved and loaded again.
		h.play("close\nreload");
		assertTrue(FamilyPermission.get(h.level()).approved(h.level(), center, h.player()));
		List<String> join = h.play(girlAt + "interact preview_girl\nbutton Бірге саяхаттайық!\ntick 5");
		assertTrue(join.contains("[screen] GirlCommandScreen entity.kiizui.preview_girl"), join::toString);
		// The entity is looked up again because the reload replaced it.
		girl = one(h, PreviewGirlEntity.class);
		assertTrue(girl.ownedBy(h.player()) && girl.isFollowing());
	}

	@Test
	void sheFollowsOrStaysWithHerVoiceLine() {
		Host h = new Host("--no-structures");
		// After the follow order, the player jumps to 15 64 8, and 200 ticks give her time to
		// catch up.
		List<String> seen = h.play(CLAIMED + "button Артымнан ер\ntp 15 64 8\ntick 200");
		assertTrue(seen.containsAll(List.of("[sound] kiizui:girl_quest_follow", "[chat] Жарайды, артыңыздан еремін.")), seen::toString);
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		assertTrue(girl.m_20280_(h.player()) < 16, "follows: " + girl.m_20182_());
		// After the stay order, the player moves further off to 30 64 8, and she must stay behind.
		seen = h.play("interact preview_girl\ntick 5\nbutton Осында қал\ntp 30 64 8\ntick 100");
		assertTrue(seen.containsAll(List.of("[sound] kiizui:girl_quest_stay", "[chat] Жақсы, осында қаламын.")), seen::toString);
		assertFalse(girl.isFollowing());
		assertTrue(girl.m_20280_(h.player()) > 200, "stays: " + girl.m_20182_());
	}

	@Test
	void stayingBesideHerOwnersYurtSheSleepsInItAtNightAndWandersByDay() {
		Host h = new Host("--no-structures");
		// The yurt goes on top of 0 63 0 and gets 170 ticks before the egg is used. The egg moves
		// to 3 63 8 so it does not land in the yurt. She is ordered to stay, and the time is set
		// to 13000 before 1000 ticks pass.
		h.play("give kiizui:kiiz_ui\ntp 0 64 6 180 0\nuse 0 63 0 up\ntick 170\n" + CLAIMED.replace("use 3 63 0", "use 3 63 8") + "button Осында қал\ntime set 13000\ntick 1000");
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		// Staying beside the owner's yurt sets her settledHome to the yurt's base cell.
		assertEquals(new BlockPos(0, 64, 0), girl.settledHome);
		// The "entity" dump of her data shows the VillageSleeping flag set, so she is asleep
		// inside.
		assertTrue(h.play("entity " + girl.m_19879_()).get(0).contains("VillageSleeping:1b"), () -> "at " + girl.m_20182_());
		h.play("time set 25000\ntick 400");
		assertFalse(girl.isResting());
		// out of the yurt, near it
		double d = girl.m_20238_(Vec3.m_82539_(girl.settledHome));
		// The bounds are squares, so the check means between 4 and 12 blocks from the yurt.
		assertTrue(d > 4 * 4 && d < 12 * 12, () -> "at " + girl.m_20182_());
	}

	@Test
	void sheRidesHerOwnersCarAndGetsOutWhenHeDoes() {
		Host h = new Host("--no-structures");
		// Reuses the car scripts from BackpackCarTest. She spawns at -4 63 -3 and is told to
		// follow before the player boards.
		h.play(BackpackCarTest.CAR + "give kiizui:preview_girl_spawn_egg\nuse -4 63 -3 up\ninteract preview_girl\ntick 5\nbutton Артымнан ер\n" + BackpackCarTest.BOARD + "tick 100");
		CarEntity car = one(h, CarEntity.class);
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		assertEquals(h.player(), car.m_6688_());
		// Within 100 ticks she takes a free seat in the same car on her own.
		assertEquals(car, girl.m_20202_(), "boarded a free seat: " + girl.m_20182_());
		h.play(BackpackCarTest.IGNITION + "input forward\ntick 40\ninput none\ntick 40");
		// She is still in the car after it has moved past z 15.
		assertTrue(car.m_20189_() > 15 && girl.m_20202_() == car, "rode along to " + car.m_20189_());
		// Once the player sneaks out, she leaves the car within 30 ticks and goes back to
		// following.
		h.play("sneak on\ntick 2\nsneak off\ntick 30");
		assertFalse(girl.m_20159_());
		assertTrue(girl.isFollowing() && girl.m_20280_(h.player()) < 16, "out beside him: " + girl.m_20182_());
	}

	@Test
	void sheLaysTheDastarkhanServesSeatsAndClearsIt() {
		Host h = new Host("--no-structures");
		// The 400 ticks give her time to find ground and set out the table and seats.
		List<String> seen = h.play(CLAIMED + "button Тамақ ішейік\ntick 400");
		assertTrue(seen.contains("[chat] Дастархан дайын, келіңіз!"), seen::toString);
		BlockPos root = null;
		// Scans a 25 by 5 by 25 box for the table block. If several cells match, root keeps the
		// last one in scan order.
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(-12, 62, -12), new BlockPos(12, 66, 12)))
			if (h.level().m_8055_(p).m_60734_() == MealRegistry.TABLE.get()) root = p.m_7949_();
		assertNotNull(root);
		String r = root.m_123341_() + " " + root.m_123342_() + " " + root.m_123343_();
		// Stands 3.5 blocks north of the root, looks at its centre, and takes two dishes through
		// the table's buttons, one of each.
		h.play("tp " + (root.m_123341_() + 0.5) + " 64 " + (root.m_123343_() - 3.5) + "\nlook " + (root.m_123341_() + 0.5) + " " + (root.m_123342_() + 0.5) + " "
				+ (root.m_123343_() + 0.5) + "\nuse " + r + " up\nbutton Қымыз алу · Жылдамдық, 5 минут\nbutton Бешбармақ алу · Күш, 5 минут\nclose");
		assertEquals(1, count(h, "kiizui:meal_kymyz"));
		assertEquals(1, count(h, "kiizui:meal_beshbarmak"));
		// The block entity is kept here so the test can later show it existed before she clears
		// it.
		MealTableEntity table = (MealTableEntity) h.level().m_7702_(root);
		// A use on the cell two blocks west of the root seats the player, and 200 ticks let her
		// sit as well.
		h.play("tp " + (root.m_123341_() - 1) + " 64 " + (root.m_123343_() - 2) + "\nuse " + (root.m_123341_() - 2) + " " + root.m_123342_() + " " + root.m_123343_() + " up\ntick 200");
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		assertTrue(h.player().m_20202_() instanceof MealSeatEntity, "player seated");
		assertTrue(girl.m_20202_() instanceof MealSeatEntity, "girl seated at " + girl.m_20182_());
		assertNotNull(table);
		h.play("sneak on\ntick 2\nsneak off\ninteract preview_girl\ntick 5\nbutton Дастархан жинай ғой\ntick 5");
		// After the player gets up and gives the clear order, no block entity remains at the root.
		assertNull(h.level().m_7702_(root));
	}

	@Test
	void withNoFlatDryGroundSheSaysSo() {
		Host h = new Host("--no-structures");
		// Sets every cell of the y 64 layer in a 29 by 29 square to Blocks.f_49990_, except the 3
		// by 3 around the origin. That leaves no dry flat area large enough for the table and
		// beds.
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(-14, 64, -14), new BlockPos(14, 64, 14)))
			if (Math.abs(p.m_123341_()) > 1 || Math.abs(p.m_123343_()) > 1) h.level().m_7731_(p.m_7949_(), Blocks.f_49990_.m_49966_(), 2);
		// The egg on 1 63 0 spawns her inside the dry 3 by 3.
		List<String> seen = h.play("give kiizui:preview_girl_spawn_egg\nuse 1 63 0 up\ninteract preview_girl\ntick 5\nbutton Тамақ ішейік\ntick 5");
		assertTrue(seen.contains("[actionbar] Үстел мен төсектер сыятын тегіс жер табылмады. Ашық жерден қайта сұрап көр."), seen::toString);
	}

	@Test
	void insideHerOwnersYurtSheMakesAFeastThatGoesWithTheYurt() {
		Host h = new Host("--no-structures");
		// Places the yurt at 0 64 10 and has her follow. The player passes the cell at 0 64 6 into
		// the yurt, then orders the meal indoors and takes a dish from the feast.
		List<String> seen = h.play("""
				give kiizui:kiiz_ui
				give kiizui:preview_girl_spawn_egg
				use 0 63 10 up
				tick 170
				select 1
				use 3 63 0 up
				interact preview_girl
				tick 5
				button Артымнан ер
				tick 60
				use 0 64 6 north
				tp 0.5 64.44 8.6
				tick 60
				use 0 64 6 south
				interact preview_girl
				tick 5
				button Тамақ ішейік
				tick 400
				look 0.5 64.75 10
				use
				button Бешбармақ алу · Күш, 5 минут
				close
				""");
		assertTrue(seen.contains("[chat] Дастархан дайын, келіңіз!"), seen::toString);
		// Indoors the meal is a YurtFeastEntity rather than a table block.
		assertNotNull(one(h, YurtFeastEntity.class));
		assertEquals(1, count(h, "kiizui:meal_beshbarmak"));
		h.play("tp 0.5 64.44 8.2\nlook 2.6 64.43 10.3\nuse");
		assertTrue(h.player().m_20202_() instanceof MealSeatEntity, "seated on the bed");
		// A use on the yurt at 0 64 10 from outside removes the feast and its seats within 30
		// ticks.
		h.play("sneak on\ntick 2\ntp -3 64 3\nuse 0 64 10 north\ntick 30");
		assertNull(one(h, YurtFeastEntity.class));
		assertNull(one(h, MealSeatEntity.class));
	}

	// At a feast in a yurt facing south or north, she sits on a free bed whichever bed the owner takes.
	@Test
	void sheSitsOnTheFreeBedBesideHerSeatedOwner() {
		// Covers all four combinations of yurt side (s = 1 or -1) and owner bed (0 or 2), each in
		// a fresh Host.
		for (int s : new int[] {1, -1}) for (int ownerBed : new int[] {0, 2}) {
			// The door cell is used from outside to enter and from inside to close again, and
			// which face that is flips with s.
			String outside = s > 0 ? "south" : "north", inside = s > 0 ? "north" : "south";
			Host h = new Host("--no-structures");
			// Every z coordinate is multiplied by s, so the north case mirrors the south one. For
			// example, s = -1 puts the player at z -6 with yaw 0 and the egg at z -8.
			h.play("give kiizui:kiiz_ui\ngive kiizui:preview_girl_spawn_egg\ntp 0 64 " + 6 * s + " " + (s > 0 ? 180 : 0) + " 0\nuse 0 63 0 up\ntick 170\nselect 1\nuse 3 63 "
					+ 8 * s + " up\ninteract preview_girl\ntick 5\nbutton Артымнан ер\ntick 60\nuse 0 64 " + 4 * s + " " + outside + "\ntp 0.5 64.44 " + (0.5 + 1.9 * s)
					+ "\ntick 60\nuse 0 64 " + 4 * s + " " + inside + "\ninteract preview_girl\ntick 5\nbutton Тамақ ішейік\ntick 400");
			YurtFeastEntity feast = one(h, YurtFeastEntity.class);
			// feast.world turns feast-local offsets into world positions, so the standing spot and
			// look target follow the yurt's orientation. Bed 0 is approached from local (0, 0.44,
			// 1.9) and bed 2 from (-2.1, 0.44, 0.25).
			Vec3 stand = ownerBed == 0 ? feast.world(0, 0.44, 1.9) : feast.world(-2.1, 0.44, 0.25), bed = ownerBed == 0 ? feast.world(-2.1, 0.43, 0.2) : feast.world(0, 0.43, 2.19);
			h.play("tp " + stand.f_82479_ + " " + stand.f_82480_ + " " + stand.f_82481_ + "\nlook " + bed.f_82479_ + " " + bed.f_82480_ + " " + bed.f_82481_ + "\nuse\ntick 600");
			// The 600 ticks give her time to walk in and pick a bed.
			assertTrue(h.player().m_20202_() instanceof MealSeatEntity seat && seat.bedIndex == ownerBed, "owner seated on bed " + ownerBed);
			PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
			// She must take bed 2 - ownerBed: bed 2 when the owner is on 0, bed 0 when the owner
			// is on 2.
			assertTrue(girl.m_20202_() instanceof MealSeatEntity seat && seat.bedIndex == 2 - ownerBed, () -> s + " " + ownerBed + ": at " + girl.m_20182_());
		}
	}

	@Test
	void seedsGoToHerBagAndWithoutAChestSheSaysWhatSheNeeds() {
		Host h = new Host("--no-structures");
		// Interacting while holding the seeds moves all 40 into her bag.
		h.play(CLAIMED + "close\ngive minecraft:wheat_seeds 40\ninteract preview_girl");
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		assertEquals(40, girl.farming().supplies.m_18947_(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:wheat_seeds"))));
		List<String> seen = h.play("interact preview_girl\ntick 5\nbutton Егін еге қойшы\ntick 5");
		// With no chest nearby, the farm order gets a chat line about placing a chest.
		assertTrue(seen.stream().anyMatch(l -> l.startsWith("[chat] Жақын жерге сандық қойып")), seen::toString);
		// the produce handed over keeps 16 of each seed in her bag
		h.play("interact preview_girl\ntick 5\nbutton Жиналған өнімді ал");
		// Of the 40 seeds, 16 stay with her and 40 - 16 = 24 come back to the player.
		assertEquals(24, count(h, "minecraft:wheat_seeds"));
		assertEquals(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:wheat_seeds"))).m_41720_(),
				girl.farming().supplies.m_8020_(0).m_41720_());
		// The 16 seeds she keeps sit in the first bag slot.
		assertEquals(16, girl.farming().supplies.m_8020_(0).m_41613_());
	}

	// a claimed girl with seeds, a chest holding a hoe and a bucket, a garden well and the order to farm
	static final String FARM = """
			give kiizui:preview_girl_spawn_egg
			give minecraft:wheat_seeds 40
			use 3 63 0 up
			select 1
			interact preview_girl
			select 0
			place minecraft:chest 1 64 3
			use 1 64 3 up
			give minecraft:iron_hoe
			give minecraft:bucket
			click 54 0 quick_move
			click 55 0 quick_move
			close
			give kiizui:garden_well
			use -4 63 3 up
			interact preview_girl
			tick 5
			button Егін еге қойшы
			""";

	@Test
	void withAChestHoeBucketAndAWellSheWatersTillsPlantsAndHarvests(@TempDir Path pack) throws Exception {
		// A test datapack replaces the wheat loot table. Ripe wheat (age 7) drops one wheat from
		// the first pool and one seed from the second. Unripe wheat drops one seed. That fixes the
		// harvest counts.
		Path loot = Files.createDirectories(pack.resolve("data/minecraft/loot_tables/blocks"));
		String ripe = "\"conditions\":[{\"condition\":\"minecraft:block_state_property\",\"block\":\"minecraft:wheat\",\"properties\":{\"age\":\"7\"}}]";
		Files.writeString(loot.resolve("wheat.json"), "{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:alternatives\",\"children\":["
				+ "{\"type\":\"minecraft:item\",\"name\":\"minecraft:wheat\"," + ripe + "},{\"type\":\"minecraft:item\",\"name\":\"minecraft:wheat_seeds\"}]}]},"
				+ "{\"rolls\":1,\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:wheat_seeds\"}]," + ripe + "}]}");
		Host h = new Host("--no-structures", "--datapack", pack.toString());
		// 3000 ticks give her time to fetch the tools, dig water and plant.
		h.play(FARM + "tick 3000");
		int farmland = 0, crops = 0, water = 0;
		// Counts blocks in a 33 by 2 by 33 box around the origin at y 63 and 64.
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(-16, 63, -16), new BlockPos(16, 64, 16))) {
			var b = h.level().m_8055_(p).m_60734_();
			if (b == Blocks.f_50093_) farmland++;
			if (b == Blocks.f_50092_) crops++;
			if (b == Blocks.f_49990_) water++;
		}
		// Exactly one cell holds Blocks.f_49990_: the single source she pours for the plot.
		assertEquals(1, water);
		assertTrue(farmland >= 8 && crops >= 8, farmland + " farmland, " + crops + " crops");
		// ripe wheat is harvested into her bag (and carried to the chest); the owner takes what the bag holds
		PreviewGirlEntity girl = one(h, PreviewGirlEntity.class);
		Item wheat = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:wheat"));
		// A high random tick speed ripens the wheat quickly. The loop polls in 10-tick steps,
		// stopping at the first wheat in her bag or after 3000 ticks.
		h.play("gamerule randomTickSpeed 300");
		for (int t = 0; t < 3000 && girl.farming().supplies.m_18947_(wheat) == 0; t += 10) h.play("tick 10");
		int bag = girl.farming().supplies.m_18947_(wheat);
		assertTrue(bag > 0, "harvested wheat in her bag");
		// Stands one block south of her, and taking the produce moves every wheat from her bag to
		// the player.
		h.play("tp " + girl.m_20185_() + " 64 " + (girl.m_20189_() + 1) + "\ninteract preview_girl\ntick 5\nbutton Жиналған өнімді ал");
		assertEquals(bag, count(h, "minecraft:wheat"));
		assertEquals(0, girl.farming().supplies.m_18947_(wheat));
	}

	// The plot she picks here is centred on -12 63 -12; already tilled, it still gets its water.
	@Test
	void aPlotCentreAlreadyTilledIsWateredToo() {
		Host h = new Host("--no-structures");
		// Farmland is placed at the plot centre before the script, and 1500 ticks are enough for
		// her to choose that plot.
		h.play("place minecraft:farmland -12 63 -12\n" + FARM + "tick 1500");
		assertEquals(new BlockPos(-12, 63, -12), one(h, PreviewGirlEntity.class).farming().plot);
		// The centre ends up as water, even though it was already tilled.
		assertEquals(Blocks.f_49990_, h.level().m_8055_(new BlockPos(-12, 63, -12)).m_60734_());
	}
}
