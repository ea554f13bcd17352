/*
 * Drives the /pdb chat commands through one client that all its tests share and compares the chat
 * lines each shows. The lines cover the folder path, scan counts, the sorted list, and spawn's
 * preview, missing-file reply and name suggestions. The folder and client persist between tests,
 * so each test sets the folder's files first with Game.files.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {

    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        Game.folder(CommandsTest.class);
        game = new Game(true);
    }

    @Test
    void folderNamesTheFolder() {
        assertEquals("[chat] [pdbmod] Drop .pdb / .ent files into: " + PdbModClient.PDB_FOLDER.getAbsolutePath() + "\n",
                game.type("/pdb folder"));
    }

    @Test
    void scanCountsPdbAndEntFilesInAnyCase() throws Exception {
        // Four count because the extension test ignores case; notes.txt and e.pdb.bak only contain
        // .pdb and are left out.
        Game.files("a.pdb", "B.PDB", "c.ent", "d.Ent", "notes.txt", "e.pdb.bak");
        assertTrue(game.type("/pdb scan").endsWith(" — found 4 PDB file(s).\n"));
    }

    @Test
    void listNamesFilesSortedWithoutRegardToCaseOrSaysThereAreNone() throws Exception {
        Game.files();
        // Both lines' replies come back together, so only the end, the list reply, is checked.
        assertTrue(game.type("/pdb scan", "/pdb list").endsWith(
                "[chat] [pdbmod] No PDB files in " + PdbModClient.PDB_FOLDER.getAbsolutePath() + "\n"));
        Game.files("gamma.ENT", "Beta.pdb", "alpha.pdb");
        // The sort ignores case, giving alpha, Beta, gamma, where a plain string sort would put
        // Beta first.
        assertEquals("[chat] [pdbmod] Available molecules: alpha.pdb Beta.pdb gamma.ENT\n", game.type("/pdb list"));
    }

    @Test
    void spawnPreviewsAFileByNameAndSuggestsTheNames() throws Exception {
        Game.files("water.pdb", "ice.pdb");
        assertTrue(game.type("/pdb scan", "/pdb spawn water.pdb").contains(
                "[chat] [pdbmod] Previewing water.pdb (142 atom blocks, 0 pocket blocks, 9x8x6)."));
        assertTrue(game.type("/pdb spawn steam.pdb").startsWith("[chat] [pdbmod] File not found: "));
        // Only water.pdb starts with wa, so ice.pdb is not offered.
        assertEquals("[suggest] water.pdb\n", game.type("suggest /pdb spawn wa"));
    }
}
