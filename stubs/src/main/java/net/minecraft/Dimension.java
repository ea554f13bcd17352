// Stand-in for the game's dimension: compared by reference between the client and server worlds.
package net.minecraft;

public final class Dimension {
}
