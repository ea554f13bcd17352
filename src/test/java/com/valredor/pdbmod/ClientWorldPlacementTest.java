/*
 * Checks that confirming a preview on a client started with Game(false), without an integrated
 * server, writes the molecule's blocks into the client's field_1687 world.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class ClientWorldPlacementTest {

    @Test
    void withoutAnIntegratedServerConfirmPlacesInTheClientWorld() throws Exception {
        Game.folder(ClientWorldPlacementTest.class);
        Game game = new Game(false);
        Game.files("water.pdb");
        game.type("/pdb spawn water.pdb", "key confirm");
        // The grid is expected unturned at 2, 64, 0, the spot the preview starts at.
        assertEquals(Game.placedWater(new class_2338(2, 64, 0), 0), Game.blocks(game.terminal.client.field_1687));
    }
}
