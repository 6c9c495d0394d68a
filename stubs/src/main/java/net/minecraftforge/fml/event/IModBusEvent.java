// Stand-in for Forge's net.minecraftforge.fml.event.IModBusEvent: marks MOD-bus events.
package net.minecraftforge.fml.event;

public interface IModBusEvent {}
