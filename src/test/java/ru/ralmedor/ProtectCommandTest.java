package ru.ralmedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Client;

class ProtectCommandTest {
    /**
     * Relative to the working directory, which is also where the FabricLoader stub puts the config
     * folder, so the test reads the file the mod writes.
     */
    private static final Path CONFIG = Path.of("config", "nameprotect.json");
    private static final List<String> MOD = List.of("ru.ralmedor.NameProtectClient");

    private CommandDispatcher<FabricClientCommandSource> dispatcher;
    private final List<String> feedback = new ArrayList<>();

    @BeforeEach
    void startWithNoFile() throws Exception {
        // Deleting first makes every test start without a file, and start() then expects startup
        // to create one holding an empty object.
        Files.deleteIfExists(CONFIG);
        dispatcher = Client.start(MOD);
    }

    private int run(String command) throws CommandSyntaxException {
        feedback.clear();
        // The source is a lambda that records each feedback message as a plain string; the
        // returned int is the command's result, which the tests compare (1 for set, the rule count
        // for list, 0 for a missing remove).
        return dispatcher.execute("nameprotect " + command, message -> feedback.add(message.getString()));
    }

    private static Map<?, ?> file() throws Exception {
        // Parsing into a map compares contents regardless of key order or formatting.
        return new Gson().fromJson(Files.readString(CONFIG), Map.class);
    }

    @Test
    void start() throws Exception {
        assertEquals(Map.of(), file());
        run("list");
        assertEquals(List.of("§e[NameProtect] empty"), feedback);

        // A mixed-case key, a blank key and a null value: after restarting, only the lower-cased
        // valid rule may remain.
        Files.writeString(CONFIG, "{\"Admin\": \"Player\", \"\": \"x\", \"hack\": null}");
        Client.start(MOD);
        assertEquals(Map.of("admin", "Player"), ProtectConfig.all());
    }

    @Test
    void setListRemove() throws Exception {
        // The last argument takes the rest of the line, so 'Big Boss' keeps its space.
        assertEquals(1, run("set Admin Big Boss"));
        assertEquals(List.of("§a[NameProtect] §f'Admin' §7→ §f'Big Boss'"), feedback);
        run("set hack X");
        assertEquals(Map.of("admin", "Big Boss", "hack", "X"), file());
        assertEquals(2, run("list"));
        assertEquals("§e[NameProtect] 2 rule(s):", feedback.get(0));
        // containsAll instead of equals because the order of the rule lines after the header is
        // not fixed.
        assertTrue(feedback.containsAll(List.of("§7- §fadmin §8→ §fBig Boss", "§7- §fhack §8→ §fX")));

        // Removal ignores case: ADMIN removes the stored key admin.
        assertEquals(1, run("remove ADMIN"));
        run("remove hack");
        assertEquals(Map.of(), file());
        run("list");
        assertEquals(List.of("§e[NameProtect] empty"), feedback);
        assertEquals(0, run("remove nobody"));
        assertEquals(List.of("§c[NameProtect] rule not found: §f'nobody'"), feedback);
    }

    @Test
    void reload() throws Exception {
        run("set a b");
        // The file is changed behind the mod's back; reload must replace the in-memory rules with
        // the file's, dropping a → b.
        Files.writeString(CONFIG, "{\"c\": \"d\"}");
        run("reload");
        assertEquals(List.of("§a[NameProtect] reloaded (1 rules)"), feedback);
        assertEquals(Map.of("c", "d"), ProtectConfig.all());
        // With invalid JSON, reload must leave no rules and must not overwrite the broken file.
        Files.writeString(CONFIG, "{oops");
        run("reload");
        assertEquals(Map.of(), ProtectConfig.all());
        assertEquals("{oops", Files.readString(CONFIG));
    }

    @Test
    void clear() throws Exception {
        run("set a b");
        run("set c d");
        run("clear");
        assertEquals(List.of("§a[NameProtect] cleared 2 rule(s)"), feedback);
        assertEquals(Map.of(), ProtectConfig.all());
        assertEquals(Map.of(), file());
    }
}
