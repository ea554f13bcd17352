/*
 * Runs the molecule picker screen through one shared client. /pdb open draws the folder's files as
 * rows, select picks a row, the Spawn button previews it and closes the screen, and Close just
 * closes it. The tests also check that the no-files row spawns nothing and that the spawn key
 * reuses the picker's last choice.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PickerTest {

    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        Game.folder(PickerTest.class);
        game = new Game(true);
    }

    @Test
    void pickerDrawsTheFilesAndSpawnsTheSelectedRow() throws Exception {
        Game.files("water.pdb", "Ice.pdb");
        // Rows are sorted ignoring case and drawn 20 pixels apart from y 46, followed by the two
        // buttons and the two title lines.
        assertEquals(String.join("\n", "[screen] opened PdbPickerScreen",
                "[draw] at 44,46 colour FFFFFF: Ice.pdb",
                "[draw] at 44,66 colour FFFFFF: water.pdb",
                "[draw] centred at 147,216 colour FFFFFF: Spawn",
                "[draw] centred at 252,216 colour FFFFFF: Close",
                "[draw] centred at 200,16 colour FFFFFF: pdb_mod — molecules",
                "[draw] centred at 200,28 colour AAAAAA: Folder: " + PdbModClient.PDB_FOLDER.getAbsolutePath(), ""),
                game.type("/pdb open"));
        // Row 2 is water.pdb, since Ice.pdb sorts first.
        String spawned = game.type("select 2", "click Spawn");
        assertTrue(spawned.startsWith("[chat] [pdbmod] Previewing water.pdb ("));
        assertTrue(spawned.endsWith("[screen] closed\n"));
        // The list key must reopen the picker.
        assertTrue(game.type("key list").contains("[screen] opened PdbPickerScreen\n"));
        assertEquals("[screen] closed\n", game.type("click Close"));
    }

    @Test
    void spawnButtonIgnoresTheNoFilesRow() throws Exception {
        Game.files();
        assertTrue(game.type("/pdb open").contains(": (no .pdb / .ent files in "));
        // With no files, row 1 is the placeholder line, and Spawn on it shows nothing at all.
        assertEquals("", game.type("select 1", "click Spawn"));
        game.type("click Close");
    }

    @Test
    void spawnKeyPreviewsThePickersLastChoice() throws Exception {
        Game.files("water.pdb", "Ice.pdb");
        // The preview is cancelled before the spawn key is pressed, so water.pdb can only come
        // from the picker's remembered choice.
        game.type("/pdb open", "select 2", "click Spawn", "key cancel");
        assertTrue(game.type("key spawn").startsWith("[chat] [pdbmod] Previewing water.pdb ("));
    }
}
