/*
 * Registers the village's structure type and piece type through deferred registers in the "kiizui"
 * namespace, and its blocks and block entity type through the KiizUi registers. init attaches the
 * two local registers to the event bus it is given and sets up both network channels.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class VillageRegistry {
    static final DeferredRegister<StructureType<?>> STRUCTURES = DeferredRegister.create(Registries.f_256938_, "kiizui");
    static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.f_256786_, "kiizui");
    /**
     * The outer supplier runs at registration; the inner lambda is the StructureType itself and
     * returns VillageStructure.f_226554_.
     */
    public static final RegistryObject<StructureType<VillageStructure>> TYPE = STRUCTURES.register("kabanbay_village", () -> () -> VillageStructure.f_226554_);
    /**
     * Binds to the (context, tag) constructor, which is how saved pieces are rebuilt from their
     * tag.
     */
    public static final RegistryObject<StructurePieceType> PIECE = PIECES.register("kabanbay_village", () -> VillagePiece::new);
    /**
     * An invisible block built with the same property values as VillageMemorialPart.
     */
    public static final RegistryObject<Block> GATE_POST = KiizUi.BLOCKS.register("village_gate_post", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3_600_000.0F).m_60955_()) {
        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.INVISIBLE;
        }
    });
    /**
     * GATE, MEMORIAL and HEART share one class and differ only in the int passed to it.
     */
    public static final RegistryObject<VillageDecorBlock> GATE = KiizUi.BLOCKS.register("village_gate", () -> new VillageDecorBlock(0));
    public static final RegistryObject<VillageDecorBlock> MEMORIAL = KiizUi.BLOCKS.register("kabanbay_memorial", () -> new VillageDecorBlock(1));
    public static final RegistryObject<VillageDecorBlock> HEART = KiizUi.BLOCKS.register("village_heart", () -> new VillageDecorBlock(2));
    public static final RegistryObject<VillageMemorialPart> PART = KiizUi.BLOCKS.register("memorial_part", VillageMemorialPart::new);
    /**
     * Valid for those three blocks, which are only fetched when this supplier runs.
     */
    public static final RegistryObject<BlockEntityType<VillageBlockEntity>> BE = KiizUi.BLOCK_ENTITIES.register("village_decor", () -> BlockEntityType.Builder.m_155273_(VillageBlockEntity::new, GATE.get(), MEMORIAL.get(), HEART.get()).m_58966_(null));
    public static final RegistryObject<VillageLampBlock> LAMP = KiizUi.BLOCKS.register("village_lamp", VillageLampBlock::new);

    /**
     * The channel setup here must run before VillageNetwork.open sends anything.
     */
    static void init(IEventBus modEvent) {
        STRUCTURES.register(modEvent);
        PIECES.register(modEvent);
        VillageNetwork.init();
        FamilyNetwork.init();
    }
}
