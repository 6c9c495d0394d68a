// Stand-in for Minecraft's net.minecraft.util.StringRepresentable: serialized name of an enum value.
package net.minecraft.util;

public interface StringRepresentable {
	String m_7912_();
}
