// Stand-in for Brigadier's string argument: one word of 0-9 A-Z a-z _ - . +, or a quoted string in which
// \" and \\ stand for " and \.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {

    private StringArgumentType() {
    }

    public static StringArgumentType string() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) {
        StringBuilder result = new StringBuilder();
        // Only a double quote opens a quoted string here, whereas Brigadier also accepts single
        // quotes.
        if (reader.canRead() && reader.peek() == '"') {
            reader.read();
            while (reader.canRead()) {
                char c = reader.read();
                if (c == '"') return result.toString();
                if (c == '\\') {
                    if (!reader.canRead() || (reader.peek() != '"' && reader.peek() != '\\')) {
                        throw new IllegalArgumentException("Invalid escape sequence in quoted string");
                    }
                    c = reader.read();
                }
                result.append(c);
            }
            throw new IllegalArgumentException("Unclosed quoted string");
        }
        while (reader.canRead() && isWordChar(reader.peek())) result.append(reader.read());
        // Brigadier returns an empty string for an empty word, but this stub throws.
        if (result.length() == 0) throw new IllegalArgumentException("Expected string");
        return result.toString();
    }

    private static boolean isWordChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
