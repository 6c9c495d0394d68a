/*
 * Tests that drive a scripted Host with text commands (give, tp, look, use, tick, break, place)
 * for the washbasin, bathtub, table lamp, garden well and flag pole, then check the resulting
 * block states, inventory counts and dropped items. Each test builds its own Host. All but the
 * village test pass "--no-structures", so placements at the origin land on plain ground. The
 * helpers turn world state into strings or totals so assertions compare plain values. play returns
 * the lines the host reports, such as "[sound] ..." and "[actionbar] ...", and tests search these
 * lines for sounds and messages.
 */
package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.Host;

// Washbasin, bathtub, table lamp, garden well, Kazakhstan flag.
class FurnitureUtilityTest {
	/**
	 * The exact line play reports when the water ambient sound starts; tests count it or look for
	 * it in play's output.
	 */
	static final String WATER = "[sound] minecraft:block.water.ambient";
	// The player stands south of (0,64,0) looking north, so furniture placed there faces south.
	static final String FACING_NORTH = "tp 0.5 64 3.5 180 0\n";
	/**
	 * Renders a block as its registry path followed by its properties as "name=value", sorted
	 * alphabetically, for example "bathtub[facing=south, fill=0, right=false, running=false]". A
	 * block with no properties renders as "air[]". Sorting keeps the string independent of the
	 * order the block declares its properties in.
	 */
	static String show(Host h, int x, int y, int z) {
		BlockState s = h.level().m_8055_(new BlockPos(x, y, z));
		return BuiltInRegistries.f_256975_.m_7981_(s.m_60734_()).m_135815_() + s.m_61148_().entrySet().stream()
				.map(e -> e.getKey().m_61708_() + "=" + e.getValue()).sorted().toList();
	}

	/**
	 * Looks up an item by its namespaced id, such as "kiizui:bathtub", in the item registry.
	 */
	static Item item(String id) {
		return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
	}

	/**
	 * Totals that item across every slot of the player inventory, not just the selected slot.
	 */
	static int held(Host h, String id) {
		return h.player().m_150109_().m_18947_(item(id));
	}

	// Items of that id lying in the world.
	static int dropped(Host h, String id) {
		// Sums stack sizes rather than counting entities, so one entity holding two items counts
		// as 2.
		return h.level().standinEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item(id)))
				.mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
	}

	@Test
	void washbasinTapTogglesRunAndTheClientSound() {
		Host h = new Host("--no-structures");
		// "use 0 63 0 up" clicks the top face of the ground block, so the washbasin goes into 0 64
		// 0.
		h.play("give kiizui:washbasin\n" + FACING_NORTH + "use 0 63 0 up");
		assertEquals("washbasin[facing=south, running=false]", show(h, 0, 64, 0));
		// The two ticks let the change reach the client, and exactly one WATER line shows that
		// turning the tap on starts the sound once.
		List<String> seen = h.play("use 0 64 0 south\ntick 2");
		assertEquals("washbasin[facing=south, running=true]", show(h, 0, 64, 0));
		assertEquals(1, seen.stream().filter(WATER::equals).count(), seen::toString);
		h.play("use 0 64 0 south\ntick 2");
		assertEquals("washbasin[facing=south, running=false]", show(h, 0, 64, 0));
		// Once running=false, the client's playing list is empty, so the water loop does not keep
		// sounding after the tap closes.
		assertTrue(h.client().m_91106_().playing().isEmpty());
		h.play("break 0 64 0");
		// Breaking the basin yields exactly one item lying in the world.
		assertEquals(1, dropped(h, "kiizui:washbasin"));
	}

	@Test
	void bathtubFillsFromTheTapDrainsAndSeats() {
		Host h = new Host("--no-structures");
		h.play("give kiizui:bathtub\n" + FACING_NORTH + "use 0 63 0 up");
		// Placing at 0 64 0 facing south also fills 1 64 0 with the right half, so the second half
		// always goes east of the clicked cell in this orientation.
		assertEquals("bathtub[facing=south, fill=0, right=false, running=false]", show(h, 0, 64, 0));
		assertEquals("bathtub[facing=south, fill=0, right=true, running=false]", show(h, 1, 64, 0));
		// the tap stands on the right half's east rim
		List<String> seen = h.play("tp 3.5 64 0.5 90 0\nlook 1.99 64.85 0.5\nuse\ntick 1");
		// The click lands on the tap, which the WATER line and running=true on the right half
		// confirm.
		assertTrue(seen.contains(WATER), seen::toString);
		assertEquals("bathtub[facing=south, fill=0, right=true, running=true]", show(h, 1, 64, 0));
		h.play("tick 12");
		// 12 ticks after opening, the tub shows fill=1.
		assertEquals("bathtub[facing=south, fill=1, right=true, running=true]", show(h, 1, 64, 0));
		h.play("tick 70");
		// After 82 ticks in all, fill reaches 6 and running turns false on its own, so filling
		// stops at 6 without another click. The left half shows fill=6 as well.
		assertEquals("bathtub[facing=south, fill=6, right=true, running=false]", show(h, 1, 64, 0));
		assertEquals("bathtub[facing=south, fill=6, right=false, running=false]", show(h, 0, 64, 0));
		// a click on the drain without sneaking seats the player instead
		h.play("tp 1.5 65.5 0.5 0 90\nlook 1.5 64.2 0.5\nuse");
		// A plain use on the drain mounts the player on a ChairSeat entity.
		assertInstanceOf(ChairSeat.class, h.player().m_20202_());
		h.play("sneak on\ntick 2\nsneak off\ntick 2");
		assertNull(h.player().m_20202_());
		// Dismounting by sneaking also removes the seat entity, so no ChairSeat is left in the
		// world.
		assertTrue(h.level().standinEntities().stream().noneMatch(ChairSeat.class::isInstance));
		h.play("tp 1.5 65.5 0.5 0 90\nlook 1.5 64.2 0.5\nsneak on\nuse\nsneak off");
		// The same click made while sneaking drains the tub: fill goes back to 0.
		assertEquals("bathtub[facing=south, fill=0, right=true, running=false]", show(h, 1, 64, 0));
		h.play("break 1 64 0");
		// Breaking the right half also clears the left half and drops a single bathtub.
		assertEquals("air[]", show(h, 0, 64, 0));
		assertEquals(1, dropped(h, "kiizui:bathtub"));
	}

	@Test
	void bathtubNeedsRoomForBothHalves() {
		Host h = new Host("--no-structures");
		// The planks fill the cell above where the right half would go. The second attempt instead
		// fills the right half's own cell. Both attempts are refused.
		h.play("give kiizui:bathtub\n" + FACING_NORTH + "place minecraft:oak_planks 1 65 0\nuse 0 63 0 up");
		assertEquals("air[]", show(h, 0, 64, 0));
		h.play("place minecraft:air 1 65 0\nplace minecraft:oak_planks 1 64 0\nuse 0 63 0 up");
		assertEquals("air[]", show(h, 0, 64, 0));
		// A refused placement does not use up the item.
		assertEquals(1, held(h, "kiizui:bathtub"));
	}

	@Test
	void tableLampSitsOnASupportTogglesAndFallsWithIt() {
		Host h = new Host("--no-structures");
		// The lamp is placed on the top face of the planks, so it goes into 0 65 0.
		h.play("give kiizui:table_lamp\n" + FACING_NORTH + "place minecraft:oak_planks 0 64 0\nuse 0 64 0 up");
		assertEquals("table_lamp[lit=false, surface=0]", show(h, 0, 65, 0));
		List<String> seen = h.play("use 0 65 0 up");
		assertEquals("table_lamp[lit=true, surface=0]", show(h, 0, 65, 0));
		assertEquals(14, h.level().m_8055_(new BlockPos(0, 65, 0)).m_60791_());
		// Switching the lamp on plays the lever click sound.
		assertTrue(seen.contains("[sound] minecraft:block.lever.click"), seen::toString);
		h.play("use 0 65 0 up");
		assertEquals("table_lamp[lit=false, surface=0]", show(h, 0, 65, 0));
		h.play("break 0 64 0");
		// Removing the planks under the lamp removes the lamp too, and the lamp drops as one item.
		assertEquals("air[]", show(h, 0, 65, 0));
		assertEquals(1, dropped(h, "kiizui:table_lamp"));
	}

	@Test
	void tableLampRefusesASideFaceAndAThinSupport() {
		Host h = new Host("--no-structures");
		// the side of a floating block: nothing below the cell it would take
		h.play("give kiizui:table_lamp\n" + FACING_NORTH + "place minecraft:oak_planks 0 66 0\nuse 0 66 0 south");
		// The south face of 0 66 0 targets 0 66 1, which has nothing below it, so the cell stays
		// empty.
		assertEquals("air[]", show(h, 0, 66, 1));
		// a fence post does not cover the lamp's foot
		h.play("place minecraft:oak_fence 2 64 0\nuse 2 64 0 up");
		assertEquals("air[]", show(h, 2, 65, 0));
		// Neither refusal uses up the lamp item.
		assertEquals(1, held(h, "kiizui:table_lamp"));
	}

	@Test
	void gardenWellDrawsWaterAndPacksIntoAnItem() {
		Host h = new Host("--no-structures");
		// The well is given first and the bucket second, so the well sits in slot 0 and the bucket
		// in slot 1.
		List<String> seen = h.play("give kiizui:garden_well\ngive minecraft:bucket\n" + FACING_NORTH + "use 0 63 0 up");
		assertTrue(seen.contains("[sound] minecraft:block.wood.place"), seen::toString);
		assertEquals("garden_well[facing=south]", show(h, 0, 64, 0));
		// The well takes three stacked cells: the base at 64 and part blocks 1 and 2 at 65 and 66.
		assertEquals("garden_well_part[facing=south, part=1]", show(h, 0, 65, 0));
		assertEquals("garden_well_part[facing=south, part=2]", show(h, 0, 66, 0));
		assertEquals(0, held(h, "kiizui:garden_well"));
		// Slot 1 holds the bucket, which the base takes in. The 50 ticks are only part of the draw
		// cycle, so the well is still busy afterwards.
		h.play("select 1\nuse 0 64 0 north\ntick 50");
		assertEquals(0, held(h, "minecraft:bucket"));
		// busy: neither the bucket nor packing until the cycle ends
		assertTrue(h.play("use 0 65 0 north").contains("[actionbar] well.kiizui.wait"));
		// Slot 5 is empty, and sneak-use is the packing action, which is refused while the cycle
		// runs.
		assertTrue(h.play("select 5\nsneak on\nuse 0 64 0 north\nsneak off").contains("[actionbar] well.kiizui.wait"));
		assertEquals("garden_well[facing=south]", show(h, 0, 64, 0));
		// 50 more ticks make 100 in all, which ends the cycle. A use then hands the water bucket
		// back.
		h.play("tick 50\nuse 0 64 0 north");
		assertEquals(1, held(h, "minecraft:water_bucket"));
		// With the bucket already taken back, a use from empty slot 6 gets the bucket message
		// instead.
		assertTrue(h.play("select 6\nuse 0 64 0 north").contains("[actionbar] well.kiizui.bucket"));
		// Sneak-use packs all three cells into one item, which goes straight into the inventory,
		// so nothing is dropped.
		h.play("sneak on\nuse 0 64 0 north\nsneak off");
		for (int y = 64; y <= 66; y++) assertEquals("air[]", show(h, 0, y, 0));
		assertEquals(1, held(h, "kiizui:garden_well"));
		assertEquals(0, dropped(h, "kiizui:garden_well"));
		h.play("use 0 63 0 up");
		assertEquals("garden_well_part[facing=south, part=2]", show(h, 0, 66, 0));
	}

	@Test
	void packedWellKeepsItsBucketAndPlacementNeedsThreeFreeCells() {
		Host h = new Host("--no-structures");
		// The planks fill the well's top cell at 0 66 0, so placement is refused.
		h.play("give kiizui:garden_well\ngive minecraft:bucket\n" + FACING_NORTH + "place minecraft:oak_planks 0 66 0\nuse 0 63 0 up");
		assertEquals("air[]", show(h, 0, 64, 0));
		// Clears the top cell, places the well, loads the bucket from slot 1, waits the full 100
		// ticks, then packs it from empty slot 5, so the packed item lands in slot 5.
		h.play("place minecraft:air 0 66 0\nuse 0 63 0 up\nselect 1\nuse 0 64 0 north\ntick 100\nselect 5\nsneak on\nuse 0 64 0 north\nsneak off");
		ItemStack packed = h.player().m_150109_().m_8020_(5);
		assertTrue(packed.m_150930_(item("kiizui:garden_well")));
		// The packed item records Bucket=true in its BlockEntityTag, so the loaded bucket travels
		// with the item.
		assertTrue(packed.m_41737_("BlockEntityTag").m_128471_("Bucket"));
		h.play("use 0 63 0 up\nselect 2\nuse 0 64 0 north");
		// After the well is placed again, it still hands out the water bucket it held before
		// packing.
		assertEquals(1, held(h, "minecraft:water_bucket"));
		// breaking a part takes the whole well down with one well item
		h.play("break 0 66 0");
		assertEquals("air[]", show(h, 0, 64, 0));
		// Only the base position is checked for air, but exactly one well item drops.
		assertEquals(1, dropped(h, "kiizui:garden_well"));
	}

	@Test
	void flagPoleStandsTwelveHighAndFallsAsOneItem() {
		Host h = new Host("--no-structures");
		// Two flags are given so that one stays in the inventory for the later refusal check.
		h.play("give kiizui:kazakhstan_flag 2\n" + FACING_NORTH + "use 0 63 0 up");
		// The pole fills 12 cells upward from 64 to 75, with parts numbered 0 to 11.
		for (int i = 0; i < 12; i++) assertEquals("kazakhstan_flag[facing=south, part=" + i + "]", show(h, 0, 64 + i, 0));
		// The block entity sits on the base cell.
		assertTrue(h.level().m_7702_(new BlockPos(0, 64, 0)) instanceof KazakhstanFlagBlockEntity);
		// Breaking a middle part at row 6 clears all 12 cells and drops a single item.
		h.play("break 0 70 0");
		for (int i = 0; i < 12; i++) assertEquals("air[]", show(h, 0, 64 + i, 0));
		assertEquals(1, dropped(h, "kiizui:kazakhstan_flag"));
		// the cloth hangs east of rows 9-11: a block there refuses the pole
		h.play("place minecraft:oak_planks 2 73 0\nuse 0 63 0 up");
		assertEquals("air[]", show(h, 0, 64, 0));
		// The refused flag stays in the inventory alongside none placed.
		assertEquals(1, held(h, "kiizui:kazakhstan_flag"));
	}

	@Test
	void villageGetsAFlagByItsGate() {
		// No "--no-structures" here, so the world generates the spawn village this test relies on.
		Host h = new Host();
		// the spawn village's centre is 22 blocks south of the gate the log names; its heart lies below it
		BlockPos heart = new BlockPos(0, 63, 52);
		assertEquals("village_heart[]", show(h, heart.m_123341_(), heart.m_123342_(), heart.m_123343_()));
		// The flag spot is offset +9 x, +1 y and -18 z from the heart, which gives 9 64 34.
		BlockPos flag = heart.m_7918_(9, 1, -18);
		// The flag is not there yet before the world has ticked.
		assertFalse(show(h, flag.m_123341_(), flag.m_123342_(), flag.m_123343_()).startsWith("kazakhstan_flag"));
		h.play("tick 200");
		// After 200 ticks a complete pole faces north, with part 0 at the base and part 11 eleven
		// blocks up.
		assertEquals("kazakhstan_flag[facing=north, part=0]", show(h, flag.m_123341_(), flag.m_123342_(), flag.m_123343_()));
		assertEquals("kazakhstan_flag[facing=north, part=11]", show(h, flag.m_123341_(), flag.m_123342_() + 11, flag.m_123343_()));
		// the gate is remembered: a pole taken down is not put back
		h.play("break " + flag.m_123341_() + " " + flag.m_123342_() + " " + flag.m_123343_() + "\ntick 200");
		// 200 more ticks after breaking it, the base cell is still air.
		assertEquals("air[]", show(h, flag.m_123341_(), flag.m_123342_(), flag.m_123343_()));
	}
}
