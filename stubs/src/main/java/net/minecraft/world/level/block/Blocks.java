// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod (and the flat world) name.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Blocks {
	public static final Block f_50016_ = reg("air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_().m_60996_().m_280170_()));
	public static final Block f_50069_ = reg("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6F).m_60999_()));
	public static final Block f_50440_ = reg("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F).m_60977_().m_60918_(SoundType.f_56740_)));
	public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
	public static final Block f_50705_ = reg("oak_planks", new Block(Properties.m_284310_().m_60913_(2F, 3F).m_60918_(SoundType.f_56736_).m_278183_()));
	public static final Block f_50741_ = reg("spruce_planks", new Block(Properties.m_60926_(f_50705_)));
	public static final Block f_49990_ = reg("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_60910_().m_60978_(100F).m_222994_().m_280170_()));
	public static final Block f_49994_ = reg("gravel", new Block(Properties.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
	public static final Block f_50005_ = reg("stripped_spruce_log", new Block(Properties.m_284310_().m_60978_(2F).m_60918_(SoundType.f_56736_)));
	public static final Block f_50034_ = reg("grass", plant(false));
	public static final Block f_50035_ = reg("fern", plant(false));
	public static final Block f_50036_ = reg("dead_bush", plant(false));
	public static final Block f_50070_ = reg("wither_rose", new FlowerBlock(Properties.m_284310_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));
	public static final Block f_271329_ = reg("torchflower", new FlowerBlock(Properties.m_284310_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));
	public static final Block f_50083_ = reg("fire", new BaseFireBlock(Properties.m_284310_().m_60910_().m_60966_().m_280170_().m_60953_(s -> 15), 1F) {});
	public static final Block f_50084_ = reg("soul_fire", new BaseFireBlock(Properties.m_284310_().m_60910_().m_60966_().m_280170_().m_60953_(s -> 10), 2F) {});
	public static final Block f_50092_ = reg("wheat", crop());
	public static final Block f_50093_ = reg("farmland", new FarmBlock(Properties.m_284310_().m_60978_(0.6F).m_60977_().m_60918_(SoundType.f_56739_)));
	public static final Block f_50125_ = reg("snow", new Block(Properties.m_284310_().m_60978_(0.1F).m_280170_().m_60918_(SoundType.f_56747_)) {
		@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(BlockStateProperties.LAYERS); }
		@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(0, 0, 0, 16, s.m_61143_(BlockStateProperties.LAYERS) * 2, 16); }
		@Override public VoxelShape m_5939_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
			int h = (s.m_61143_(BlockStateProperties.LAYERS) - 1) * 2;
			return h == 0 ? Shapes.m_83040_() : Block.m_49796_(0, 0, 0, 16, h, 16);
		}
	});
	public static final Block f_50127_ = reg("snow_block", new Block(Properties.m_284310_().m_60978_(0.2F).m_60918_(SoundType.f_56747_)));
	/**
	 * A plain block here: unlike the game's cactus, it neither hurts entities touching it nor
	 * needs sand below.
	 */
	public static final Block f_50128_ = reg("cactus", new Block(Properties.m_284310_().m_60978_(0.4F).m_60977_().m_60918_(SoundType.f_56745_)) {
		@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(1, 0, 1, 15, 16, 15); }
		@Override public VoxelShape m_5939_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(1, 0, 1, 15, 15, 15); }
	});
	public static final Block f_50129_ = reg("clay", new Block(Properties.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
	public static final Block f_50132_ = reg("oak_fence", new FenceBlock(Properties.m_284310_().m_60913_(2F, 3F).m_60918_(SoundType.f_56736_)));
	public static final Block f_50479_ = reg("spruce_fence", new FenceBlock(Properties.m_60926_(f_50132_)));
	public static final Block f_50192_ = reg("oak_fence_gate", new FenceGateBlock(Properties.m_284310_().m_60913_(2F, 3F).m_60918_(SoundType.f_56736_)));
	public static final Block f_50249_ = reg("carrots", crop());
	public static final Block f_50250_ = reg("potatoes", crop());
	/**
	 * A fixed post that never joins its neighbours, unlike the game's wall.
	 */
	public static final Block f_50274_ = reg("cobblestone_wall", new Block(Properties.m_284310_().m_60913_(2F, 6F).m_60955_()) {
		@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(4, 0, 4, 12, 16, 12); }
		@Override public VoxelShape m_5939_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(4, 0, 4, 12, 24, 12); }
	});
	public static final Block f_50335_ = reg("hay_block", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56740_)));
	public static final Block f_50359_ = reg("tall_grass", new DoublePlantBlock(Properties.m_284310_().m_60910_().m_60966_().m_280170_().m_60918_(SoundType.f_56740_)));
	public static final Block f_50360_ = reg("large_fern", new DoublePlantBlock(Properties.m_284310_().m_60910_().m_60966_().m_280170_().m_60918_(SoundType.f_56740_)));
	public static final Block f_50387_ = reg("polished_andesite", new Block(Properties.m_284310_().m_60913_(1.5F, 6F).m_60999_()));
	/**
	 * Unlike the game's magma block, this one does not hurt entities standing on it.
	 */
	public static final Block f_50450_ = reg("magma_block", new Block(Properties.m_284310_().m_60978_(0.5F).m_60953_(s -> 3).m_60999_()));
	public static final Block f_50681_ = reg("lantern", new Block(Properties.m_284310_().m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60953_(s -> 15).m_60955_()) {
		@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(5, 0, 5, 11, 9, 11); }
	});
	/**
	 * There is no lit state, so this always gives light 15, and unlike the game's campfire it
	 * never cooks or burns anything.
	 */
	public static final Block f_50683_ = reg("campfire", new Block(Properties.m_284310_().m_60978_(2F).m_60918_(SoundType.f_56736_).m_60953_(s -> 15).m_60955_()) {
		@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(0, 0, 0, 16, 7, 16); }
	});
	public static final Block f_50684_ = reg("soul_campfire", new Block(Properties.m_60926_(f_50683_).m_60953_(s -> 10)) {
		@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(0, 0, 0, 16, 7, 16); }
	});
	/**
	 * A plain ticking bush with no age or thorns, unlike the game's berry bush, which grows, slows
	 * entities and hurts them.
	 */
	public static final Block f_50685_ = reg("sweet_berry_bush", plant(true));
	public static final Block f_152481_ = reg("dirt_path", new Block(Properties.m_284310_().m_60978_(0.65F).m_60918_(SoundType.f_56740_)) {
		@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Block.m_49796_(0, 0, 0, 16, 15, 16); }
	});
	public static final Block f_152499_ = reg("powder_snow", new Block(Properties.m_284310_().m_60978_(0.25F).m_60918_(SoundType.f_56747_).m_60955_()) {
		// Always empty here, while the game's powder snow can hold up fast-falling entities and
		// those allowed to walk on it.
		@Override public VoxelShape m_5939_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.m_83040_(); }
	});
	// not named by the mod: the chest a player puts by the farming girl
	public static final Block CHEST = reg("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_), () -> Blocks.CHEST_TYPE));
	public static final net.minecraft.world.level.block.entity.BlockEntityType<net.minecraft.world.level.block.entity.ChestBlockEntity> CHEST_TYPE = Registry.m_122965_(
			BuiltInRegistries.f_257049_, new ResourceLocation("minecraft", "chest"), net.minecraft.world.level.block.entity.BlockEntityType.Builder
					.<net.minecraft.world.level.block.entity.ChestBlockEntity>m_155273_((pos, state) -> new net.minecraft.world.level.block.entity.ChestBlockEntity(Blocks.CHEST_TYPE, pos, state), CHEST).m_58966_(null));

	private static Block plant(boolean ticking) {
		Properties p = Properties.m_284310_().m_60910_().m_60966_().m_280170_().m_60918_(SoundType.f_56740_);
		return new BushBlock(ticking ? p.m_60977_() : p) {
			@Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos pos, CollisionContext c) { return Block.m_49796_(2, 0, 2, 14, 13, 14); }
		};
	}

	private static Block crop() { return new CropBlock(Properties.m_284310_().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56740_)); }

	private static <T extends Block> T reg(String id, T block) {
		return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation("minecraft", id), block);
	}

	// Forces registration of every constant (the host calls this before items are registered).
	public static void init() {}
}
