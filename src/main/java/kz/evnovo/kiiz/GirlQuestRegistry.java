/*
 * Registers the quest necklace item, with a stack size of 1, two entity types, and one sound event
 * per voice key. KEYS, TICKS and TEXT share indexes 0 to 7, and the static block fills VOICES in
 * the same order. Calling the empty init() loads the class, which runs these static registrations.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public final class GirlQuestRegistry {
    public static final RegistryObject<Item> NECKLACE = KiizUi.ITEMS.register("quest_necklace",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<EntityType<QuestNecklaceEntity>> LOST = KiizUi.ENTITY_TYPES.register("quest_necklace",
            () -> EntityType.Builder.<QuestNecklaceEntity>m_20704_(QuestNecklaceEntity::new, MobCategory.MISC).m_20699_(0.55F, 0.22F)
                    .m_20702_(5).m_20717_(20).m_20712_("kiizui:quest_necklace"));
    public static final RegistryObject<EntityType<YurtFeastEntity>> FEAST = KiizUi.ENTITY_TYPES.register("yurt_feast",
            () -> EntityType.Builder.<YurtFeastEntity>m_20704_(YurtFeastEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F)
                    .m_20702_(6).m_20717_(20).m_20712_("kiizui:yurt_feast"));
    /**
     * Each index is a clip number used by GirlQuestLogic; for example, 7 is "meal" and lasts 50
     * ticks.
     */
    public static final String[] KEYS = {"greeting", "request", "thanks", "join", "wait", "follow", "stay", "meal"};
    public static final int[] TICKS = {23, 74, 118, 56, 53, 50, 45, 50};
    public static final String[] TEXT = {"Армысыз!",
            "Алқамды көлге түсіріп алдым. Тауып бере аласыз ба?",
            "Рақмет сізге! Мен жетім қыз едім... Сізбен бірге барсам бола ма?",
            "Рақмет! Онда бірге барайық!", "Жарайды, мен осында күтемін.",
            "Жарайды, артыңыздан еремін.", "Жақсы, осында қаламын.",
            "Дастархан дайын, келіңіз!"};
    /**
     * Filled once by the static block in KEYS order.
     */
    public static final List<RegistryObject<SoundEvent>> VOICES = new ArrayList<>();

    static {
        for (String key : KEYS) {
            // For example, "meal" becomes "girl_quest_meal" in the "kiizui" namespace.
            String id = "girl_quest_" + key;
            VOICES.add(KiizUi.SOUNDS.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("kiizui", id))));
        }
    }

    public static void init() {
    }
}
