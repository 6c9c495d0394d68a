// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: which parameters a loot context takes.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
