// Stand-in for Forge's net.minecraftforge.network.NetworkDirection: which way a packet travels.
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.CLIENT), PLAY_TO_CLIENT(LogicalSide.SERVER), LOGIN_TO_SERVER(LogicalSide.CLIENT), LOGIN_TO_CLIENT(LogicalSide.SERVER);

    private final LogicalSide from;

    NetworkDirection(LogicalSide from) { this.from = from; }

    public LogicalSide getOriginationSide() { return from; }

    public LogicalSide getReceptionSide() { return from == LogicalSide.CLIENT ? LogicalSide.SERVER : LogicalSide.CLIENT; }
}
