/*
 * Tests placing a previewed molecule on a client with an integrated server. Keys move and turn the
 * preview, confirm writes its blocks to the server world only, ticks draw its outline as
 * particles, and cancel sets nothing. All tests share one client and the first server world, which
 * is fetched once at start.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlacementTest {

    private static Game game;
    private static class_1937 serverWorld;

    @BeforeAll
    static void start() throws Exception {
        Game.folder(PlacementTest.class);
        game = new Game(true);
        // The first world the integrated server lists, which is where confirm's blocks are
        // expected.
        serverWorld = game.terminal.client.method_1576().method_3738().iterator().next();
        Game.files("water.pdb");
    }

    @Test
    void confirmPlacesTheMovedRotatedGridInTheServerWorld() throws Exception {
        game.type("/pdb spawn water.pdb", "key move_east", "key move_east", "key move_up", "key move_north",
                "key rotate", "key confirm");
        // From 2, 64, 0, two moves east, one up and one north give 4, 65, -1, and the single
        // rotate is one quarter turn.
        assertEquals(Game.placedWater(new class_2338(4, 65, -1), 1), Game.blocks(serverWorld));
        // The world in field_1687 must get no blocks.
        assertTrue(game.terminal.client.field_1687.blocks.isEmpty());
    }

    @Test
    void outlineIsDrawnEveryFourthTickInAqua() {
        // Eight ticks with an outline every fourth tick give two identical particle lines. The box
        // runs 9, 8 and 6 blocks along x, y and z, matching the 9x8x6 grid.
        String[] lines = game.type("/pdb spawn water.pdb", "tick 8").split("\n");
        // The 9x8x6 grid stands two blocks east of the player at 0, 64, 0.
        assertEquals(2, Arrays.stream(lines)
                .filter("[particles] 104 in colour 55FFEE from (2.5, 64.5, 0.5) to (11.5, 72.5, 6.5)"::equals).count());
        // The two outlines plus the preview's chat line make three lines.
        assertEquals(3, lines.length);
    }

    @Test
    void keysPressedWithNoPreviewDoNotActOnTheNextOne() {
        // The confirm and move_east come after cancel, when no preview exists.
        game.type("/pdb spawn water.pdb", "key cancel", "key confirm", "key move_east");
        int before = serverWorld.blocks.size();
        // The new preview's outline still spans the unmoved box, so the stray move_east did not
        // carry over.
        assertTrue(game.type("/pdb spawn water.pdb", "tick 4")
                .endsWith("[particles] 104 in colour 55FFEE from (2.5, 64.5, 0.5) to (11.5, 72.5, 6.5)\n"));
        // The stray confirm placed no blocks either.
        assertEquals(before, serverWorld.blocks.size());
        // Cancels the preview this test opened.
        game.type("key cancel");
    }

    @Test
    void cancelSaysSoAndSetsNoBlock() {
        int before = serverWorld.blocks.size();
        assertTrue(game.type("/pdb spawn water.pdb", "key cancel")
                .endsWith("[chat] [pdbmod] Placement cancelled: water.pdb\n"));
        assertEquals(before, serverWorld.blocks.size());
    }
}
