// Stand-in for the game's world (intermediary class_1937): the blocks set in it and its dimension.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {

    public final Map<class_2338, BlockState> blocks = new HashMap<>();
    private final Dimension dimension;

    public class_1937(Dimension dimension) { this.dimension = dimension; }

    public boolean method_8501(class_2338 pos, BlockState state) {
        blocks.put(pos, state);
        return true;
    }

    /** The same object for every world of one dimension, client or server. */
    public Dimension method_40134() { return dimension; }
}
