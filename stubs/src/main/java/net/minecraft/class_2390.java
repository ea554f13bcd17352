// Stand-in for the game's dust particle effect (intermediary class_2390): its colour and scale.
package net.minecraft;

public record class_2390(int color, float scale) {
}
