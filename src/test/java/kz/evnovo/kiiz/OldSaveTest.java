/*
 * Saves a world made by a short script, then edits the saved tag to list retired kiizui ids and to
 * use them for a block, a copied entity and two inventory stacks. It loads that tag while
 * capturing printed lines, then checks the output, the block cell, the inventory, and the
 * non-player entities before and after one tick.
 */
package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Out;

// A world saved by an older build, holding retired ids, still opens.
class OldSaveTest {
	final List<String> out = new ArrayList<>();

	// Adds an id the old build had registered, as its save's registry list holds it.
	static void registered(CompoundTag world, String registry, String id) {
		// 8 is the NBT string type, matching the StringTag appended; for registry "block" the list
		// key is "minecraft:block".
		world.m_128469_("Registries").m_128437_("minecraft:" + registry, 8).add(StringTag.m_129297_(id));
	}

	static CompoundTag tag(String key, String value) {
		CompoundTag t = new CompoundTag();
		t.m_128359_(key, value);
		return t;
	}

	@Test
	void retiredIdsAreRemappedIgnoredOrDiscarded() {
		Host host = new Host("--no-structures");
		host.runScript("give kiizui:quest_necklace\nspawn kiizui:kazakh_girl 3 64 3");
		CompoundTag world = host.save();
		for (String id : List.of("kazakh_village", "tea_cup")) registered(world, "block", "kiizui:" + id);
		for (String id : List.of("tea_cup", "baursak")) registered(world, "item", "kiizui:" + id);
		registered(world, "entity_type", "kiizui:village_resident");
		CompoundTag level = world.m_128437_("Levels", 10).m_128728_(0);
		CompoundTag block = tag("Name", "kiizui:kazakh_village");
		block.m_128385_("Pos", new int[] {2, 64, 2});
		level.m_128437_("Blocks", 10).add(block);
		CompoundTag girl = level.m_128437_("Entities", 10).m_128728_(0);
		// Built from the saved girl's tag, given the retired id and without its UUID key, then
		// appended as a second entity.
		CompoundTag resident = girl.m_6426_();
		resident.m_128359_("id", "kiizui:village_resident");
		resident.m_128473_("UUID");
		level.m_128437_("Entities", 10).add(resident);
		ListTag inv = world.m_128437_("Players", 10).m_128728_(0).m_128469_("Data").m_128437_("Inventory", 10);
		for (String id : List.of("tea_cup", "baursak")) {
			CompoundTag stack = tag("id", "kiizui:" + id);
			stack.m_128344_("Count", (byte) 1);
			// The slot is the list size before adding, so a list of one entry gives the two stacks
			// slots 1 and 2.
			stack.m_128344_("Slot", (byte) inv.size());
			inv.add(stack);
		}

		Out.sink = out::add;
		try {
			// The finally restores printing to standard out even when the load throws.
			host.load(world);
		} finally {
			Out.sink = System.out::println;
		}
		assertFalse(out.stream().anyMatch(l -> l.contains("Missing registry entries")), out.toString());
		assertTrue(host.level().m_8055_(new BlockPos(2, 64, 2)).m_60713_(Blocks.f_50016_));
		Inventory items = host.player().m_150109_();
		assertEquals(List.of(Items.f_42399_), items.f_35974_.stream().filter(s -> !s.m_41619_()).map(s -> s.m_41720_()).toList());
		// Right after the load only the girl is left besides the player; after one tick nothing
		// is.
		assertEquals(List.of("kiizui:kazakh_girl"), ids(host));
		host.run("tick 1");
		assertEquals(List.of(), ids(host));
	}

	static List<String> ids(Host host) {
		return host.level().standinEntities().stream().map(e -> BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()).toString())
				.filter(id -> !id.equals("minecraft:player")).toList();
	}
}
