// Stand-in for Mojang's com.mojang.brigadier.CommandDispatcher: a command tree that parses a line and runs the match.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

	public CommandNode<S> getRoot() { return root; }

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	/**
	 * Takes the first branch that consumes the whole input and fails with one generic message,
	 * whereas Brigadier parses each matching branch and picks the best.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader r = new StringReader(input);
		Map<String, Object> args = new HashMap<>();
		CommandNode<S> node = walk(root, r, source, args);
		if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source, input, args));
	}

	// depth-first: literals first, then arguments; returns the node where the input ends
	private CommandNode<S> walk(CommandNode<S> node, StringReader r, S source, Map<String, Object> args) {
		r.skipWhitespace();
		if (!r.canRead()) return node;
		int start = r.getCursor();
		for (CommandNode<S> child : node.getChildren()) {
			if (!child.canUse(source)) continue;
			r.setCursor(start);
			if (child.getType() == null) {
				if (!r.readUnquotedString().equals(child.getName())) continue;
			} else {
				try { args.put(child.getName(), child.getType().parse(r)); } catch (CommandSyntaxException | RuntimeException e) { continue; }
				if (r.canRead() && !Character.isWhitespace(r.peek())) { args.remove(child.getName()); continue; }
			}
			CommandNode<S> end = walk(child, r, source, args);
			if (end != null) return end;
			if (child.getType() != null) args.remove(child.getName());
		}
		r.setCursor(start);
		return null;
	}
}
