/*
 * Checks that starting the client creates the mod's folder, registers eleven key bindings in a
 * fixed order, and adds the /pdb command with five suggested subcommands.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void loadingTheModMakesItsFolderBindingsAndCommand() throws Exception {
        Path folder = Game.folder(StartTest.class);
        Game game = new Game(true);

        assertTrue(Files.isDirectory(folder));
        // The bindings' translation keys, in registration order, each prefixed with key.pdbmod.
        assertEquals(List.of("list", "spawn", "move_north", "move_south", "move_west", "move_east", "move_up",
                        "move_down", "rotate", "confirm", "cancel").stream().map(k -> "key.pdbmod." + k).toList(),
                game.terminal.client.keyBindings.stream().map(k -> k.translationKey).toList());
        assertEquals("[suggest] pdb\n", game.type("suggest /"));
        assertEquals("[suggest] scan list open spawn folder\n", game.type("suggest /pdb "));
    }
}
