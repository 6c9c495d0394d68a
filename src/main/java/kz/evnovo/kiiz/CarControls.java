/*
 * Sends four client-to-server messages on one channel: the click methods build them, and register
 * binds each to a main-thread handler. Ignition and Door act only when the sender rides the car
 * with the named id. Exterior only needs the id to resolve to a CarEntity in the sender's level,
 * leaving the target check to useExteriorTarget. DombyraToggle has no payload. Every handler marks
 * its packet handled, even when it does nothing.
 */
package kz.evnovo.kiiz;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Client-to-server control messages; the server checks each request before acting. */
public final class CarControls {
    /**
     * Version and both acceptance checks all use "4", so a peer reporting any other string is
     * refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("kiizui", "car_controls"), () -> "4",
            "4"::equals, "4"::equals);

    public record Ignition(int carId) {}
    public record Door(int carId) {}
    public record Exterior(int carId) {}
    public record DombyraToggle() {}

    public static void clickDombyra() {
        CHANNEL.sendToServer(new DombyraToggle());
    }

    public static void register() {
        // Discriminators 0–3 must stay unique on this channel. The toggle body is empty, so the
        // decoder just makes a new instance.
        CHANNEL.messageBuilder(DombyraToggle.class, 3, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {})
                .decoder(b -> new DombyraToggle())
                .consumerMainThread((m, c) -> {
                    ServerPlayer player = c.get().getSender();
                    if (player != null) DombyraItem.toggle(player);
                    c.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(Ignition.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> b.m_130130_(m.carId()))
                .decoder(b -> new Ignition(b.m_130242_()))
                .consumerMainThread((m, c) -> {
                    ServerPlayer player = c.get().getSender();
                    // A stale or wrong id, or a sender not riding a car, is silently ignored.
                    if (player != null && player.m_20202_() instanceof CarEntity car
                            && car.m_19879_() == m.carId()) car.ignitionFromWheel(player);
                    c.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(Door.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> b.m_130130_(m.carId()))
                .decoder(b -> new Door(b.m_130242_()))
                .consumerMainThread((m, c) -> {
                    ServerPlayer player = c.get().getSender();
                    if (player != null && player.m_20202_() instanceof CarEntity car
                            && car.m_19879_() == m.carId()) car.toggleOwnDoor(player);
                    c.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(Exterior.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> b.m_130130_(m.carId()))
                .decoder(b -> new Exterior(b.m_130242_()))
                .consumerMainThread((m, c) -> {
                    ServerPlayer player = c.get().getSender();
                    // The sender is outside the car, so the car is found by id in the sender's
                    // level instead of by what they ride.
                    if (player != null && player.m_9236_().m_6815_(m.carId()) instanceof CarEntity car) {
                        car.useExteriorTarget(player);
                    }
                    c.get().setPacketHandled(true);
                })
                .add();
    }

    /** Asks the server to use whatever exterior target the player aims at on this car. */
    public static void clickExterior(CarEntity car) {
        CHANNEL.sendToServer(new Exterior(car.m_19879_()));
    }

    public static void clickDoor(CarEntity car) {
        CHANNEL.sendToServer(new Door(car.m_19879_()));
    }

    public static void clickWheel(CarEntity car) {
        CHANNEL.sendToServer(new Ignition(car.m_19879_()));
    }
}
