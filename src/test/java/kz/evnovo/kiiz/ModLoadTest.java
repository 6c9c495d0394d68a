/*
 * Builds one host with the "--no-structures" option and checks three things: each listed id is
 * present under the kiizui namespace in its built-in registry, CAR and AZAMAT pass the
 * DefaultAttributes check, and the KAZAKHCRAFT tab holds exactly four named items.
 */
package kz.evnovo.kiiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

// The host loads the mod as Forge does; everything it registers exists.
class ModLoadTest {
	/**
	 * Built once when the class initialises, before either test runs, and shared by both tests.
	 */
	static final Host HOST = new Host("--no-structures");

	/**
	 * Checks the paths in order and stops at the first absent one, with a message naming the
	 * registry and the missing id.
	 */
	static void has(Registry<?> registry, String... paths) {
		for (String p : paths) assertTrue(registry.m_7804_(new ResourceLocation("kiizui", p)), registry + " lacks kiizui:" + p);
	}

	@Test
	void everyRegisteredIdExists() {
		has(BuiltInRegistries.f_256975_, "yurt", "shell", "yurt_door", "fishing_net", "car_headlight", "garden_well", "ornate_bed",
				"qazan", "samovar", "dining_table", "village_heart", "kabanbay_memorial", "kazakhstan_flag", "backpack_stand", "meal_table");
		has(BuiltInRegistries.f_257033_, "kiiz_ui", "dombyra", "akm", "tulpar", "azamat_spawn_egg", "fishing_net", "furniture_book",
				"ornate_backpack", "garden_well", "kazakhstan_flag", "meal_kymyz", "samovar_tea", "quest_necklace", "steppe_trader_spawn_egg");
		has(BuiltInRegistries.f_257049_, "yurt", "fishing_net", "ornate_chest", "samovar", "washbasin", "village_decor", "kazakhstan_flag");
		has(BuiltInRegistries.f_256780_, "azamat", "tulpar", "seat", "net_fish", "kazakh_girl", "chair_seat", "yurt_feast",
				"preview_girl", "steppe_trader", "quest_necklace");
		has(BuiltInRegistries.f_256894_, "aday", "dombyra_pluck", "azamat_greeting", "car_engine", "akm_fire");
		has(BuiltInRegistries.f_256818_, "qazan", "ornate_backpack");
		has(BuiltInRegistries.f_256974_, "downed");
		has(BuiltInRegistries.f_256763_, "kabanbay_village");
		// The same id, kabanbay_village, must be present in two different registries.
		has(BuiltInRegistries.f_257014_, "kabanbay_village");
		assertTrue(DefaultAttributes.m_22301_(KiizUi.CAR.get()));
		assertTrue(DefaultAttributes.m_22301_(KiizUi.AZAMAT.get()));
	}

	@Test
	void creativeTabListsWhatTheTabEventsLeave() {
		// Each stack becomes its item's id without the namespace, which is the form the expected
		// list uses.
		List<String> items = KiizUi.KAZAKHCRAFT.get().m_260957_().stream()
				.map(ItemStack::m_41720_).map(i -> BuiltInRegistries.f_257033_.m_7981_(i).m_135815_()).toList();
		// Sorting first makes the check ignore the tab's order but not its contents, so an extra,
		// missing or repeated item fails it.
		assertEquals(List.of("azamat_spawn_egg", "furniture_book", "preview_girl_spawn_egg", "steppe_trader_spawn_egg"),
				items.stream().sorted().toList());
	}
}
