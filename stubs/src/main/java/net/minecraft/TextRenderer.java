// Stand-in for the game's text renderer: a type the draw calls hand on; the draw context writes the text.
package net.minecraft;

public final class TextRenderer {
}
