package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import standin.Host;

// The furniture catalog and the bed, chair, sofa, chest, wardrobe and mirror.
class FurnitureTest {
	static final BlockPos AT = new BlockPos(0, 64, 2);

	// A fresh world, the player at 0.5 64 0.5 looking south, then the script.
	static Host host(String script) {
		Host host = new Host("--no-structures");
		host.runScript("tp 0.5 64 0.5 0 0\n" + script);
		return host;
	}

	static BlockState at(Host host, BlockPos pos) {
		return host.level().m_8055_(pos);
	}

	static List<String> ids(List<ItemStack> stacks) {
		// Empty stacks are dropped and only the path of the registry key is kept, for example
		// "sofa" without "kiizui:".
		return stacks.stream().filter(s -> !s.m_41619_()).map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_()).toList();
	}

	static List<String> drops(Host host) {
		return ids(host.level().standinEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList());
	}

	static int seats(Host host) {
		// Counts seat entities in a 40 × 30 × 40 box around the origin, which holds every seat
		// these tests create.
		return host.level().m_45976_(ChairSeat.class, new AABB(-20, 50, -20, 20, 80, 20)).size();
	}

	@Test
	void catalogButtonsGiveEachItem() {
		Host host = host("give kiizui:furniture_book");
		List<String> out = host.play("use\nscreen");
		assertTrue(out.contains("[screen] FurniturePage item.kiizui.furniture_book"), out.toString());
		// substring(28) strips the prefix "  button gui.kiizui.catalog.": 2 spaces, 7 for "button
		// " and 19 for "gui.kiizui.catalog." make 28.
		List<String> keys = out.stream().filter(l -> l.startsWith("  button gui.kiizui.catalog.")).map(l -> l.substring(28)).toList();
		assertEquals(17, keys.size());
		// Each button press closes the book, so use reopens it before every press. The screen is
		// closed after the last press, and the inventory receives the items in button order after
		// the book in slot 0.
		for (String key : keys) host.runScript("use\nbutton gui.kiizui.catalog." + key);
		assertNull(host.client().f_91080_);
		List<String> items = ids(host.player().m_150109_().f_35974_);
		assertEquals("furniture_book", items.get(0));
		assertEquals(List.of("ornate_bed", "ornate_chair", "ornate_chest", "kazakh_mirror", "wardrobe", "sofa", "washbasin", "garden_well",
				"kazakhstan_flag", "fishing_net", "ornate_backpack", "samovar", "bathtub", "table_lamp", "modern_stove", "qazan", "dining_table"),
				items.subList(1, items.size()));
	}

	@Test
	void catalogCommandGivesOnlyWithTheBookInHand() {
		// select 1 points at the empty slot next to the book, so the command gives nothing.
		Host host = host("give kiizui:furniture_book\nselect 1\ncmd azacraft_furniture sofa");
		assertEquals(List.of("furniture_book"), ids(host.player().m_150109_().f_35974_));
		// After the book moves to the off hand, the same command gives the sofa. It lands in slot
		// 0, and the book is no longer in the main inventory list.
		host.player().m_21008_(InteractionHand.OFF_HAND, host.player().m_150109_().m_8016_(0));
		host.run("cmd azacraft_furniture sofa");
		assertEquals(List.of("sofa"), ids(host.player().m_150109_().f_35974_));
	}

	@Test
	void bedTakesFourCellsSleepsAndBreaksWhole() {
		Host host = host("give kiizui:ornate_bed\nuse 0 63 2 up");
		// Cells 0 and 1 are the foot and cells 2 and 3 the head. The odd-numbered cells carry the
		// RIGHT flag, as the loop checks.
		BlockPos[] cells = {AT, AT.m_122024_(), AT.m_122019_(), AT.m_122019_().m_122024_()};
		for (int i = 0; i < 4; i++) {
			BlockState s = at(host, cells[i]);
			assertTrue(s.m_60713_(Furniture.BED.get()), "cell " + i);
			assertEquals(Direction.SOUTH, s.m_61143_(BedBlock.f_54117_));
			assertEquals(i >= 2 ? BedPart.HEAD : BedPart.FOOT, s.m_61143_(BedBlock.f_49440_));
			assertEquals(i % 2 == 1, s.m_61143_(OrnateBed.RIGHT));
		}
		// Using a head cell at night time 13000 puts the player to sleep. Daytime and a tick wake
		// them before one head cell, (-1, 64, 3), is broken.
		host.runScript("time set 13000\nuse 0 64 3 up");
		assertTrue(host.player().m_5803_());
		host.runScript("time set 1000\ntick 1\nbreak -1 64 3\ntick 1");
		for (BlockPos c : cells) assertTrue(at(host, c).m_60795_());
		assertEquals(List.of("ornate_bed"), drops(host));
	}

	@Test
	void placementNeedsRoom() {
		// Stone placed one block above a cell each piece needs blocks the bed, the chair and the
		// mirror, so all three stay in the inventory in the order given.
		Host host = host("place minecraft:stone -1 65 3\nplace minecraft:stone 2 65 2\nplace minecraft:stone 4 65 2\n"
				+ "give kiizui:ornate_bed\nuse 0 63 2 up\ngive kiizui:ornate_chair\nselect 1\nuse 2 63 2 up\n"
				+ "give kiizui:kazakh_mirror\nselect 2\nuse 4 63 2 up");
		for (int x : new int[] {0, -1, 2, 4}) assertTrue(at(host, new BlockPos(x, 64, 2)).m_60795_());
		assertEquals(List.of("ornate_bed", "ornate_chair", "kazakh_mirror"), ids(host.player().m_150109_().f_35974_));
	}

	@Test
	void chairSeatsOnePlayerAndItsSeatGoesWhenLeft() {
		Host host = host("give kiizui:ornate_chair\nuse 0 63 2 up\nuse 0 64 2 up\ntick 1");
		// Placed from the player's south-facing view, the chair faces north, back toward them.
		assertEquals(Direction.NORTH, at(host, AT).m_61143_(OrnateChair.f_54117_));
		assertTrue(host.player().m_20202_() instanceof ChairSeat);
		// A second player using the occupied chair stays standing, and only the first player's
		// seat exists.
		host.runScript("player Other\ntp 1.5 64 2.5\nuse 0 64 2 up\ntick 1");
		assertFalse(host.player().m_20159_());
		assertEquals(1, seats(host));
		// Once the sitter sneaks off, the seat entity is removed within two ticks.
		host.runScript("player Player\nsneak on\ntick 1\nsneak off\ntick 2");
		assertFalse(host.player().m_20159_());
		assertEquals(0, seats(host));
	}

	@Test
	void sofaSeatsAndItsSeatGoesWithTheBlock() {
		Host host = host("give kiizui:sofa\nuse 0 63 2 up\nuse 0 64 2 up\ntick 1");
		assertTrue(host.player().m_20202_() instanceof ChairSeat);
		// Breaking the sofa under its rider removes the seat and dismounts the player, and only
		// the sofa is dropped.
		host.runScript("break 0 64 2\ntick 2");
		assertFalse(host.player().m_20159_());
		assertEquals(0, seats(host));
		assertEquals(List.of("sofa"), drops(host));
	}

	@Test
	void ornateChestStaysSingleAndDropsItsContents() {
		// Two chests placed side by side both stay single.
		Host host = host("give kiizui:ornate_chest 2\nuse 0 63 2 up\nuse 1 63 2 up\ngive minecraft:cod 5");
		assertEquals(ChestType.SINGLE, at(host, AT).m_61143_(ChestBlock.f_51479_));
		assertEquals(ChestType.SINGLE, at(host, AT.m_122029_()).m_61143_(ChestBlock.f_51479_));
		// Quick-moves the cod into the chest, so breaking it has to drop the cod along with the
		// chest itself.
		List<String> out = host.play("use 0 64 2 up\nclick 54 0 quick_move\nclose");
		assertTrue(out.contains("[menu] block.kiizui.ornate_chest"), out.toString());
		host.runScript("break 0 64 2\ntick 1");
		assertTrue(at(host, AT).m_60795_());
		assertEquals(List.of("cod", "ornate_chest"), drops(host).stream().sorted().toList());
	}

	@Test
	void wardrobeStoresAndSwingsItsDoors() {
		Host host = host("give kiizui:wardrobe\nuse 0 63 2 up");
		assertTrue(host.level().m_7702_(AT) instanceof Wardrobe.Storage);
		// Twelve ticks after opening, the client-side door value is 1, and 12 ticks after closing
		// it is back to 0.
		List<String> out = host.play("use 0 64 2 up\ntick 12");
		assertTrue(out.contains("[menu] block.kiizui.wardrobe"), out.toString());
		assertTrue(host.player().f_36096_ instanceof ChestMenu m && m.m_39261_().m_6643_() == 27);
		Wardrobe.Storage storage = (Wardrobe.Storage) host.clientLevel().m_7702_(AT);
		assertEquals(1F, storage.m_6683_(1F));
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		// Calls the door renderer with fresh buffers. At least one buffer must receive data.
		new WardrobeDoors().m_6922_(storage, 1F, new PoseStack(), buffers, 0, 0);
		assertFalse(buffers.counts().isEmpty());
		host.runScript("close\ntick 12");
		assertEquals(0F, storage.m_6683_(1F));
	}

	@Test
	void mirrorStandsTwoCellsAndBreaksWhole() {
		Host host = host("give kiizui:kazakh_mirror\nuse 0 63 2 up");
		assertFalse(at(host, AT).m_61143_(FloorMirror.UPPER));
		assertTrue(at(host, AT.m_7494_()).m_61143_(FloorMirror.UPPER));
		assertEquals(Direction.NORTH, at(host, AT.m_7494_()).m_61143_(FloorMirror.f_54117_));
		// the glass plane the reflection is drawn on, 0.0525 out from the cell's centre, lies in the mirror
		AABB glass = at(host, AT).m_60651_(host.level(), AT, CollisionContext.m_82749_()).m_83215_();
		// The plane is 0.5 − 0.0525 = 0.4475 from the cell's origin, and it must fall within the
		// bounds of the lower cell's shape.
		assertTrue(glass.f_82290_ <= 0.4475 && 0.4475 <= glass.f_82293_, glass::toString);
		// the client draws the player's portrait onto the glass: the player's model, then one quad
		Camera camera = new Camera();
		camera.m_90581_(host.localPlayer().m_146892_());
		long before = RenderSystem.drawnVertices;
		// The stage event is posted with the camera at the local player's eye. More than 4 new
		// vertices means something beyond the single glass quad was drawn.
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES,
				host.client().f_91060_, new PoseStack(), new Matrix4f(), 0, 0F, camera, new Frustum()));
		assertTrue(RenderSystem.drawnVertices - before > 4, "reflection drawn");
		// Breaking the upper cell clears both cells and drops one mirror.
		host.runScript("break 0 65 2\ntick 1");
		assertTrue(at(host, AT).m_60795_() && at(host, AT.m_7494_()).m_60795_());
		assertEquals(List.of("kazakh_mirror"), drops(host));
	}
}
