package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

// The fishing net catches fish in water, is picked up with its catch, and spills loose fish on land.
class FishingNetTest {
	static final BlockPos WET = new BlockPos(2, 64, 2), DRY = new BlockPos(5, 64, 2);

	/**
	 * Every host starts with the player at (0.5, 64, 0.5) and water at WET before the script runs,
	 * so DRY at (5, 64, 2) is the only dry test spot.
	 */
	static Host host(String script) {
		Host host = new Host("--no-structures");
		host.runScript("tp 0.5 64 0.5 0 0\nplace minecraft:water 2 64 2\n" + script);
		return host;
	}

	static FishingNetBlockEntity net(Host host, BlockPos pos) {
		return (FishingNetBlockEntity) host.level().m_7702_(pos);
	}

	static int fish(List<ItemStack> stacks) {
		// Sums the counts of only the two fish item kinds, so the net item and other stacks never
		// count as catch.
		return stacks.stream().filter(s -> s.m_150930_(Items.f_42526_) || s.m_150930_(Items.f_42527_)).mapToInt(ItemStack::m_41613_).sum();
	}

	static List<ItemStack> contents(FishingNetBlockEntity net) {
		List<ItemStack> l = new ArrayList<>();
		for (int i = 0; i < net.m_6643_(); i++) l.add(net.m_8020_(i));
		return l;
	}

	static List<ItemEntity> loose(Host host, String type) {
		// Matches entities by their type's registry key. Plain drops are "minecraft:item", while
		// spilled fish have their own "kiizui:net_fish" type.
		return host.level().standinEntities().stream().filter(e -> e instanceof ItemEntity
				&& BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()).toString().equals(type)).map(e -> (ItemEntity) e).toList();
	}

	@Test
	void netFillsInWaterIsCarriedWithItsCatchAndSpillsFishOnLand() {
		// A net placed in water and left for 2400 ticks holds exactly two fish.
		Host host = host("give kiizui:fishing_net\nuse 2 63 2 up\ntick 2400");
		assertTrue(host.level().m_8055_(WET).m_61143_(FishingNetBlock.WATERLOGGED));
		assertEquals(2, fish(contents(net(host, WET))));
		// The block state gives 1 for this level and position with two fish inside. The full-net
		// test expects 15.
		assertEquals(1, host.level().m_8055_(WET).m_60674_(host.level(), WET));
		List<String> out = host.play("use 2 64 2 up");
		assertTrue(out.contains("[menu] block.kiizui.fishing_net"), out.toString());
		assertEquals(2, fish(host.player().f_36096_.m_38927_()));
		// Sneak-using the net picks it up and puts the water back. The item keeps a BlockEntityTag
		// with a ShorePullTicks entry, and nothing is dropped.
		host.runScript("close\nsneak on\nuse 2 64 2 up\nsneak off");
		assertTrue(host.level().m_8055_(WET).m_60713_(Blocks.f_49990_));
		ItemStack carried = host.player().m_21205_();
		CompoundTag tag = carried.m_41737_("BlockEntityTag");
		assertTrue(carried.m_150930_(KiizUi.NET_ITEM.get()) && tag != null && tag.m_128441_("ShorePullTicks"), String.valueOf(carried));
		assertTrue(loose(host, "minecraft:item").isEmpty());

		// placed again on land: the catch is back, and slips out as loose fish that hop and are picked up
		host.runScript("use 5 63 2 up\ntick 40");
		assertEquals(1, fish(contents(net(host, DRY))));
		List<ItemEntity> fish = loose(host, "kiizui:net_fish");
		assertEquals(1, fish.size());
		double floor = fish.get(0).m_20186_(), top = floor;
		// Records the fish's highest y over 24 ticks. It must rise more than 0.1 above its
		// starting height.
		for (int i = 0; i < 24; i++) {
			host.run("tick 1");
			top = Math.max(top, fish.get(0).m_20186_());
		}
		assertTrue(top > floor + 0.1, "the fish hops");
		// Standing on the fish's spot for 2 ticks collects it into the inventory, while the net
		// block stays in place.
		host.runScript("tp " + fish.get(0).m_20185_() + " 64 " + fish.get(0).m_20189_() + "\ntick 2");
		assertEquals(1, fish(host.player().m_150109_().f_35974_));
		assertTrue(host.level().m_8055_(DRY).m_60713_(KiizUi.FISHING_NET.get()));
	}

	@Test
	void brokenNetDropsItsCatchAndFreshFishCannotBeTakenAtOnce() {
		// After 1200 ticks the net holds one fish. Breaking it restores the water and drops both
		// that fish and the net item.
		Host host = host("give kiizui:fishing_net\nuse 2 63 2 up\ntick 1200\nbreak 2 64 2");
		assertTrue(host.level().m_8055_(WET).m_60713_(Blocks.f_49990_));
		List<ItemStack> drops = loose(host, "minecraft:item").stream().map(ItemEntity::m_32055_).toList();
		assertEquals(1, fish(drops));
		assertTrue(drops.stream().anyMatch(s -> s.m_150930_(KiizUi.NET_ITEM.get())));

		// a dry net spills a fish at the player's feet: not collectable in its first 10 ticks
		ItemStack item = new ItemStack(KiizUi.NET_ITEM.get());
		CompoundTag data = new CompoundTag();
		ItemStack cod = new ItemStack(Items.f_42526_);
		// Builds the item tag by hand so the net carries exactly one fish, then clears the
		// inventory so the later fish counts start at zero.
		net.minecraft.world.ContainerHelper.m_18973_(data, net.minecraft.core.NonNullList.m_122783_(ItemStack.f_41583_, cod));
		item.m_41700_("BlockEntityTag", data);
		host.player().m_150109_().f_35974_.clear();
		host.player().m_150109_().m_6836_(0, item);
		// Standing on the placed net, 41 ticks are enough for the fish to spill. Ten more ticks
		// are needed before the player picks it up.
		host.runScript("select 0\nuse 5 63 2 up\ntp 5.5 64 2.5\ntick 41");
		assertEquals(1, loose(host, "kiizui:net_fish").size());
		assertEquals(0, fish(host.player().m_150109_().f_35974_));
		host.run("tick 10");
		assertEquals(1, fish(host.player().m_150109_().f_35974_));
	}

	@Test
	void dryNetCatchesNothingAndFullNetTakesNoMore() {
		Host host = host("give kiizui:fishing_net 2\nuse 5 63 2 up\nuse 2 63 2 up");
		FishingNetBlockEntity wet = net(host, WET);
		// Fills every slot with 64 fish, alternating the two kinds. The 27 slots give 27 × 64 =
		// 1728, which must be unchanged after 2400 ticks, so a full net takes no more.
		for (int i = 0; i < wet.m_6643_(); i++) wet.m_6836_(i, new ItemStack(i % 2 == 0 ? Items.f_42526_ : Items.f_42527_, 64));
		host.run("tick 2400");
		assertFalse(host.level().m_8055_(DRY).m_61143_(FishingNetBlock.WATERLOGGED));
		assertEquals(0, fish(contents(net(host, DRY))));
		assertEquals(27 * 64, fish(contents(wet)));
		assertEquals(15, host.level().m_8055_(WET).m_60674_(host.level(), WET));
	}
}
