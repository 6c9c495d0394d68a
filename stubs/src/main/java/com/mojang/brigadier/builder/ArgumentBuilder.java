// Stand-in for Mojang's com.mojang.brigadier.builder.ArgumentBuilder: builds a command node with children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	protected final List<CommandNode<S>> arguments = new ArrayList<>();
	protected Command<S> command;
	protected Predicate<S> requirement = s -> true;

	protected abstract T getThis();

	public T then(ArgumentBuilder<S, ?> child) { arguments.add(child.build()); return getThis(); }
	public T then(CommandNode<S> child) { arguments.add(child); return getThis(); }
	public T executes(Command<S> command) { this.command = command; return getThis(); }
	public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
	public Command<S> getCommand() { return command; }
	public Predicate<S> getRequirement() { return requirement; }

	public abstract CommandNode<S> build();

	protected <N extends CommandNode<S>> N withChildren(N node) { for (CommandNode<S> c : arguments) node.addChild(c); return node; }
}
