package com.valredor.pdbmod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.TerminalClient;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

/**
 * The stand-in client as a person runs it, in a game directory of the test class's own under
 * target/, with what it shows captured line by line.
 */
final class Game {

    /** A water molecule, in fixed-width records with element columns. */
    static final String WATER = atom("HETATM", 1, "O", 0, 0, 0, "O") + atom("HETATM", 2, "H1", 0.957, 0, 0, "H")
            + atom("HETATM", 3, "H2", -0.24, 0.927, 0, "H");

    final TerminalClient terminal;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    /** Starts the client in the game directory that {@link #folder} made last. */
    Game(boolean integratedServer) throws Exception {
        terminal = new TerminalClient(integratedServer, new PrintStream(shown, true, StandardCharsets.UTF_8));
    }

    /** Empties this test class's game directory, names it to the loader and returns its pdbmod folder. */
    static Path folder(Class<?> test) throws IOException {
        Path dir = Path.of("target", "game", test.getSimpleName()).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> all = Files.walk(dir)) {
                for (Path p : all.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        System.setProperty(FabricLoader.GAME_DIR_PROPERTY, dir.toString());
        return dir.resolve("pdbmod");
    }

    /** Leaves only the named files in the pdbmod folder, each holding a water molecule. */
    static void files(String... names) throws IOException {
        Files.createDirectories(PdbModClient.PDB_FOLDER.toPath());
        for (java.io.File f : PdbModClient.PDB_FOLDER.listFiles()) Files.delete(f.toPath());
        for (String name : names) Files.writeString(PdbModClient.PDB_FOLDER.toPath().resolve(name), WATER);
    }

    /** One fixed-width ATOM or HETATM record, with the element in columns 77-78. */
    static String atom(String record, int serial, String name, double x, double y, double z, String element) {
        return String.format(Locale.ROOT, "%-6s%5d %-4s HOH A   1    %8.3f%8.3f%8.3f  1.00  0.00          %2s%n",
                record, serial, name, x, y, z, element);
    }

    /**
     * Where confirming puts each cell of water.pdb's grid: from the origin, after quarter turns about Y
     * that each take (x, z) to (z, -x).
     */
    static Map<class_2338, class_2248> placedWater(class_2338 origin, int turns) throws IOException {
        MoleculeRenderer.VoxelGrid grid = MoleculeRenderer.voxelize(
                PdbParser.parse(PdbModClient.PDB_FOLDER.toPath().resolve("water.pdb").toFile()), 0.5);
        List<MoleculeRenderer.Cell> cells = new ArrayList<>(grid.cells);
        cells.addAll(grid.pockets);
        Map<class_2338, class_2248> placed = new HashMap<>();
        for (MoleculeRenderer.Cell c : cells) {
            int x = c.x, z = c.z;
            for (int t = 0; t < turns; t++) {
                int oldX = x;
                x = z;
                z = -oldX;
            }
            placed.put(origin.method_10069(x, c.y, z), c.block);
        }
        return placed;
    }

    /** The block at each position that was set in the world. */
    static Map<class_2338, class_2248> blocks(class_1937 world) {
        Map<class_2338, class_2248> blocks = new HashMap<>();
        world.blocks.forEach((pos, state) -> blocks.put(pos, state.block()));
        return blocks;
    }

    /** Types the lines one after another and returns what the client showed for them. */
    String type(String... lines) {
        shown.reset();
        for (String line : lines) terminal.handle(line);
        return shown.toString(StandardCharsets.UTF_8);
    }
}
