/*
 * Tests MoleculeRenderer's voxelizer and element blocks on made-up carbon molecules. A lone atom
 * must fill just the voxels whose centres lie within 1.7 Å of it, in a grid padded 1.5 Å on each
 * side. A closed spherical shell must yield pocket cells, all inside the sphere, while a solid
 * cube yields none. Element symbols map to blocks regardless of case, and null and unknown symbols
 * share one default.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_2246;

import org.junit.jupiter.api.Test;

class MoleculeRendererTest {

    /**
     * One carbon atom per given x, y, z, each cast to float.
     */
    private static PdbParser.Molecule carbons(List<double[]> positions) {
        PdbParser.Molecule molecule = new PdbParser.Molecule("test");
        for (double[] p : positions) molecule.atoms.add(new PdbParser.Atom("C", "C", (float) p[0], (float) p[1], (float) p[2]));
        return molecule;
    }

    @Test
    void oneAtomFillsExactlyTheVoxelsWithinItsRadiusOfAPaddedGrid() {
        MoleculeRenderer.VoxelGrid grid = MoleculeRenderer.voxelize(carbons(List.of(new double[] {0, 0, 0})), 0.4);
        // 1.5 Å of padding on each side: ceil(3 / 0.4) = 8 voxels along each axis.
        assertEquals(List.of(8, 8, 8), List.of(grid.sx, grid.sy, grid.sz));
        Set<List<Integer>> within = new HashSet<>();
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) for (int z = 0; z < 8; z++) {
            // Voxel centre along an axis is -1.5 plus (index + 0.5) widths of 0.4: voxel 0 sits at
            // -1.3 and voxel 3 at -0.1.
            double cx = -1.5 + (x + 0.5) * 0.4, cy = -1.5 + (y + 0.5) * 0.4, cz = -1.5 + (z + 0.5) * 0.4;
            // 1.7 Å is the radius the grid is expected to use for carbon, and a centre exactly on
            // it counts as inside.
            if (cx * cx + cy * cy + cz * cz <= 1.7 * 1.7) within.add(List.of(x, y, z));
        }
        // The cells are compared as sets of coordinates, so their order does not matter.
        assertEquals(within, grid.cells.stream().map(c -> List.of(c.x, c.y, c.z)).collect(Collectors.toSet()));
        // Every filled cell must carry field_10222, the block expected for carbon.
        assertTrue(grid.cells.stream().allMatch(c -> c.block == class_2246.field_10222));
    }

    @Test
    void aClosedShellHasPocketsInsideItAndASolidBlockHasNone() {
        // 400 atoms spread evenly over a sphere of radius 4 Å close its surface.
        List<double[]> shell = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            // A golden-angle spiral: y runs from 0.9975 down to -0.9975 in 400 steps, r is the
            // ring radius at that height, and phi turns by π(3 − √5) per point.
            double y = 1 - (i + 0.5) / 200, r = Math.sqrt(1 - y * y), phi = i * Math.PI * (3 - Math.sqrt(5));
            shell.add(new double[] {4 * r * Math.cos(phi), 4 * y, 4 * r * Math.sin(phi)});
        }
        MoleculeRenderer.VoxelGrid hollow = MoleculeRenderer.voxelize(carbons(shell), 0.5);
        assertFalse(hollow.pockets.isEmpty());
        // Each pocket must be field_10271 and have its centre, ox + (x + 0.5) · 0.5 and likewise
        // for y and z, less than 4 Å from the shell's centre at the origin.
        assertTrue(hollow.pockets.stream().allMatch(c -> c.block == class_2246.field_10271 && Math.hypot(Math.hypot(
                hollow.ox + (c.x + 0.5) * 0.5, hollow.oy + (c.y + 0.5) * 0.5), hollow.oz + (c.z + 0.5) * 0.5) < 4));

        List<double[]> solid = new ArrayList<>();
        // 216 atoms 1 Å apart on a 6x6x6 lattice, packed densely enough that no enclosed empty
        // space is expected.
        for (int x = 0; x < 6; x++) for (int y = 0; y < 6; y++) for (int z = 0; z < 6; z++) solid.add(new double[] {x, y, z});
        assertTrue(MoleculeRenderer.voxelize(carbons(solid), 0.5).pockets.isEmpty());
    }

    @Test
    void elementToWoolIgnoresCaseAndGivesNullAndUnknownSymbolsTheSameDefault() {
        // Lowercase and uppercase Fe must give the same block.
        assertSame(class_2246.field_10095, MoleculeRenderer.elementToWool("fe"));
        assertSame(class_2246.field_10095, MoleculeRenderer.elementToWool("FE"));
        // A null symbol and the unknown Xx must both fall back to one default block.
        assertSame(class_2246.field_10423, MoleculeRenderer.elementToWool(null));
        assertSame(class_2246.field_10423, MoleculeRenderer.elementToWool("Xx"));
    }
}
