// Stand-in for the game client's own loop, played from a terminal: it makes the client with its player,
// world and integrated server, loads the mods through the stand-in loader, and turns each line a person
// types into a command, a key press, a tick or a click on the open screen, printing what the game shows.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.DoubleSummaryStatistics;
import java.util.IntSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class TerminalClient {

    public final class_310 client;
    public final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource source;
    /** The worlds that blocks may be set in, by the name the blocks line gives them. */
    private final Map<String, class_1937> worlds = new LinkedHashMap<>();
    private final PrintStream out;

    /** Joins a world standing at 0, 64, 0, with an integrated server or without one, and loads the mods. */
    public TerminalClient(boolean integratedServer, PrintStream out) throws Exception {
        this.out = out;
        Dimension overworld = new Dimension();
        class_3218 serverWorld = new class_3218(overworld);
        client = new class_310(integratedServer ? new IntegratedServer(List.of(serverWorld)) : null);
        client.field_1687 = new class_638(overworld);
        client.field_1724 = new class_746(new class_2338(0, 64, 0), line -> out.println("[chat] " + line));
        if (integratedServer) worlds.put("server world", serverWorld);
        worlds.put("client world", client.field_1687);
        source = new FabricClientCommandSource(client);
        FabricLoader.getInstance().loadClientMods(dispatcher);
    }

    /** Reads lines until the input ends or {@code quit}; {@code --no-server} joins without an integrated server. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        TerminalClient terminal = new TerminalClient(!List.of(args).contains("--no-server"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) terminal.handle(line);
    }

    /** Handles one typed line, then draws the screen if another one opened, or says that it closed. */
    public void handle(String line) {
        class_437 before = client.screen;
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
            } else if (words[0].equals("suggest")) {
                List<String> texts = dispatcher.getCompletionSuggestions(rest.replaceFirst("^/", ""), source).join().texts();
                out.println("[suggest] " + (texts.isEmpty() ? "(none)" : String.join(" ", texts)));
            } else if (words[0].equals("key")) {
                class_304 key = client.keyBindings.stream()
                        .filter(k -> k.translationKey.endsWith("." + rest)).findFirst().orElseThrow();
                key.press();
                tick();
            } else if (words[0].equals("tick")) {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) tick();
            } else if (words[0].equals("select") && client.screen != null) {
                select(Integer.parseInt(rest));
            } else if (words[0].equals("click") && client.screen != null) {
                client.screen.children.stream()
                        .filter(w -> w instanceof class_4185 b && b.label.getString().equals(rest))
                        .map(w -> (class_4185) w).findFirst().orElseThrow().press();
            } else if (line.equals("blocks")) {
                blocks();
            } else {
                out.println("[client] unknown line: " + line);
            }
        } catch (RuntimeException e) {
            out.println("[client] cannot do: " + line + " (" + e + ")");
        }
        if (client.screen == before) return;
        if (client.screen == null) {
            out.println("[screen] closed");
        } else {
            out.println("[screen] opened " + client.screen.getClass().getSimpleName());
            client.screen.method_25394(new class_332(out), 0, 0, 0);
        }
    }

    /** Runs a client command; an unknown or incomplete one is an error line in the chat. */
    private void command(String input) {
        try {
            dispatcher.execute(input, source);
        } catch (IllegalArgumentException e) {
            client.field_1724.method_7353(class_2561.method_43470(e.getMessage()), false);
        }
    }

    /** Selects row n, counted from 1, of the open screen's list. */
    private void select(int n) {
        for (Widget w : client.screen.children) {
            if (w instanceof class_4280<?> list) {
                list.select(n - 1);
                return;
            }
        }
        throw new IllegalStateException("no list on this screen");
    }

    /** One client tick; then a line for the particles it added, if any. */
    private void tick() {
        class_638 world = client.field_1687;
        world.particles.clear();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(client);
        if (world.particles.isEmpty()) return;
        DoubleSummaryStatistics x = new DoubleSummaryStatistics(), y = new DoubleSummaryStatistics(),
                z = new DoubleSummaryStatistics();
        TreeSet<String> colours = new TreeSet<>();
        for (class_638.Particle p : world.particles) {
            x.accept(p.x());
            y.accept(p.y());
            z.accept(p.z());
            colours.add(String.format("%06X", p.effect().color()));
        }
        out.printf("[particles] %d in colour %s from (%.1f, %.1f, %.1f) to (%.1f, %.1f, %.1f)%n",
                world.particles.size(), String.join(",", colours),
                x.getMin(), y.getMin(), z.getMin(), x.getMax(), y.getMax(), z.getMax());
    }

    /** For each world that blocks were set in: how many of each block, and their bounds. */
    private void blocks() {
        boolean any = false;
        for (Map.Entry<String, class_1937> world : worlds.entrySet()) {
            if (world.getValue().blocks.isEmpty()) continue;
            any = true;
            Map<String, Integer> counts = new TreeMap<>();
            IntSummaryStatistics x = new IntSummaryStatistics(), y = new IntSummaryStatistics(),
                    z = new IntSummaryStatistics();
            world.getValue().blocks.forEach((pos, state) -> {
                counts.merge(state.block().name, 1, Integer::sum);
                x.accept(pos.x());
                y.accept(pos.y());
                z.accept(pos.z());
            });
            out.printf("[blocks] %s: %s from (%d, %d, %d) to (%d, %d, %d)%n", world.getKey(), counts,
                    x.getMin(), y.getMin(), z.getMin(), x.getMax(), y.getMax(), z.getMax());
        }
        if (!any) out.println("[blocks] none");
    }
}
