// Stand-in for Brigadier's argument node: a named value parsed by its type, with its own suggestions.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public final class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestions;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestions = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) {
        try {
            context.arguments.put(name, type.parse(reader));
            return true;
        } catch (IllegalArgumentException notThisType) {
            return false;
        }
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        // Without a provider this adds nothing, whereas Brigadier falls back to the argument
        // type's own listSuggestions.
        if (suggestions != null) suggestions.getSuggestions(context, builder);
    }
}
