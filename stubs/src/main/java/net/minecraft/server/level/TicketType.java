// Stand-in for Minecraft's net.minecraft.server.level.TicketType: a named chunk-ticket kind with its timeout (0: until removed).
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
	public static final TicketType<Integer> f_9448_ = m_9465_("post_teleport", Integer::compareTo, 5);
	private final String name;
	private final Comparator<T> comparator;
	private final long timeout;

	protected TicketType(String name, Comparator<T> comparator, long timeout) {
		this.name = name;
		this.comparator = comparator;
		this.timeout = timeout;
	}

	public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int timeout) { return new TicketType<>(name, comparator, timeout); }

	public long m_9469_() { return timeout; }

	@Override
	public String toString() { return name; }
}
