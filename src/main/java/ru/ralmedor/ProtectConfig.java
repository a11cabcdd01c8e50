/*
 * Keeps word-to-replacement rules in a static concurrent map keyed by the lowercased word, mirrors
 * them to a pretty-printed JSON file in the Fabric config directory, and rewrites strings with
 * them. load and save are synchronized with each other; set and remove change the map, drop that
 * key's cached pattern, then save. filter compiles one literal, case-insensitive pattern per key
 * on first use and reuses it from the cache.
 */
package ru.ralmedor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Конфиг: Map часть_слова → заменяющий_текст.
 *
 * <p>Хранение: <code>config/nameprotect.json</code></p>
 * <p>Формат: {@code {"админ": "Player", "хакер": "Игрок"}}</p>
 *
 * <p>Для скорости скомпилированные Pattern кэшируются (case-insensitive,
 * word-boundary не используем — ищет как подстроку).</p>
 */
public final class ProtectConfig {

    private static final Path PATH = FabricLoader.getInstance()
        .getConfigDir().resolve("nameprotect.json");
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();
    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, String>>() {}.getType();

    private static final Map<String, String> rules = new ConcurrentHashMap<>();
    /**
     * Shares its keys with rules; entries are created lazily by filter and discarded on load, set
     * and remove.
     */
    private static final Map<String, Pattern> patternCache = new ConcurrentHashMap<>();

    private ProtectConfig() {}

    // ---------- Load / save ----------

    public static synchronized void load() {
        rules.clear();
        patternCache.clear();
        // With no file yet, an empty map is written so the file exists for manual editing.
        if (!Files.exists(PATH)) {
            save();
            return;
        }
        try (Reader r = Files.newBufferedReader(PATH)) {
            Map<String, String> loaded = GSON.fromJson(r, MAP_TYPE);
            // Gson returns null for an empty file, which leaves the rule set empty.
            if (loaded != null) {
                loaded.forEach((k, v) -> {
                    // Null or empty keys and null values are skipped; keys differing only in case
                    // collapse to one entry, with the later one in the file winning.
                    if (k != null && !k.isEmpty() && v != null) {
                        rules.put(k.toLowerCase(Locale.ROOT), v);
                    }
                });
            }
        } catch (Exception e) {
            // A failed read leaves the rules cleared and does not rewrite the file.
            NameProtectClient.LOGGER.error("[NameProtect] config load failed", e);
        }
    }

    public static synchronized void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer w = Files.newBufferedWriter(PATH)) {
                // Order in the written file follows the concurrent map's iteration, not the order
                // rules were added.
                GSON.toJson(new LinkedHashMap<>(rules), MAP_TYPE, w);
            }
        } catch (Exception e) {
            NameProtectClient.LOGGER.error("[NameProtect] config save failed", e);
        }
    }

    // ---------- CRUD ----------

    public static void set(String word, String replacement) {
        String key = word.toLowerCase(Locale.ROOT);
        rules.put(key, replacement);
        patternCache.remove(key);
        save();
    }

    public static boolean remove(String word) {
        String key = word.toLowerCase(Locale.ROOT);
        boolean removed = rules.remove(key) != null;
        patternCache.remove(key);
        // The file is written only when a rule was actually present.
        if (removed) save();
        return removed;
    }

    public static Map<String, String> all() {
        // The view is read-only but live, so it reflects later changes.
        return Collections.unmodifiableMap(rules);
    }

    // ---------- Filter ----------

    /**
     * Применяет все правила к строке (case-insensitive substring replace).
     */
    public static String filter(String input) {
        if (input == null || input.isEmpty() || rules.isEmpty()) return input;
        String out = input;
        // Rules run one after another on the running result, so text inserted by one rule can be
        // matched by a later one; e.g. rule "adm"→"X" turns "Admin" into "Xin".
        for (var e : rules.entrySet()) {
            Pattern p = patternCache.computeIfAbsent(e.getKey(),
                k -> Pattern.compile(Pattern.quote(k), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
            // quoteReplacement keeps any "$" or "\" in the replacement literal instead of treating
            // it as a group reference.
            out = p.matcher(out).replaceAll(Matcher.quoteReplacement(e.getValue()));
        }
        return out;
    }
}
