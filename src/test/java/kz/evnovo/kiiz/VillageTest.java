package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraftforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

// The Kabanbay village near the spawn and far away, its heart, memorial and steppe trader.
class VillageTest {
	// the spawn village of the flat world: centre C = (0,64,52), heart at C-1, gate 0 64 30
	static final BlockPos C = new BlockPos(0, 64, 52);
	/**
	 * Filters the host's entity list by class and keeps the host's order.
	 */
	static <T extends Entity> List<T> all(Host h, Class<T> type) {
		return h.level().standinEntities().stream().filter(type::isInstance).map(type::cast).toList();
	}

	static String block(Host h, BlockPos pos) {
		return BuiltInRegistries.f_256975_.m_7981_(h.level().m_8055_(pos).m_60734_()).toString();
	}

	// Arms and runs the spawn-village placement on the world as it stands; returns the centre chosen.
	static BlockPos spawnVillage(Host h) {
		ServerLevel l = h.level();
		// The state is armed before started() runs; the centre is then read back from the same
		// saved-data key.
		l.m_8895_().m_164861_(SpawnVillageState::load, SpawnVillageState::new, SpawnVillage.KEY).arm();
		SpawnVillage.started(new ServerStartedEvent(h.server()));
		return l.m_8895_().m_164858_(SpawnVillageState::load, SpawnVillage.KEY).center;
	}

	@Test
	void spawnVillageOnceNearSpawnAndNaturalVillagesFarAway() {
		Host h = new Host();
		assertEquals("kiizui:village_heart", block(h, C.m_7495_()));
		assertEquals("kiizui:kabanbay_memorial", block(h, C.m_7494_()));
		// Each HOMES entry is an x,z offset from C; every yurt root sits at C's height.
		for (int[] home : VillagePiece.HOMES) assertEquals("kiizui:yurt", block(h, C.m_7918_(home[0], 0, home[1])));
		assertEquals("kiizui:village_gate", block(h, new BlockPos(0, 64, 30)));
		assertEquals("kiizui:village_lamp", block(h, C.m_7918_(5, 2, -18)));
		// Chunk (0,3) spans z 48..63, so it is the chunk that holds C.
		assertTrue(h.level().m_6325_(0, 3).m_6633_().values().stream().anyMatch(s -> s.m_73603_()));
		// once per world: a broken lamp-post wall is not put back by a reload, and a second start does nothing
		h.play("break 5 64 34\nreload");
		assertEquals("minecraft:air", block(h, new BlockPos(5, 64, 34)));
		// A second start after placement has been recorded must leave the broken wall as air.
		SpawnVillage.started(new ServerStartedEvent(h.server()));
		assertEquals("minecraft:air", block(h, new BlockPos(5, 64, 34)));
		// over 300 blocks away the structure set places it in newly made chunks (start chunk -20,11)
		h.play("tp -312 64 160\ntick 20");
		// Centre -312,64,184 lies in chunk (-20,11): -312>>4 = -20 and 184>>4 = 11. The heart is
		// one block below the centre.
		assertEquals("kiizui:village_heart", block(h, new BlockPos(-312, 63, 184)));
		// 40 * 40 compares a squared distance, so exactly one trader must be within 40 blocks.
		assertEquals(1, all(h, SteppeTraderEntity.class).stream().filter(t -> t.m_20275_(-312, 64, 184) < 40 * 40).count());
		// nothing with structures off
		Host off = new Host("--no-structures");
		off.play("tp -312 64 160\ntick 20");
		assertEquals("minecraft:grass_block", block(off, C.m_7495_()));
		assertEquals("minecraft:grass_block", block(off, new BlockPos(-312, 63, 184)));
	}

	@Test
	void spawnSiteIsRefusedForWaterASlopeOrABlockEntity() {
		// With nothing in the way, C itself is chosen.
		assertEquals(C, spawnVillage(new Host("--no-structures")));
		// Each blocker is near C: water in the ground, a block entity, and a six-block dirt column
		// forming a slope. Each must move the centre, and a heart must still be placed there.
		for (String blocker : new String[] {"place minecraft:water 3 63 50", "place minecraft:chest 10 64 40",
				"place minecraft:dirt 8 64 60\nplace minecraft:dirt 8 65 60\nplace minecraft:dirt 8 66 60\nplace minecraft:dirt 8 67 60\nplace minecraft:dirt 8 68 60\nplace minecraft:dirt 8 69 60"}) {
			Host h = new Host("--no-structures");
			h.play(blocker);
			BlockPos at = spawnVillage(h);
			assertNotEquals(C, at, blocker);
			assertEquals("kiizui:village_heart", block(h, at.m_7495_()), blocker);
		}
	}

	@Test
	void heartRecordsTheVillageSpawnsResidentsOnceWellAndDoors() {
		Host h = new Host();
		List<String> seen = h.play("tick 20");
		// The index records the gate at C + (0,0,-25), which is 0 64 27.
		assertTrue(VillageIndex.get(h.level()).gates.contains(C.m_7918_(0, 0, -25)));
		assertEquals(1, all(h, PreviewGirlEntity.class).size());
		SteppeTraderEntity trader = all(h, SteppeTraderEntity.class).get(0);
		assertEquals(C.m_7918_(12, 0, -2), trader.villageHome);
		List<Sheep> sheep = all(h, Sheep.class);
		assertEquals(6, sheep.size());
		assertEquals(2, sheep.stream().filter(Sheep::m_6162_).count());
		// both residents spawn by their doors, which open for them
		BlockPos door = C.m_7918_(12, 0, -6);
		assertTrue(h.level().m_8055_(door).m_61143_(DoorBlock.f_52727_));
		// Two door-open sounds, one for each resident's door.
		assertEquals(2, seen.stream().filter("[sound] minecraft:block.wooden_door.open"::equals).count(), seen::toString);
		// Moving the trader to C + (20.5, 0, -14.5) takes him off the door, which must then close.
		trader.m_6021_(C.m_123341_() + 20.5, 64, C.m_123343_() - 14.5);
		h.play("tick 20");
		assertFalse(h.level().m_8055_(door).m_61143_(DoorBlock.f_52727_));
		h.play("tick 200");
		assertEquals("kiizui:garden_well", block(h, C.m_7918_(-17, 0, -12)));
		// After a reload the counts stay at 1, 1 and 6, so residents and sheep are spawned only
		// once.
		h.play("reload\ntick 60");
		assertEquals(1, all(h, PreviewGirlEntity.class).size());
		assertEquals(1, all(h, SteppeTraderEntity.class).size());
		assertEquals(6, all(h, Sheep.class).size());
	}

	@Test
	void memorialOpensTheBiographyOnlyFromNearby() {
		Host h = new Host();
		List<String> seen = h.play("tp 0 64 45\nuse 0 65 52 north\nbutton Жабу\nscreen");
		assertTrue(seen.contains("[screen] VillageBiography ҚАБАНБАЙ БАТЫР — ДАРАБОЗ"), seen::toString);
		// After the button, the final screen query must report that no screen is open.
		assertEquals("no screen", seen.get(seen.size() - 1));
		// a part of the memorial opens it too
		assertTrue(h.play("use 1 66 50 north").contains("[screen] VillageBiography ҚАБАНБАЙ БАТЫР — ДАРАБОЗ"));
		h.play("close");
		// from more than 10 blocks the packet is not sent
		seen = h.play("tp 0 64 30\nuse 0 65 52 north\nscreen");
		assertFalse(seen.stream().anyMatch(l -> l.startsWith("[screen]")), seen::toString);
	}

	@Test
	void traderTradesGreetsGuardsLightsLampsAndRests() {
		Host h = new Host();
		h.play("tick 20");
		SteppeTraderEntity trader = all(h, SteppeTraderEntity.class).get(0);
		// by day he greets a player who comes near, once
		List<String> seen = h.play("tp 12 64 40\ntick 40");
		String hello = "[chat] Армысың! Менің атым Асылан. Қару-жарақ керек пе?";
		assertTrue(seen.contains(hello), seen::toString);
		// The greeting is sent once and is not repeated in the next 60 ticks.
		assertFalse(h.play("tick 60").contains(hello));
		h.play("interact " + trader.m_19879_());
		MerchantOffers offers = ((MerchantMenu) h.player().f_36096_).m_40075_();
		assertEquals(5, offers.size());
		for (MerchantOffer o : offers) assertEquals(20, o.m_45358_().m_41613_());
		// each offer costs 20 emeralds
		assertTrue(offers.stream().allMatch(o -> o.m_45358_().m_150930_(Items.f_42616_)));
		var sold = offers.get(0).m_45368_().m_41720_();
		h.play("give minecraft:emerald 20\ntrade 0\nclose");
		// Twenty emeralds buy exactly one of the first offer's item.
		assertEquals(1, h.player().m_150109_().m_18947_(sold));
		// a hit does no harm and makes him fight back
		h.play("attack " + trader.m_19879_());
		// The hit leaves his health at 30.
		assertEquals(30f, trader.m_21223_());
		assertEquals(h.player(), trader.m_5448_());
		h.play("tick 70");
		assertTrue(h.player().m_21223_() < h.player().m_21233_(), "he hits back");
		// In creative mode the player takes no more hits during the night scene.
		h.play("gamemode creative\ntick 220");
		// at night he kills a zombie near the village and lights all 8 lamps
		// from his yurt door
		trader.m_6021_(12.48, 64, 46.55);
		h.play("time set 13000\nspawn minecraft:zombie 8.5 64 40.5\ntick 200");
		assertTrue(all(h, Zombie.class).isEmpty());
		h.play("tick 600");
		for (BlockPos lamp : TraderGuardGoal.lamps(C))
			assertTrue(h.level().m_8055_(lamp).m_61143_(VillageLampBlock.LIT), lamp::toString);
		// by day he puts them out, walks in at his yurt door and lies down in his bed
		h.play("time set 24000\ntick 60");
		for (BlockPos lamp : TraderGuardGoal.lamps(C)) assertFalse(h.level().m_8055_(lamp).m_61143_(VillageLampBlock.LIT));
		trader.m_6021_(12.5, 64, 45.5);
		h.play("tick 300");
		assertTrue(trader.isResting());
		// A squared distance under 0.01 puts him within 0.1 blocks of his bed.
		assertTrue(trader.m_20182_().m_82557_(VillageRest.bed(trader)) < 0.01);
	}

	@Test
	void dailyStockIsStableWithinADayAndChangesTheNext() {
		UUID id = UUID.randomUUID();
		// Stock depends only on the UUID and the day: the same day gives the same offers and the
		// next day gives different ones.
		List<String> today = names(TraderStock.create(id, 3)), next = names(TraderStock.create(id, 4));
		assertEquals(today, names(TraderStock.create(id, 3)));
		assertNotEquals(today, next);
		// The day is the time divided by 24000, rounded down: 3 * 24000 + 23999 = 95999 is still
		// day 3.
		assertEquals(3, TraderStock.day(3 * 24000 + 23999));
		// the trader rebuilds his offers when the day turns
		Host h = new Host();
		h.play("tick 20");
		SteppeTraderEntity trader = all(h, SteppeTraderEntity.class).get(0);
		List<String> first = names(trader.m_6616_());
		h.play("time set 24000\ntick 20");
		// Time 24000 is day 1, so the rebuilt offers must equal create(uuid, 1).
		assertEquals(names(TraderStock.create(trader.m_20148_(), 1)), names(trader.m_6616_()));
		assertNotEquals(first, names(trader.m_6616_()));
	}

	static List<String> names(MerchantOffers offers) {
		return offers.stream().map(o -> BuiltInRegistries.f_257033_.m_7981_(o.m_45368_().m_41720_()).toString()).toList();
	}
}
