// Stand-in for Brigadier's node builder; here the built tree is the builders themselves.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public ToIntFunction<CommandContext<S>> command;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return getThis();
    }

    protected abstract T getThis();

    /** Reads this node's part of the line into the context; false when it does not match. */
    public abstract boolean parse(StringReader reader, CommandContext<S> context);

    /** Adds what may stand for this node where the builder starts. */
    public abstract void suggest(CommandContext<S> context, SuggestionsBuilder builder);
}
