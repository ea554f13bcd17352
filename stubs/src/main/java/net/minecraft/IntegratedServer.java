// Stand-in for the game's integrated server: a running server that holds its worlds and takes tasks for
// its own thread. It has no thread of its own, so a task given to it runs at once.
package net.minecraft;

import java.util.List;

public final class IntegratedServer {

    private final List<class_3218> worlds;

    public IntegratedServer(List<class_3218> worlds) { this.worlds = worlds; }

    /** Whether the server is running: it runs for as long as it is there. */
    public boolean method_3806() { return true; }

    public Iterable<class_3218> method_3738() { return worlds; }

    public void execute(Runnable task) { task.run(); }
}
