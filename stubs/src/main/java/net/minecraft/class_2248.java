// Stand-in for the game's block (intermediary class_2248), known by the name of its field in class_2246.
package net.minecraft;

public class class_2248 {

    public final String name;

    public class_2248(String name) { this.name = name; }

    public BlockState method_9564() { return new BlockState(this); }
}
