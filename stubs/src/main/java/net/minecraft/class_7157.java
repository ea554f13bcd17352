// Stand-in for the game's command registry access (intermediary class_7157): a type only.
package net.minecraft;

public final class class_7157 {
}
