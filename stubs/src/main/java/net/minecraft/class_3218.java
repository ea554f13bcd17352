// Stand-in for the game's server world (intermediary class_3218).
package net.minecraft;

public class class_3218 extends class_1937 {

    public class_3218(Dimension dimension) { super(dimension); }
}
