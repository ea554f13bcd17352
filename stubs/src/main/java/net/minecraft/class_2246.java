// Stand-in for the game's blocks (intermediary class_2246): the blocks the mod places, each known by its field name.
package net.minecraft;

/**
 * Each block here is only a named object, not registered with settings as in the game.
 */
public final class class_2246 {

    public static final class_2248 field_10423 = new class_2248("field_10423");
    public static final class_2248 field_10446 = new class_2248("field_10446");
    public static final class_2248 field_10222 = new class_2248("field_10222");
    public static final class_2248 field_10514 = new class_2248("field_10514");
    public static final class_2248 field_10314 = new class_2248("field_10314");
    public static final class_2248 field_10028 = new class_2248("field_10028");
    public static final class_2248 field_10095 = new class_2248("field_10095");
    public static final class_2248 field_10490 = new class_2248("field_10490");
    public static final class_2248 field_10259 = new class_2248("field_10259");
    public static final class_2248 field_10215 = new class_2248("field_10215");
    public static final class_2248 field_10271 = new class_2248("field_10271");
}
