// Stand-in for Brigadier's argument type: it parses its part of a typed line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public interface ArgumentType<T> {

    /** Reads the argument; throws IllegalArgumentException when the text is not one. */
    T parse(StringReader reader);
}
