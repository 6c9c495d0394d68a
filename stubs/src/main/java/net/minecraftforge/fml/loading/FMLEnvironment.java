// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: the physical side (client: single player).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
