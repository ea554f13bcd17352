package com.valredor.pdbmod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.TerminalClient;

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

    /** Types the lines one after another and returns what the client showed for them. */
    String type(String... lines) {
        shown.reset();
        for (String line : lines) terminal.handle(line);
        return shown.toString(StandardCharsets.UTF_8);
    }
}
