// Stand-in for the game's widget base: what a screen holds as a child and draws.
package net.minecraft;

public interface Widget {

    void draw(class_332 ctx, int mouseX, int mouseY);
}
