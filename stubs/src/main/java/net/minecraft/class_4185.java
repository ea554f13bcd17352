// Stand-in for the game's button (intermediary class_4185): a label at a place, pressed by its label.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 implements Widget {

    public final class_2561 label;
    private final Consumer<class_4185> onPress;
    private final int x, y, width, height;

    private class_4185(Builder builder) {
        this.label = builder.label;
        this.onPress = builder.onPress;
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static Builder method_46430(class_2561 label, Consumer<class_4185> onPress) {
        return new Builder(label, onPress);
    }

    public void press() { onPress.accept(this); }

    @Override
    public void draw(class_332 ctx, int mouseX, int mouseY) {
        // Draws only the label text, with no button background, unlike the game's button.
        ctx.method_27534(class_310.method_1551().field_1772, label, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public static final class Builder {
        private final class_2561 label;
        private final Consumer<class_4185> onPress;
        /**
         * Unset size stays 0 here; the game's builder defaults to 150 by 20.
         */
        private int x, y, width, height;

        private Builder(class_2561 label, Consumer<class_4185> onPress) {
            this.label = label;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(this); }
    }
}
