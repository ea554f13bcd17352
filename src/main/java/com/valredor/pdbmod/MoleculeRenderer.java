package com.valredor.pdbmod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Voxelizes a parsed {@link PdbParser.Molecule} into a 3D block grid and shows
 * it as a hologram-style preview the player can move, rotate, and confirm
 * before it's committed to the world.
 *
 * <p>Rendering model ("preview, then place" flow):
 *
 * <ul>
 *   <li>Parse + voxelize the file (cached per file name).
 *   <li>Show a particle wireframe of the bounding box.
 *   <li>Arrow keys translate, R rotates 90°, PgUp/PgDn move up/down, Enter
 *       confirms, Backspace cancels.
 *   <li>Confirm writes real blocks to the world.
 * </ul>
 *
 * <p>Performance notes:
 *
 * <ul>
 *   <li>Nearest-atom search uses a uniform spatial hash over atom coords, so
 *       the per-voxel cost depends on the search radius rather than on the
 *       atom count.
 *   <li>Block placement uses the integrated-server world when one is running,
 *       otherwise the client world.
 * </ul>
 */
public final class MoleculeRenderer {

    /** Default voxel edge length in Ångström. */
    private static final double DEFAULT_VOXEL = 0.5;

    /** Parsed voxel grids keyed by filename (pre-rotation, pre-translation). */
    private static final Map<String, VoxelGrid> CACHE = new HashMap<>();

    // ---- Preview (hologram) state -------------------------------------------

    /** Maximum number of cells a pocket ray travels before giving up. */
    private static final int POCKET_SCAN_VOXELS = 12;

    /** Number of enclosed axes (out of 7) needed to accept a voxel as a pocket. */
    private static final int POCKET_MIN_ENCLOSED_DIRS = 5;

    /** State of the current preview, if any. */
    private static final Pending PENDING = new Pending();
    private static int tickCounter = 0;

    /**
     * A single shared preview. Starting a new one overwrites every field of the current one.
     */
    private static final class Pending {
        boolean active = false;
        VoxelGrid grid;
        String fileName;
        /**
         * World block position of grid cell (0,0,0) and the pivot for rotation.
         */
        int ox, oy, oz;        // offset in world coordinates
        int rotation = 0;       // 0/1/2/3 => 0/90/180/270 deg about Y
    }

    // ---- Preview lifecycle --------------------------------------------------

    public static void startPreview(class_310 mc, String fileName) {
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null) return;

        // Defensive: make sure the folder scan ran.
        scanIfNeeded();

        File file = new File(PdbModClient.PDB_FOLDER, fileName);
        if (!file.isFile()) {
            player.method_7353(
                class_2561.method_43470("[pdbmod] File not found: " + file.getAbsolutePath()),
                false);
            return;
        }

        try {
            // The cache key is the file name only. A file edited on disk keeps its old grid, and
            // the cached grid object is shared by every later preview of that name.
            VoxelGrid grid = CACHE.get(fileName);
            if (grid == null) {
                PdbParser.Molecule molecule = PdbParser.parse(file);
                // Returns before caching, so an empty file is parsed again next time. voxelize is
                // therefore never given zero atoms from here.
                if (molecule.atomCount() == 0) {
                    player.method_7353(
                        class_2561.method_43470("[pdbmod] No atoms found in " + fileName),
                        false);
                    return;
                }
                grid = voxelize(molecule, DEFAULT_VOXEL);
                CACHE.put(fileName, grid);
            }

            // The preview starts two blocks along +X from the player's block, and grid cell
            // (0,0,0) lands there.
            class_2338 origin = player.method_24515().method_10069(2, 0, 0);
            PENDING.grid = grid;
            PENDING.fileName = fileName;
            PENDING.ox = origin.method_10263();
            PENDING.oy = origin.method_10264();
            PENDING.oz = origin.method_10260();
            PENDING.rotation = 0;
            PENDING.active = true;

            player.method_7353(
                class_2561.method_43470("[pdbmod] Previewing " + fileName
                    + " (" + grid.cells.size() + " atom blocks, "
                    + grid.pockets.size() + " pocket blocks, "
                    + grid.sx + "x" + grid.sy + "x" + grid.sz + "). "
                    + "Arrows=move, PgUp/PgDn=up-down, R=rotate, Enter=place, Backspace=cancel."),
                false);

        } catch (Throwable t) {
            // PENDING is not touched on failure, so any preview already active stays active.
            player.method_7353(
                class_2561.method_43470("[pdbmod] Failed to load " + fileName + ": " + t.getMessage()),
                false);
            PdbModClient.LOGGER.error("[pdbmod] preview error", t);
        }
    }

    public static boolean isPreviewActive() { return PENDING.active; }

    public static void movePreview(int dx, int dy, int dz) {
        // No bounds are applied, and the offset can move anywhere in world coordinates.
        if (!PENDING.active) return;
        PENDING.ox += dx;
        PENDING.oy += dy;
        PENDING.oz += dz;
    }

    public static void rotatePreview() {
        if (!PENDING.active) return;
        // Wraps 3 back to 0, keeping rotation in the 0..3 range that rotateY expects.
        PENDING.rotation = (PENDING.rotation + 1) & 3;
    }

    public static void cancelPreview(class_310 mc) {
        if (!PENDING.active) return;
        // Only the flag is cleared. The grid and file name stay in PENDING, and the cancel message
        // uses the file name.
        PENDING.active = false;
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(
                class_2561.method_43470("[pdbmod] Placement cancelled: " + PENDING.fileName), false);
        }
    }

    /** Write the previewed structure to the world and exit preview mode. */
    public static void confirmPreview(class_310 mc) {
        if (!PENDING.active) return;
        VoxelGrid grid = PENDING.grid;
        class_1937 world = resolveWorld(mc);
        int rot = PENDING.rotation;
        int ox = PENDING.ox, oy = PENDING.oy, oz = PENDING.oz;

        // Atoms first, then pockets.
        Runnable place = () -> {
            for (Cell c : grid.cells) {
                int[] r = rotateY(c.x, c.z, rot);
                world.method_8501(
                    new class_2338(ox + r[0], oy + c.y, oz + r[1]),
                    c.block.method_9564());
            }
            for (Cell c : grid.pockets) {
                int[] r = rotateY(c.x, c.z, rot);
                world.method_8501(
                    new class_2338(ox + r[0], oy + c.y, oz + r[1]),
                    c.block.method_9564());
            }
        };
        // A server world belongs to the integrated server's thread, so its blocks are set there.
        if (world instanceof class_3218) mc.method_1576().execute(place);
        else place.run();
        if (mc.field_1724 != null)
            mc.field_1724.method_7353(
                class_2561.method_43470("[pdbmod] Placed " + PENDING.fileName
                    + " — " + grid.cells.size() + " atom blocks, "
                    + grid.pockets.size() + " pocket blocks."), false);
        // Cleared only after every block is written, or handed to the server's thread. The grid
        // remains referenced until the next startPreview replaces it.
        PENDING.active = false;
    }

    /** Per-tick wireframe render while the preview is active. */
    public static void tickPreview(class_310 mc) {
        if (!PENDING.active) return;
        if (mc.field_1687 == null) return;
        // Particles spawn on ticks where the counter is a multiple of 4. The mask stays correct
        // after the int wraps, because 2^32 is divisible by 4.
        if ((tickCounter++ & 0x3) != 0) return; // only every fourth tick

        // Draw a simple world-space wireframe of the bounding box using particles.
        VoxelGrid grid = PENDING.grid;
        int rot = PENDING.rotation;
        int ox = PENDING.ox, oy = PENDING.oy, oz = PENDING.oz;

        // Aqua for the hologram outline so it reads at a glance.
        int color = 0x55FFEE;

        class_638 world = mc.field_1687;
        for (int[] e : boxEdges(grid.sx, grid.sy, grid.sz)) {
            double ax = e[0], ay = e[1], az = e[2];
            double bx = e[3], by = e[4], bz = e[5];
            // One particle per block along each axis-aligned edge. An edge of length 6 gives 7
            // particles, and the minimum of 1 keeps k / steps from dividing by zero.
            int steps = Math.max(1, (int) Math.max(
                Math.max(Math.abs(bx - ax), Math.abs(by - ay)),
                Math.abs(bz - az)));
            for (int k = 0; k <= steps; k++) {
                double t = (double) k / steps;
                double x = ax + (bx - ax) * t;
                double y = ay + (by - ay) * t;
                double z = az + (bz - az) * t;

                // Apply rotation + translation in world space for the spawned particle.
                int[] r = rotateY((int) Math.round(x), (int) Math.round(z), rot);
                double wx = ox + r[0] + 0.5;
                double wy = oy + y + 0.5;
                double wz = oz + r[1] + 0.5;

                world.method_8406(new class_2390(color, 1.0f), wx, wy, wz, 0, 0, 0);
            }
        }
    }

    /** 12 edges of a box as pairs of (x,y,z) in local coordinates. */
    private static int[][] boxEdges(int sx, int sy, int sz) {
        // Corner index bits: bit 0 selects x, bit 1 selects y, bit 2 selects z. Each edge joins
        // two corners that differ in exactly one bit.
        int[][] corners = {
            {0,0,0},{sx,0,0},{0,sy,0},{sx,sy,0},
            {0,0,sz},{sx,0,sz},{0,sy,sz},{sx,sy,sz},
        };
        int[][] edge = {
            {0,1},{0,2},{1,3},{2,3},
            {4,5},{4,6},{5,7},{6,7},
            {0,4},{1,5},{2,6},{3,7},
        };
        int[][] out = new int[edge.length][];
        for (int i = 0; i < edge.length; i++) {
            int[] a = corners[edge[i][0]];
            int[] b = corners[edge[i][1]];
            out[i] = new int[] {a[0], a[1], a[2], b[0], b[1], b[2]};
        }
        return out;
    }

    /** Rotate (x,z) by 90*k degrees about the Y axis. */
    private static int[] rotateY(int x, int z, int k) {
        // Normalises k into 0..3, including negative k. Example: k = 1 maps (2, 0) to (0, -2).
        switch ((k % 4 + 4) % 4) {
            case 0: return new int[] { x, z };
            case 1: return new int[] { z, -x };
            case 2: return new int[] { -x, -z };
            case 3: return new int[] { -z, x };
            default: return new int[] { x, z };
        }
    }

    /** Scan the PDB folder if no files are known yet. */
    private static void scanIfNeeded() {
        if (PdbModClient.AVAILABLE_PDBS.isEmpty()) PdbModClient.scanFolder();
    }

    private static class_1937 resolveWorld(class_310 mc) {
        class_638 clientWorld = mc.field_1687;
        if (mc.method_1576() != null && mc.method_1576().method_3806()) {
            for (class_3218 sw : mc.method_1576().method_3738()) {
                // == compares the method_40134 values by reference to pick the matching server
                // world.
                if (sw.method_40134() == clientWorld.method_40134()) return sw;
            }
        }
        // Fallback: the client world.
        return clientWorld;
    }

    // ---- Voxelization -------------------------------------------------------

    /**
     * Convert atoms to blocks.
     *
     * Every voxel whose centre lies within the radius of its nearest atom
     * becomes a block coloured by that atom's element. Enclosed empty voxels
     * are then marked as pockets.
     */
    public static VoxelGrid voxelize(PdbParser.Molecule mol, double voxelSize) {
        List<PdbParser.Atom> atoms = mol.atoms;
        int n = atoms.size();

        // Bounding box with 1.5 Å padding so voxels don't clip the edges.
        float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY, minZ = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY, maxZ = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            PdbParser.Atom a = atoms.get(i);
            if (a.x < minX) minX = a.x;
            if (a.y < minY) minY = a.y;
            if (a.z < minZ) minZ = a.z;
            if (a.x > maxX) maxX = a.x;
            if (a.y > maxY) maxY = a.y;
            if (a.z > maxZ) maxZ = a.z;
        }
        float pad = 1.5f;
        minX -= pad; minY -= pad; minZ -= pad;
        maxX += pad; maxY += pad; maxZ += pad;

        // One voxel becomes one block. Example: a 10 Å span plus 3 Å of padding at 0.5 Å per voxel
        // gives ceil(13 / 0.5) = 26 blocks.
        int sx = Math.max(1, (int) Math.ceil((maxX - minX) / voxelSize));
        int sy = Math.max(1, (int) Math.ceil((maxY - minY) / voxelSize));
        int sz = Math.max(1, (int) Math.ceil((maxZ - minZ) / voxelSize));

        VoxelGrid grid = new VoxelGrid(sx, sy, sz);
        grid.voxelSize = voxelSize;
        grid.ox = minX; grid.oy = minY; grid.oz = minZ;

        // Cell size of the spatial hash, in Ångström.
        final float hashCellSize = 1.0f;

        // We keep a hash of atoms by cell for the nearest-atom search.
        HashMap<Long, List<Integer>> cellBuckets = new HashMap<>();
        for (int i = 0; i < n; i++) {
            PdbParser.Atom a = atoms.get(i);
            long key = packKey(
                (int) Math.floor((a.x - minX) / hashCellSize),
                (int) Math.floor((a.y - minY) / hashCellSize),
                (int) Math.floor((a.z - minZ) / hashCellSize));
            cellBuckets.computeIfAbsent(key, k -> new ArrayList<>(4)).add(i);
        }

        // Precompute grid-center coordinates per axis.
        double[] cx = new double[sx], cy = new double[sy], cz = new double[sz];
        for (int i = 0; i < sx; i++) cx[i] = minX + (i + 0.5) * voxelSize;
        for (int i = 0; i < sy; i++) cy[i] = minY + (i + 0.5) * voxelSize;
        for (int i = 0; i < sz; i++) cz[i] = minZ + (i + 0.5) * voxelSize;

        // Search radius in hash cells, large enough to reach the largest atom radius.
        float maxAtomRadius = 0f;
        for (int i = 0; i < n; i++) if (atoms.get(i).radius > maxAtomRadius) maxAtomRadius = atoms.get(i).radius;
        // The +1 covers a voxel centre sitting anywhere inside its hash cell. Example: a largest
        // radius of 1.7 Å gives ceil(1.7) + 1 = 3, so each voxel scans 7 x 7 x 7 = 343 buckets.
        int rCells = (int) Math.ceil(maxAtomRadius / hashCellSize) + 1;

        // Fill the grid — only voxels that are actually inside some atom get blocks.
        boolean[] occupied = new boolean[sx * sy * sz];
        for (int gx = 0; gx < sx; gx++) {
            for (int gy = 0; gy < sy; gy++) {
                for (int gz = 0; gz < sz; gz++) {
                    double wx = cx[gx], wy = cy[gy], wz = cz[gz];
                    // Find the nearest atom to this voxel center.
                    int bestAtom = -1;
                    double bestD2 = Double.POSITIVE_INFINITY;
                    // Voxel centres are never below minX, so this index is never negative. It can
                    // still reach the neighbouring buckets at -1, which are simply absent.
                    int hcx = (int) Math.floor((wx - minX) / hashCellSize);
                    int hcy = (int) Math.floor((wy - minY) / hashCellSize);
                    int hcz = (int) Math.floor((wz - minZ) / hashCellSize);
                    for (int dx = -rCells; dx <= rCells; dx++) {
                        for (int dy = -rCells; dy <= rCells; dy++) {
                            for (int dz = -rCells; dz <= rCells; dz++) {
                                List<Integer> bucket = cellBuckets.get(
                                    packKey(hcx + dx, hcy + dy, hcz + dz));
                                if (bucket == null) continue;
                                for (int ai : bucket) {
                                    PdbParser.Atom a = atoms.get(ai);
                                    double dvx = wx - a.x, dvy = wy - a.y, dvz = wz - a.z;
                                    double d2 = dvx * dvx + dvy * dvy + dvz * dvz;
                                    if (d2 < bestD2) { bestD2 = d2; bestAtom = ai; }
                                }
                            }
                        }
                    }
                    // Inside a real atom? Paint. Otherwise it stays empty;
                    // cavities are resolved in the second pass below.
                    if (bestAtom >= 0) {
                        PdbParser.Atom ba = atoms.get(bestAtom);
                        // Only the nearest atom's radius is tested. A voxel closer to a small atom
                        // than to a larger one that would cover it stays empty.
                        if (bestD2 <= ba.radius * ba.radius) {
                            grid.cells.add(new Cell(gx, gy, gz, elementToWool(ba.element)));
                            // Flat index with z fastest. detectPockets and rayHitsOccupied must
                            // use this exact layout.
                            occupied[(gx * sy + gy) * sz + gz] = true;
                        }
                    }
                }
            }
        }

        // Second pass: empty voxels enclosed by filled ones get a "pocket
        // marker" block. A voxel counts as enclosed along an axis if rays in
        // both directions hit a filled voxel within POCKET_SCAN_VOXELS cells.
        detectPockets(grid, occupied);

        return grid;
    }

    /** Mark empty voxels that are enclosed along enough axes as pockets. */
    private static void detectPockets(VoxelGrid grid, boolean[] occupied) {
        int sx = grid.sx, sy = grid.sy, sz = grid.sz;
        final int[][] dirs = {
            {1,0,0},{0,1,0},{0,0,1},{1,1,1},{1,1,-1},{1,-1,1},{1,-1,-1}
        };
        for (int gx = 0; gx < sx; gx++) {
            for (int gy = 0; gy < sy; gy++) {
                for (int gz = 0; gz < sz; gz++) {
                    // Pockets are only ever empty voxels, so the pocket list never shares a cell
                    // with the atom list.
                    if (occupied[(gx * sy + gy) * sz + gz]) continue;
                    int enclosed = 0;
                    for (int[] d : dirs) {
                        boolean forward = rayHitsOccupied(occupied, sx, sy, sz, gx, gy, gz, d[0], d[1], d[2]);
                        boolean backward = rayHitsOccupied(occupied, sx, sy, sz, gx, gy, gz, -d[0], -d[1], -d[2]);
                        if (forward && backward) enclosed++;
                    }
                    // Needs 5 of the 7 axes enclosed on both sides. A ray that leaves the grid
                    // before hitting an atom voxel counts as open, so voxels near the padded
                    // border seldom qualify.
                    if (enclosed >= POCKET_MIN_ENCLOSED_DIRS) {
                        // Visual marker for "pocket interior".
                        grid.pockets.add(new Cell(gx, gy, gz, class_2246.field_10271));
                    }
                }
            }
        }
    }

    private static boolean rayHitsOccupied(boolean[] occupied, int sx, int sy, int sz,
                                           int x, int y, int z, int dx, int dy, int dz) {
        int cx = x, cy = y, cz = z;
        // Steps one cell at a time along d, so diagonal rays advance one on each axis and reach
        // farther than axial ones.
        for (int step = 1; step <= POCKET_SCAN_VOXELS; step++) {
            cx += dx; cy += dy; cz += dz;
            if (cx < 0 || cx >= sx || cy < 0 || cy >= sy || cz < 0 || cz >= sz) return false;
            if (occupied[(cx * sy + cy) * sz + cz]) return true;
        }
        return false;
    }

    private static long packKey(int x, int y, int z) {
        // Each axis keeps its low 21 bits, so a negative hash index such as -1 wraps to 0x1FFFFF
        // instead of spilling into a neighbour's bits. Keys stay distinct while indices lie within
        // 21 bits, far beyond any padded molecule at one Ångström per cell.
        return ((long)(x & 0x1FFFFF) << 42) | ((long)(y & 0x1FFFFF) << 21) | (z & 0x1FFFFF);
    }

    // ---- Element ↔ block colour ---------------------------------------------

    /**
     * Map an element symbol to a wool colour. This gives a very readable
     * approximation of the molecule's composition.
     */
    public static class_2248 elementToWool(String element) {
        if (element == null) return class_2246.field_10423;
        // Case-insensitive match. Several elements share one block, and null falls back to the
        // same block as unknown symbols, so a colour does not identify a single element.
        switch (element.toUpperCase()) {
            case "H":  return class_2246.field_10446;
            case "C":  return class_2246.field_10222;
            case "N":  return class_2246.field_10514;
            case "O":  case "BR": return class_2246.field_10314;
            case "F":  case "CL": return class_2246.field_10028;
            case "P":  return class_2246.field_10095;
            case "S":  return class_2246.field_10490;
            case "I":  return class_2246.field_10259;
            case "NA": return class_2246.field_10215;
            case "MG": case "CA": return class_2246.field_10028;
            case "K":  return class_2246.field_10259;
            case "FE": case "CU": return class_2246.field_10095;
            case "ZN": case "MN": return class_2246.field_10222;
            default:   return class_2246.field_10423;
        }
    }

    // ---- Types --------------------------------------------------------------

    /** 3D block payload: grid size, origin, atom cells and pocket cells. */
    public static final class VoxelGrid {
        public final int sx, sy, sz;
        public double voxelSize;
        /**
         * Records where the voxel grid starts in the molecule's coordinate space, before the
         * padding-shifted origin is rotated or placed.
         */
        public double ox, oy, oz;       // molecule-space origin of grid cell (0,0,0)
        /**
         * Atom cells and pocket cells are kept in separate lists, so confirmPreview can place all
         * atoms before any pockets.
         */
        public final List<Cell> cells = new ArrayList<>();
        public final List<Cell> pockets = new ArrayList<>();

        public VoxelGrid(int sx, int sy, int sz) {
            this.sx = sx; this.sy = sy; this.sz = sz;
        }
    }

    public static final class Cell {
        public final int x, y, z;
        public final class_2248 block;
        public Cell(int x, int y, int z, class_2248 b) { this.x = x; this.y = y; this.z = z; this.block = b; }
    }
}
