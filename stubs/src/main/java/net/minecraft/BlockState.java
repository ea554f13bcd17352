// Stand-in for the game's block state: the block that a world holds at a position.
package net.minecraft;

public record BlockState(class_2248 block) {
}
