// Stand-in for the game's integrated server: a running server that holds its worlds and takes tasks for
// its own thread. It has no thread of its own, so a task given to it runs at once.
package net.minecraft;

import java.util.List;

public final class IntegratedServer {

    private final List<class_3218> worlds;
    private final boolean running;

    public IntegratedServer(List<class_3218> worlds, boolean running) {
        this.worlds = worlds;
        this.running = running;
    }

    public boolean method_3806() { return running; }

    public Iterable<class_3218> method_3738() { return worlds; }

    public void execute(Runnable task) { task.run(); }
}
