// Stand-in for Mojang's com.mojang.brigadier.StringReader: a cursor over the command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) { this.string = string; }

	public String getString() { return string; }
	public int getCursor() { return cursor; }
	public void setCursor(int c) { cursor = c; }
	public boolean canRead() { return cursor < string.length(); }
	public char peek() { return string.charAt(cursor); }
	public char read() { return string.charAt(cursor++); }
	public void skip() { cursor++; }
	public String getRemaining() { return string.substring(cursor); }
	public void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) skip(); }

	/**
	 * Reads up to the next whitespace; Brigadier's version stops at the first character outside
	 * letters, digits and _ - . +.
	 */
	public String readUnquotedString() { int s = cursor; while (canRead() && !Character.isWhitespace(peek())) skip(); return string.substring(s, cursor); }

	/**
	 * Accepts only double quotes and any escaped character; Brigadier also accepts single quotes.
	 */
	public String readString() throws CommandSyntaxException {
		if (!canRead() || peek() != '"') return readUnquotedString();
		skip(); StringBuilder b = new StringBuilder();
		while (canRead()) { char c = read(); if (c == '\\' && canRead()) b.append(read()); else if (c == '"') return b.toString(); else b.append(c); }
		throw new CommandSyntaxException("Unclosed quoted string");
	}

	public int readInt() throws CommandSyntaxException {
		String s = readUnquotedString();
		try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid integer '" + s + "'"); }
	}

	public double readDouble() throws CommandSyntaxException {
		String s = readUnquotedString();
		try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw new CommandSyntaxException("Invalid double '" + s + "'"); }
	}
}
