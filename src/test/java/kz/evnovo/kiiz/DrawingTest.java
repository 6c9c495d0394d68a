package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

// One frame calls every renderer and layer of the mod on its own (placeholder) meshes.
class DrawingTest {
	Host host() {
		return new Host("--no-structures");
	}

	// The line a frame printed for a renderer, layer, stage or hand ("<label>: <what it drew>").
	static String drew(List<String> lines, String label) {
		// Lines ending in ": nothing" are skipped. A label with no drawn line gives null, which
		// the callers' assertNotNull turns into a failure.
		return lines.stream().filter(l -> l.startsWith(label) && !l.endsWith(": nothing")).findFirst().orElse(null);
	}

	static int vertices(String line) {
		// If the line has no "vertex buffers N" part, replaceAll leaves it unchanged and parseInt
		// throws NumberFormatException.
		return Integer.parseInt(line.replaceAll(".*vertex buffers (\\d+).*", "$1"));
	}

	@Test
	void everyRendererAndLayerDrawsFromTheModsMeshes() {
		Host h = host();
		// Captures the yurt's line after only 20 ticks of building. It is the baseline for the
		// vertex comparison at the end.
		String early = drew(h.play("give kiizui:kiiz_ui\ntp 0 64 6 180 0\nuse 0 63 0 up\ntick 20\nframe"), "block entity kiizui:yurt 0 64 0 YurtRenderer");
		h.play("""
				give kiizui:tulpar
				use 10 63 0 up
				give kiizui:garden_well
				use -10 63 0 up
				give kiizui:kazakhstan_flag
				use -10 63 10 up
				place minecraft:water 10 63 10
				give kiizui:fishing_net
				use 10 63 10 up
				give kiizui:dining_table
				use 0 63 16 up
				give kiizui:samovar
				use 0 64 16 up
				give kiizui:ornate_chest
				use 4 63 14 up
				use 4 64 14 up
				close
				give kiizui:wardrobe
				use -4 63 14 up
				give kiizui:kazakh_mirror
				use 2 63 8 up
				place kiizui:village_gate 6 64 6
				place kiizui:kabanbay_memorial 14 64 6
				spawn kiizui:steppe_trader -3 64 10
				give kiizui:preview_girl_spawn_egg
				use -6 63 6 up
				interact preview_girl
				tick 5
				button Тамақ ішейік
				tick 170
				give kiizui:ornate_backpack
				look 0 90 6
				use
				""");
		// A net fish holding one item is spawned directly at (8.5, 64, 8.5), and a feast is
		// created at the yurt from the girl and the player. This way both entities are present in
		// the frames that follow.
		NetFishEntity fish = KiizUi.NET_FISH.get().m_20615_(h.level());
		fish.m_32045_(new ItemStack(Items.f_42526_));
		fish.m_7678_(8.5, 64, 8.5, 0, 0);
		h.level().m_7967_(fish);
		PreviewGirlEntity girl = h.level().standinEntities().stream().filter(e -> e instanceof PreviewGirlEntity).map(e -> (PreviewGirlEntity) e).findFirst().orElseThrow();
		assertNotNull(YurtFeastEntity.create(girl, h.player(), new BlockPos(0, 64, 0)));
		// Takes three frames: one with the kymyz bowl in hand near the mirror, one after playing
		// the dombyra, and one third-person view at night from the car after using its wheel.
		List<String> lines = h.play("""
				give kiizui:meal_kymyz
				tp 2.5 64 10.5 180 0
				look 2.5 65 8.5
				tick 2
				frame
				give kiizui:dombyra
				select 1
				use
				frame
				frame back
				select 2
				time set 14000
				tp 9 64 0.5
				interact tulpar
				interact tulpar
				tick 2
				look 10.02 65.53 0.065
				use
				tick 10
				frame
				""");
		// Any line the frame log marks with "! " fails the test, and the whole log is printed.
		assertTrue(lines.stream().noneMatch(l -> l.startsWith("! ")), lines::toString);
		// Each entry must appear somewhere in the three frames. The two village_decor labels carry
		// their positions, so the gate and the memorial are each required on their own.
		for (String label : new String[] {"entity kiizui:tulpar", "  layer CarRenderer$1", "entity kiizui:azamat", "  layer AzamatHairLayer",
				"  layer AzamatHelmetLayer", "entity kiizui:steppe_trader", "entity kiizui:preview_girl", "entity kiizui:net_fish", "entity kiizui:yurt_feast",
				"entity minecraft:player", "  layer BackpackLayer", "  layer DombyraClient$Layer", "block entity kiizui:garden_well",
				"block entity kiizui:kazakhstan_flag", "block entity kiizui:fishing_net", "block entity kiizui:ornate_chest", "block entity kiizui:samovar",
				"block entity kiizui:wardrobe", "block entity kiizui:meal_table", "block entity kiizui:village_decor 6 64 6", "block entity kiizui:village_decor 14 64 6",
				"stage after_block_entities", "hand main_hand"})
			assertNotNull(drew(lines, label), label + " in " + lines);
		// the kymyz bowl in the hand is drawn from the meal meshes; the mirror shows the player
		assertTrue(drew(lines, "hand main_hand").contains("kiizui:textures/entity/kiiz_ui.png"), lines::toString);
		assertTrue(drew(lines, "stage after_block_entities").contains("steve.png"), lines::toString);
		// the yurt draws more of its mesh as it builds
		assertTrue(vertices(drew(lines, "block entity kiizui:yurt 0 64 0")) > vertices(early), early);
	}

	@Test
	void nothingIsDrawnBeforeTheShaderIsLoaded() {
		Host h = host();
		// The shader is a static field shared by every test, so it is saved and restored in
		// finally even when the assertion fails.
		var shader = YurtRenderer.shader;
		YurtRenderer.shader = null;
		try {
			List<String> lines = h.play("give kiizui:kiiz_ui\ntp 0 64 6 180 0\nuse 0 63 0 up\ntick 1\nframe");
			assertTrue(lines.contains("block entity kiizui:yurt 0 64 0 YurtRenderer: nothing"), lines::toString);
		} finally {
			YurtRenderer.shader = shader;
		}
		// Once the shader is back, the very next frame has to draw the yurt.
		assertNotNull(drew(h.play("frame"), "block entity kiizui:yurt 0 64 0 YurtRenderer"));
	}

	// A gzip mesh of ints: the vertex count (or -1, count, dictionary size) and then 11 ints per 44-byte record.
	static ByteArrayInputStream mesh(int[] head, int zeros, int... tail) throws IOException {
		// The gzip stream is closed before toByteArray, so its trailer is written and the reader
		// sees a complete file.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream d = new DataOutputStream(new GZIPOutputStream(bytes))) {
			for (int i : head) d.writeInt(i);
			// new int[zeros] holds only zeros, so this writes that many zero ints after the head.
			for (int i : new int[zeros]) d.writeInt(i);
			for (int i : tail) d.writeInt(i);
		}
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	// The .bin.gz reader behind the girl, trader and village meshes: a bad file is refused, and the next one still loads.
	@Test
	void malformedMeshesAreRefusedAndTheNextStillLoads() throws IOException {
		// Three raw bytes are not gzip at all and must be refused.
		assertThrows(IOException.class, () -> ModelMeshUpload.load(new ByteArrayInputStream(new byte[] {1, 2, 3})));
		int[] plain = {3}, indexed = {-1, 3, 1};
		// A count of 4 followed by 44 ints, which is four full records, is still refused.
		assertThrows(IOException.class, () -> ModelMeshUpload.load(mesh(new int[] {4}, 44)));
		// With a count of 3, 22 ints is too short and 34 ints leaves one extra int, and both are
		// refused. The exact 33 ints (3 × 11) loads.
		assertThrows(IOException.class, () -> ModelMeshUpload.load(mesh(plain, 22)));
		assertThrows(IOException.class, () -> ModelMeshUpload.load(mesh(plain, 34)));
		// The indexed head declares 3 vertices and a dictionary of 1. One 11-int record follows,
		// then three indices: index 5 points past the single entry and is refused, while 0, 0, 0
		// loads as three vertices.
		assertThrows(IOException.class, () -> ModelMeshUpload.load(mesh(indexed, 11, 0, 0, 5)));
		assertEquals(3, ModelMeshUpload.load(mesh(plain, 33)).vertexCount());
		assertEquals(3, ModelMeshUpload.load(mesh(indexed, 11, 0, 0, 0)).vertexCount());
	}
}
