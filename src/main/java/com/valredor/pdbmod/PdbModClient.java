/*
 * Sets up the client side of the molecule preview: at start-up it makes sure the pdbmod folder
 * under the game directory exists, scans it for .pdb and .ent file names, registers eleven key
 * bindings, and registers a /pdb command tree. The shared AVAILABLE_PDBS list is the hub.
 * scanFolder refills it, and the spawn key fallback, the command suggestions, /pdb list and the
 * picker screen all read it. A tick handler turns key presses into calls on MoleculeRenderer,
 * which owns the preview state. Commands and keys only forward names and offsets to it.
 */
package com.valredor.pdbmod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_7157;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * pdb_mod — client entrypoint.
 * <p>Creates a {@code pdbmod} sub-folder under the game directory and lets
 * the player place .pdb / .ent files there. Listed via a keybind or /pdb list,
 * and previewable via /pdb spawn &lt;name&gt;.
 */
public final class PdbModClient implements ClientModInitializer {

    public static final String MOD_ID = "pdbmod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Resolved once at class load from the game directory and named after MOD_ID, so changing
     * MOD_ID also moves the folder and renames the logger.
     */
    public static final File PDB_FOLDER = new File(FabricLoader.getInstance().getGameDir().toFile(), MOD_ID);
    /**
     * Holds bare file names without paths, sorted case-insensitively. scanFolder clears and
     * refills this same instance, so any code that keeps the reference, such as the picker, sees
     * later scans.
     */
    public static final List<String> AVAILABLE_PDBS = new ArrayList<>();

    /**
     * These fields stay null until onInitializeClient assigns them. The tick handler that reads
     * them is registered only after every assignment.
     */
    private static class_304 listKey;
    private static class_304 spawnKey;
    private static class_304 moveNorthKey;
    private static class_304 moveSouthKey;
    private static class_304 moveWestKey;
    private static class_304 moveEastKey;
    private static class_304 moveUpKey;
    private static class_304 moveDownKey;
    private static class_304 rotateKey;
    private static class_304 confirmKey;
    private static class_304 cancelKey;

    @Override
    public void onInitializeClient() {
        LOGGER.info("[pdbmod] initialising pdb_mod client");

        // If mkdirs fails, nothing is logged. The scan that follows then leaves the list empty,
        // because the path is not a directory.
        if (!PDB_FOLDER.exists()) {
            if (PDB_FOLDER.mkdirs()) {
                LOGGER.info("[pdbmod] created folder {}", PDB_FOLDER.getAbsolutePath());
            }
        }
        // Scanned once here, so the spawn key, suggestions and /pdb list know the files already there.
        scanFolder();

        // Every binding shares the same two constants and differs only in its translation key and
        // its GLFW default key (P, O, the arrows, Page Up/Down, R, Enter, Backspace).
        listKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.list", class_3675.class_307.field_1668, GLFW.GLFW_KEY_P, class_304.class_11900.field_62556));

        spawnKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.spawn", class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, class_304.class_11900.field_62556));

        moveNorthKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.move_north", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UP, class_304.class_11900.field_62556));
        moveSouthKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.move_south", class_3675.class_307.field_1668, GLFW.GLFW_KEY_DOWN, class_304.class_11900.field_62556));
        moveWestKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.move_west", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT, class_304.class_11900.field_62556));
        moveEastKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.move_east", class_3675.class_307.field_1668, GLFW.GLFW_KEY_RIGHT, class_304.class_11900.field_62556));
        moveUpKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.move_up", class_3675.class_307.field_1668, GLFW.GLFW_KEY_PAGE_UP, class_304.class_11900.field_62556));
        moveDownKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.move_down", class_3675.class_307.field_1668, GLFW.GLFW_KEY_PAGE_DOWN, class_304.class_11900.field_62556));
        rotateKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.rotate", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, class_304.class_11900.field_62556));
        confirmKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.confirm", class_3675.class_307.field_1668, GLFW.GLFW_KEY_ENTER, class_304.class_11900.field_62556));
        cancelKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pdbmod.cancel", class_3675.class_307.field_1668, GLFW.GLFW_KEY_BACKSPACE, class_304.class_11900.field_62556));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player, the handler does nothing at all, including the "no files" message
            // that is sent through field_1724.
            if (client.field_1724 == null) return;
            while (listKey.method_1436()) client.method_1507(new PdbPickerScreen());
            // Each while loop handles every queued press one at a time, so pressing the spawn key
            // twice within one tick starts a preview twice.
            while (spawnKey.method_1436()) {
                // LAST_CHOSEN is set only by the picker's Spawn button. A /pdb spawn command does
                // not change which file this key falls back to.
                String chosen = PdbPickerScreen.LAST_CHOSEN;
                // Fallback order is the last picker choice, then the first scanned name. The list
                // is as the last scan left it (at start-up, the picker, /pdb scan or /pdb list), and
                // this key only reports the folder path while it is empty.
                if (chosen == null && !AVAILABLE_PDBS.isEmpty()) chosen = AVAILABLE_PDBS.get(0);
                if (chosen != null) MoleculeRenderer.startPreview(client, chosen);
                else client.field_1724.method_7353(class_2561.method_43470("[pdbmod] No PDB files found in " + PDB_FOLDER.getAbsolutePath()), false);
            }
            // Move, rotate, confirm and cancel bindings are polled every tick, so no press waits for
            // a later preview; each action does nothing while no preview is active.
            // North is -Z, east +X and up +Y, one unit per call.
            while (moveNorthKey.method_1436()) MoleculeRenderer.movePreview(0, 0, -1);
            while (moveSouthKey.method_1436()) MoleculeRenderer.movePreview(0, 0, 1);
            while (moveWestKey.method_1436()) MoleculeRenderer.movePreview(-1, 0, 0);
            while (moveEastKey.method_1436()) MoleculeRenderer.movePreview(1, 0, 0);
            while (moveUpKey.method_1436()) MoleculeRenderer.movePreview(0, 1, 0);
            while (moveDownKey.method_1436()) MoleculeRenderer.movePreview(0, -1, 0);
            while (rotateKey.method_1436()) MoleculeRenderer.rotatePreview();
            while (confirmKey.method_1436()) MoleculeRenderer.confirmPreview(client);
            while (cancelKey.method_1436()) MoleculeRenderer.cancelPreview(client);
            // Runs after this tick's move, rotate, confirm and cancel calls, so it sees their
            // result. For example, after a cancel it is skipped if the preview is then inactive.
            if (MoleculeRenderer.isPreviewActive()) {
                MoleculeRenderer.tickPreview(client);
            }
        });

        ClientCommandRegistrationCallback.EVENT.register(this::registerCommands);
    }

    /**
     * Suggestions come from the list as it currently stands, with no rescan, so they name the files
     * found by the last scan.
     */
    private final SuggestionProvider<FabricClientCommandSource> pdbSuggestions =
            (context, builder) -> class_2172.method_9265(AVAILABLE_PDBS, builder);

    /**
     * Builds /pdb with the subcommands scan, list, open, spawn <name> and folder. Each executor
     * returns 1 and reports through feedback messages rather than by throwing.
     */
    private void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher,
                                  class_7157 buildContext) {
        dispatcher.register(ClientCommandManager.literal("pdb")
                .then(ClientCommandManager.literal("scan")
                        .executes(context -> {
                            // Always rescans, so the count in the message reflects the folder as
                            // it is now.
                            scanFolder();
                            context.getSource().sendFeedback(class_2561.method_43470(
                                    "[pdbmod] Scanned " + PDB_FOLDER.getAbsolutePath() + " — found "
                                            + AVAILABLE_PDBS.size() + " PDB file(s)."));
                            return 1;
                        }))
                .then(ClientCommandManager.literal("list")
                        .executes(context -> {
                            // Rescans only when the list is empty, so a non-empty list can be
                            // stale. For example, if the list holds only a.pdb and b.pdb is added
                            // later, this prints only a.pdb until /pdb scan or the picker rescans.
                            if (AVAILABLE_PDBS.isEmpty()) scanFolder();
                            if (AVAILABLE_PDBS.isEmpty()) {
                                context.getSource().sendFeedback(class_2561.method_43470(
                                        "[pdbmod] No PDB files in " + PDB_FOLDER.getAbsolutePath()));
                            } else {
                                StringBuilder sb = new StringBuilder("[pdbmod] Available molecules:");
                                // Names are joined with single spaces on one line after the
                                // prefix.
                                for (String s : AVAILABLE_PDBS) sb.append(' ').append(s);
                                context.getSource().sendFeedback(class_2561.method_43470(sb.toString()));
                            }
                            return 1;
                        }))
                .then(ClientCommandManager.literal("open")
                        .executes(context -> {
                            // Opening the picker also rescans the folder, because the screen's
                            // init calls scanFolder.
                            context.getSource().getClient().method_1507(new PdbPickerScreen());
                            return 1;
                        }))
                .then(ClientCommandManager.literal("spawn")
                        .then(ClientCommandManager.argument("name", StringArgumentType.string())
                                .suggests(pdbSuggestions)
                                .executes(context -> {
                                    // StringArgumentType.string() takes a single unquoted word or
                                    // a quoted string, so a name containing spaces must be quoted,
                                    // as in /pdb spawn "my protein.pdb".
                                    String name = StringArgumentType.getString(context, "name");
                                    // The name is passed to startPreview as typed and is not
                                    // checked against AVAILABLE_PDBS.
                                    MoleculeRenderer.startPreview(context.getSource().getClient(), name);
                                    return 1;
                                })))
                .then(ClientCommandManager.literal("folder")
                        .executes(context -> {
                            context.getSource().sendFeedback(class_2561.method_43470(
                                    "[pdbmod] Drop .pdb / .ent files into: " + PDB_FOLDER.getAbsolutePath()));
                            return 1;
                        }))
        );
    }

    /** Re-scan the pdbmod folder and refresh the list of found PDB files. */
    public static void scanFolder() {
        // The list is cleared first, so a missing folder or a failed listing leaves it empty
        // rather than holding the previous scan.
        AVAILABLE_PDBS.clear();
        if (!PDB_FOLDER.isDirectory()) return;
        // The filter checks only the lower-cased name, so "X.PDB" and "y.Ent" both match.
        // listFiles applies it to subdirectories as well, so a directory named like a PDB file
        // would also be listed.
        File[] files = PDB_FOLDER.listFiles((dir, name) -> {
            String l = name.toLowerCase();
            return l.endsWith(".pdb") || l.endsWith(".ent");
        });
        // listFiles returns null when the directory cannot be read, and the list then stays empty.
        if (files == null) return;
        // The case-insensitive order decides the spawn key's fallback at index 0. For example,
        // "b.pdb", "A.ent" and "c.pdb" sort to A.ent, b.pdb, c.pdb, so A.ent is used.
        Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (File f : files) AVAILABLE_PDBS.add(f.getName());
        // Logged only when a listing succeeded. The early returns above skip this line.
        LOGGER.info("[pdbmod] scan: {} file(s) in {}", AVAILABLE_PDBS.size(), PDB_FOLDER.getAbsolutePath());
    }
}
