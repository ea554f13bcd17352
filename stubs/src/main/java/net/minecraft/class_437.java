// Stand-in for the game's screen (intermediary class_437): its client, size, title and child widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {

    public class_310 field_22787;
    public int field_22789, field_22790;
    public TextRenderer field_22793;
    public final class_2561 field_22785;
    public final List<Widget> children = new ArrayList<>();

    public class_437(class_2561 title) { this.field_22785 = title; }

    /** Init, called each time the screen is opened. */
    protected void method_25426() {
    }

    public <T extends Widget> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25419() { field_22787.method_1507(null); }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (Widget child : children) child.draw(ctx, mouseX, mouseY);
    }

    /** Whether the game pauses while the screen is open. */
    public boolean method_25421() { return true; }
}
