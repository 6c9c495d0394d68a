// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: text with siblings and a style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
	// stand-in hook: the host may set a language lookup (key -> format, or null for "key plus args")
	public static Function<String, String> lang = k -> null;
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
	private final String text, key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.f_131099_;

	MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

	public String key() { return key; }
	public Object[] args() { return args; }

	@Override public String contentString() {
		if (key == null) return text;
		String fmt = lang.apply(key);
		if (fmt == null) {
			// With no lookup entry and some args this gives key[a, b]; Minecraft shows just the
			// key, since the key itself becomes the format.
			if (args.length == 0) return key;
			StringBuilder b = new StringBuilder(key).append('[');
			for (int i = 0; i < args.length; i++) b.append(i > 0 ? ", " : "").append(str(args[i]));
			return b.append(']').toString();
		}
		Matcher m = ARG.matcher(fmt); StringBuilder b = new StringBuilder(); int next = 0;
		while (m.find()) {
			String rep = "%".equals(m.group(2)) ? "%" : m.group(1) != null ? arg(Integer.parseInt(m.group(1)) - 1) : arg(next++);
			m.appendReplacement(b, Matcher.quoteReplacement(rep));
		}
		return m.appendTail(b).toString();
	}

	private String arg(int i) { return i >= 0 && i < args.length ? str(args[i]) : ""; }
	private static String str(Object o) { return o instanceof Component c ? c.getString() : String.valueOf(o); }

	@Override public String getString() { StringBuilder b = new StringBuilder(contentString()); for (Component c : siblings) b.append(c.getString()); return b.toString(); }
	@Override public Style m_7383_() { return style; }
	@Override public List<Component> m_7360_() { return siblings; }
	@Override public MutableComponent m_6881_() { MutableComponent c = new MutableComponent(text, key, args); c.style = style; c.siblings.addAll(siblings); return c; }
	@Override public FormattedCharSequence m_7532_() { return FormattedCharSequence.m_13714_(getString(), style); }

	public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131140_(f); return this; }

	@Override public String toString() { return getString(); }
	/**
	 * Equal when the plain strings match, unlike Minecraft, which also compares style and
	 * siblings.
	 */
	@Override public boolean equals(Object o) { return o instanceof MutableComponent c && c.getString().equals(getString()); }
	@Override public int hashCode() { return getString().hashCode(); }
}
