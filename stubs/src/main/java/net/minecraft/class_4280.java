// Stand-in for the game's selection list (intermediary class_4280): entries drawn row by row from its top,
// each row as high as its row height, one of them selected.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4280<E extends class_4280.class_4281<E>> implements Widget {

    private final List<E> entries = new ArrayList<>();
    private final int height, y, rowHeight;
    private int x;
    private E selected;

    public class_4280(class_310 client, int width, int height, int y, int rowHeight) {
        this.height = height;
        this.y = y;
        this.rowHeight = rowHeight;
    }

    protected void method_25321(E entry) {
        entry.list = this;
        entries.add(entry);
    }

    public void method_46421(int x) { this.x = x; }

    public E method_25334() { return selected; }

    /** Selects row {@code index}, counted from 0. */
    public void select(int index) { selected = entries.get(index); }

    /** Draws each row whose top lies within the list, passing on the mouse position. */
    @Override
    public void draw(class_332 ctx, int mouseX, int mouseY) {
        for (int i = 0; i < entries.size() && i * rowHeight < height; i++) {
            entries.get(i).y = y + i * rowHeight;
            entries.get(i).method_25343(ctx, mouseX, mouseY, false, 0);
        }
    }

    /** List entry. */
    public abstract static class class_4281<E extends class_4281<E>> {
        class_4280<E> list;
        int y;

        public abstract void method_25343(class_332 ctx, int mouseX, int mouseY, boolean hovered, float delta);

        public int method_46426() { return list.x; }

        /** The row's y. */
        public int method_46427() { return y; }

        /** Narration text. */
        public abstract class_2561 method_37006();
    }
}
