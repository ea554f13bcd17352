// Stand-in for Brigadier's command dispatcher: it matches a typed line against the registered command
// tree, runs the last node's command, and suggests what may follow a partly typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /**
     * Runs a typed line (without its slash) and returns its command's result; an unknown or incomplete
     * line throws IllegalArgumentException with the error line.
     */
    public int execute(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        StringReader reader = new StringReader(input);
        ArgumentBuilder<S, ?> node = walk(reader, context);
        if (node == null || reader.canRead()) {
            throw new IllegalArgumentException("Unknown or incorrect command at position " + reader.cursor + ": " + input);
        }
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.command.applyAsInt(context);
    }

    /** Suggests what may stand in place of the last, partly typed word of the line. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        StringReader reader = new StringReader(input.substring(0, start));
        ArgumentBuilder<S, ?> node = walk(reader, context);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (start == 0) {
            for (ArgumentBuilder<S, ?> root : roots) root.suggest(context, builder);
        } else if (node != null && !reader.canRead()) {
            for (ArgumentBuilder<S, ?> child : node.children) child.suggest(context, builder);
        }
        return builder.buildFuture();
    }

    /** Matches one word after another; returns the last node matched, or null when none was. */
    private ArgumentBuilder<S, ?> walk(StringReader reader, CommandContext<S> context) {
        ArgumentBuilder<S, ?> node = null;
        List<ArgumentBuilder<S, ?>> children = roots;
        while (reader.canRead()) {
            ArgumentBuilder<S, ?> matched = null;
            int start = reader.cursor;
            for (ArgumentBuilder<S, ?> child : children) {
                if (child.parse(reader, context) && (!reader.canRead() || reader.peek() == ' ')) {
                    matched = child;
                    break;
                }
                reader.cursor = start;
            }
            if (matched == null) return node;
            node = matched;
            children = matched.children;
            if (reader.canRead()) reader.read();
        }
        return node;
    }
}
