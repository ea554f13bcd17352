// Stand-in for the game's client (intermediary class_310): its player, world, text renderer, open screen,
// integrated server and the key bindings that mods made known to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {

    /** Window size that every opened screen gets. */
    public static final int WIDTH = 400, HEIGHT = 240;

    private static class_310 instance;

    /** The player, null before a world is joined. */
    public class_746 field_1724;
    public class_638 field_1687;
    public final TextRenderer field_1772 = new TextRenderer();
    public class_437 screen;
    public final List<class_304> keyBindings = new ArrayList<>();
    private final IntegratedServer server;

    /** Makes the running client; {@code server} is null when a world is joined without one. */
    public class_310(IntegratedServer server) {
        this.server = server;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    /** Opens a screen, or closes the open one with null. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen == null) return;
        screen.field_22787 = this;
        screen.field_22789 = WIDTH;
        screen.field_22790 = HEIGHT;
        screen.field_22793 = field_1772;
        screen.method_25426();
    }

    public IntegratedServer method_1576() { return server; }
}
