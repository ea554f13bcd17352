// Stand-in for the game's selection list (intermediary class_4280): entries drawn row by row between
// its top and bottom, one of them selected.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4280<E extends class_4280.class_4281<E>> implements Widget {

    /** Height of one row in pixels. */
    public static final int ROW_HEIGHT = 20;

    private final List<E> entries = new ArrayList<>();
    private final int top, bottom;
    private int x;
    private E selected;

    public class_4280(class_310 client, int width, int height, int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    protected void method_25321(E entry) {
        entry.list = this;
        entries.add(entry);
    }

    public void method_46421(int x) { this.x = x; }

    public E method_25334() { return selected; }

    /** Selects row {@code index}, counted from 0. */
    public void select(int index) { selected = entries.get(index); }

    @Override
    public void draw(class_332 ctx) {
        for (int i = 0; i < entries.size(); i++) {
            int y = top + i * ROW_HEIGHT;
            if (y + ROW_HEIGHT > bottom) break;
            entries.get(i).method_25343(ctx, x, y, false, 0);
        }
    }

    /** List entry. */
    public abstract static class class_4281<E extends class_4281<E>> {
        class_4280<E> list;

        public abstract void method_25343(class_332 ctx, int x, int y, boolean hovered, float delta);

        public int method_46426() { return list.x; }

        /** Narration text. */
        public abstract class_2561 method_37006();
    }
}
