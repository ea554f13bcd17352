/*
 * Checks that the spawn key, pressed first after start, previews ice.pdb, the earliest existing
 * file when case is ignored.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ScanAtStartTest {

    @Test
    void spawnKeyPressedFirstPreviewsTheFirstFileAlreadyInTheFolder() throws Exception {
        Game.folder(ScanAtStartTest.class);
        Game.files("Water.pdb", "ice.pdb");
        Game game = new Game(true);
        assertTrue(game.type("key spawn").startsWith("[chat] [pdbmod] Previewing ice.pdb ("));
    }
}
