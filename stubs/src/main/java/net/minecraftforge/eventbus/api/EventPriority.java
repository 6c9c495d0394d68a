// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority: listener order.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
