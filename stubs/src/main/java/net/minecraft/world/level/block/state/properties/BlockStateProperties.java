// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties: shared properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
	public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
	public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
	public static final DirectionProperty f_61374_ = DirectionProperty.m_156949_("facing", d -> d != Direction.UP && d != Direction.DOWN);
	public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
	public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
	public static final BooleanProperty IN_WALL = BooleanProperty.m_61465_("in_wall");
	public static final BooleanProperty OCCUPIED = BooleanProperty.m_61465_("occupied");
	public static final BooleanProperty ATTACHED = BooleanProperty.m_61465_("attached");
	public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
	public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
	public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
	public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
	public static final EnumProperty<BedPart> BED_PART = EnumProperty.m_61587_("part", BedPart.class);
	public static final EnumProperty<ChestType> CHEST_TYPE = EnumProperty.m_61587_("type", ChestType.class);
	public static final EnumProperty<DoorHingeSide> DOOR_HINGE = EnumProperty.m_61587_("hinge", DoorHingeSide.class);
	public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
	public static final IntegerProperty AGE_1 = IntegerProperty.m_61631_("age", 0, 1);
	public static final IntegerProperty AGE_4 = IntegerProperty.m_61631_("age", 0, 4);
	public static final IntegerProperty AGE_7 = IntegerProperty.m_61631_("age", 0, 7);
	public static final IntegerProperty MOISTURE = IntegerProperty.m_61631_("moisture", 0, 7);
	public static final IntegerProperty LAYERS = IntegerProperty.m_61631_("layers", 1, 8);
}
