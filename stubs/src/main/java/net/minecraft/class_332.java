// Stand-in for the game's draw context (intermediary class_332): it writes each text it draws as a line,
// with its position and colour.
package net.minecraft;

import java.io.PrintStream;

public class class_332 {

    private final PrintStream out;

    public class_332(PrintStream out) { this.out = out; }

    public void method_27534(TextRenderer renderer, class_2561 text, int centreX, int y, int rgb) {
        out.printf("[draw] centred at %d,%d colour %06X: %s%n", centreX, y, rgb & 0xFFFFFF, text.getString());
    }

    public void method_27535(TextRenderer renderer, class_2561 text, int x, int y, int rgb) {
        out.printf("[draw] at %d,%d colour %06X: %s%n", x, y, rgb & 0xFFFFFF, text.getString());
    }
}
