// Stand-in for the game's client world (intermediary class_638): it also keeps the particles added to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {

    public record Particle(class_2390 effect, double x, double y, double z) {
    }

    public final List<Particle> particles = new ArrayList<>();

    public class_638(Dimension dimension) { super(dimension); }

    public void method_8406(class_2390 effect, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(effect, x, y, z));
    }
}
