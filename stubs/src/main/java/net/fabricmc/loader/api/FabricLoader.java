// Stand-in for Fabric Loader: the game directory, and loading each client mod on the classpath from its
// fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

public final class FabricLoader {

    /** System property naming the game directory; the working directory when it is not set. */
    public static final String GAME_DIR_PROPERTY = "gameDir";

    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty(GAME_DIR_PROPERTY, "")).toAbsolutePath(); }

    /**
     * Creates the class named under {@code entrypoints.client} of every fabric.mod.json on the classpath
     * and calls its onInitializeClient, then hands the dispatcher to the registered client-command
     * callbacks.
     */
    public void loadClientMods(CommandDispatcher<FabricClientCommandSource> dispatcher) throws Exception {
        ClassLoader loader = FabricLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    Class<?> type = Class.forName(entrypoint.getAsString(), true, loader);
                    ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners) {
            callback.register(dispatcher, new class_7157());
        }
    }
}
