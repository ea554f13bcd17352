// Stand-in for Brigadier's literal node: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    private final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) { return reader.readWord().equals(literal); }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        // This check is case-sensitive, whereas Brigadier compares the lowercased literal with the
        // lowercased typed text.
        if (literal.startsWith(builder.getRemaining())) builder.suggest(literal);
    }
}
