// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod names, registered under minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;

public class Items {
	/**
	 * Only these vanilla items exist here, and all of them are plain Item; vanilla gives the
	 * swords, armour, bow and buckets their own item classes. So here these items carry only stack
	 * size, durability, crafting remainder, fire resistance and food values, with no attack
	 * damage, equipping, shooting or fluid placing.
	 */
	public static final Item f_41852_ = reg("air", new Item(p()));
	public static final Item f_42413_ = reg("coal", new Item(p()));
	public static final Item f_151050_ = reg("raw_iron", new Item(p()));
	public static final Item f_151051_ = reg("raw_copper", new Item(p()));
	public static final Item f_151053_ = reg("raw_gold", new Item(p()));
	public static final Item f_42415_ = reg("diamond", new Item(p()));
	public static final Item f_42616_ = reg("emerald", new Item(p()));
	public static final Item f_42534_ = reg("lapis_lazuli", new Item(p()));
	public static final Item f_42451_ = reg("redstone", new Item(p()));
	public static final Item f_42692_ = reg("quartz", new Item(p()));
	public static final Item f_42792_ = reg("ancient_debris", new Item(p().m_41486_()));
	public static final Item f_151049_ = reg("amethyst_shard", new Item(p()));
	public static final Item f_42416_ = reg("iron_ingot", new Item(p()));
	/**
	 * Logs, stems, bamboo block, ancient debris, glass pane and bed are block items in vanilla but
	 * plain items here, so using them places nothing. registerBlockItems only records them against
	 * their block.
	 */
	public static final Item f_41837_ = reg("oak_log", new Item(p()));
	public static final Item f_41838_ = reg("spruce_log", new Item(p()));
	public static final Item f_41839_ = reg("birch_log", new Item(p()));
	public static final Item f_41840_ = reg("jungle_log", new Item(p()));
	public static final Item f_41841_ = reg("acacia_log", new Item(p()));
	public static final Item f_41842_ = reg("dark_oak_log", new Item(p()));
	public static final Item f_220179_ = reg("mangrove_log", new Item(p()));
	public static final Item f_271090_ = reg("cherry_log", new Item(p()));
	public static final Item f_41843_ = reg("crimson_stem", new Item(p()));
	public static final Item f_41844_ = reg("warped_stem", new Item(p()));
	public static final Item f_256933_ = reg("bamboo_block", new Item(p()));
	public static final Item f_42183_ = reg("gray_stained_glass_pane", new Item(p()));
	public static final Item f_42570_ = reg("red_bed", new Item(p().m_41487_(1)));
	public static final Item f_42388_ = reg("diamond_sword", new Item(p().m_41503_(1561)));
	public static final Item f_42390_ = reg("diamond_pickaxe", new Item(p().m_41503_(1561)));
	public static final Item f_42391_ = reg("diamond_axe", new Item(p().m_41503_(1561)));
	public static final Item f_42393_ = reg("netherite_sword", new Item(p().m_41503_(2031).m_41486_()));
	public static final Item f_42430_ = reg("golden_sword", new Item(p().m_41503_(32)));
	public static final Item f_42411_ = reg("bow", new Item(p().m_41503_(384)));
	public static final Item f_42399_ = reg("bowl", new Item(p()));
	/**
	 * The golden apple here gives no Regeneration or Absorption, unlike vanilla.
	 */
	public static final Item f_42436_ = reg("golden_apple", new Item(p().m_41489_(food(4, 1.2F, true, false))));
	public static final Item f_42446_ = reg("bucket", new Item(p().m_41487_(16)));
	public static final Item f_42447_ = reg("water_bucket", new Item(p().m_41495_(f_42446_).m_41487_(1)));
	public static final Item f_42463_ = reg("leather_boots", new Item(p().m_41503_(65)));
	public static final Item f_42472_ = reg("diamond_helmet", new Item(p().m_41503_(363)));
	public static final Item f_42473_ = reg("diamond_chestplate", new Item(p().m_41503_(528)));
	public static final Item f_42474_ = reg("diamond_leggings", new Item(p().m_41503_(495)));
	public static final Item f_42475_ = reg("diamond_boots", new Item(p().m_41503_(429)));
	public static final Item f_42476_ = reg("golden_helmet", new Item(p().m_41503_(77)));
	public static final Item f_42477_ = reg("golden_chestplate", new Item(p().m_41503_(112)));
	public static final Item f_42478_ = reg("golden_leggings", new Item(p().m_41503_(105)));
	public static final Item f_42479_ = reg("golden_boots", new Item(p().m_41503_(91)));
	public static final Item f_42480_ = reg("netherite_helmet", new Item(p().m_41503_(407).m_41486_()));
	public static final Item f_42481_ = reg("netherite_chestplate", new Item(p().m_41503_(592).m_41486_()));
	public static final Item f_42482_ = reg("netherite_leggings", new Item(p().m_41503_(555).m_41486_()));
	public static final Item f_42483_ = reg("netherite_boots", new Item(p().m_41503_(481).m_41486_()));
	public static final Item f_42485_ = reg("porkchop", new Item(p().m_41489_(food(3, 0.3F, false, true))));
	public static final Item f_42486_ = reg("cooked_porkchop", new Item(p().m_41489_(food(8, 0.8F, false, true))));
	public static final Item f_42526_ = reg("cod", new Item(p().m_41489_(food(2, 0.1F, false, false))));
	public static final Item f_42527_ = reg("salmon", new Item(p().m_41489_(food(2, 0.1F, false, false))));
	public static final Item f_42579_ = reg("beef", new Item(p().m_41489_(food(3, 0.3F, false, true))));
	public static final Item f_42580_ = reg("cooked_beef", new Item(p().m_41489_(food(8, 0.8F, false, true))));
	/**
	 * Raw chicken here never causes Hunger, unlike vanilla's 30% chance.
	 */
	public static final Item f_42581_ = reg("chicken", new Item(p().m_41489_(food(2, 0.3F, false, true))));
	public static final Item f_42582_ = reg("cooked_chicken", new Item(p().m_41489_(food(6, 0.6F, false, true))));
	public static final Item f_42658_ = reg("mutton", new Item(p().m_41489_(food(2, 0.3F, false, true))));
	public static final Item f_42659_ = reg("cooked_mutton", new Item(p().m_41489_(food(6, 0.8F, false, true))));
	public static final Item f_42697_ = reg("rabbit", new Item(p().m_41489_(food(3, 0.3F, false, true))));
	public static final Item f_42698_ = reg("cooked_rabbit", new Item(p().m_41489_(food(5, 0.6F, false, true))));
	// Hoes, not named by the mod, for the farming girl and the host's give command.
	public static final Item WOODEN_HOE = reg("wooden_hoe", new HoeItem(p().m_41503_(59)));
	public static final Item STONE_HOE = reg("stone_hoe", new HoeItem(p().m_41503_(131)));
	public static final Item IRON_HOE = reg("iron_hoe", new HoeItem(p().m_41503_(250)));
	public static final Item DIAMOND_HOE = reg("diamond_hoe", new HoeItem(p().m_41503_(1561)));
	public static final Item f_42405_ = reg("wheat", new Item(p()));
	public static final Item WHEAT_SEEDS = reg("wheat_seeds", new BlockItem(net.minecraft.world.level.block.Blocks.f_50092_, p()));

	private static Item.Properties p() { return new Item.Properties(); }

	private static FoodProperties food(int nutrition, float saturation, boolean always, boolean meat) {
		FoodProperties.Builder b = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
		if (meat) b = b.m_38757_();
		return (always ? b.m_38765_() : b).m_38767_();
	}

	private static Item reg(String id, Item item) {
		return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("minecraft", id), item);
	}

	/**
	 * Host entry: after the vanilla blocks are registered, gives every minecraft: block without an item a BlockItem
	 * under the same id (or links it to the plain item already registered there), as vanilla Items does.
	 */
	public static void registerBlockItems() {
		// Vanilla has no such pass. A block whose id already names a plain item here is mapped in
		// f_41373_ to that item, even though it is not a BlockItem.
		for (Block block : BuiltInRegistries.f_256975_) {
			ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
			if (id == null || !"minecraft".equals(id.m_135827_()) || id.m_135815_().equals("air") || Item.f_41373_.containsKey(block)) continue;
			Item existing = BuiltInRegistries.f_257033_.m_7804_(id) ? BuiltInRegistries.f_257033_.m_7745_(id) : null;
			if (existing != null) { Item.f_41373_.put(block, existing); continue; }
			BlockItem item = new BlockItem(block, p());
			Registry.m_122965_(BuiltInRegistries.f_257033_, id, item);
			Item.f_41373_.put(block, item);
		}
	}
}
