// Stand-in for the game's client player (intermediary class_746): where it stands, and its chat lines.
package net.minecraft;

import java.util.function.Consumer;

public class class_746 {

    private final class_2338 standingOn;
    private final Consumer<String> chat;

    public class_746(class_2338 standingOn, Consumer<String> chat) {
        this.standingOn = standingOn;
        this.chat = chat;
    }

    /** Shows a chat line, or an action-bar line when {@code overlay} is set. */
    public void method_7353(class_2561 text, boolean overlay) { chat.accept(text.getString()); }

    public class_2338 method_24515() { return standingOn; }
}
