/*
 * Builds the client-side command tree under the "nameprotect" root and hands it to the Brigadier
 * dispatcher. Each leaf lambda reads its arguments, calls the static rule store in ProtectConfig
 * and reports the outcome to the player as a chat message. The set, remove and clear branches rely
 * on ProtectConfig to write the JSON file, while reload replaces the in-memory rules with what is
 * on disk. Each lambda's integer return is passed back to Brigadier as the command result.
 */
package ru.ralmedor;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

/**
 * Клиентские команды:
 * <ul>
 *   <li><code>/nameprotect set &lt;слово&gt; &lt;замена&gt;</code> — добавить правило</li>
 *   <li><code>/nameprotect remove &lt;слово&gt;</code> — удалить правило</li>
 *   <li><code>/nameprotect list</code> — показать все</li>
 *   <li><code>/nameprotect reload</code> — перечитать конфиг</li>
 *   <li><code>/nameprotect clear</code> — удалить все правила (сохраняется на диск)</li>
 * </ul>
 */
public final class ProtectCommand {

    private ProtectCommand() {}

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("nameprotect")
            .then(ClientCommandManager.literal("set").then(ClientCommandManager.argument("word", StringArgumentType.word())
                .then(ClientCommandManager.argument("replacement", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        // "word" is parsed with StringArgumentType.word(), so it stops at the
                        // first space; "replacement" is greedy and takes the rest of the line,
                        // e.g. "/nameprotect set admin Some Player" maps admin to "Some Player".
                        String w = StringArgumentType.getString(ctx, "word");
                        String r = StringArgumentType.getString(ctx, "replacement");
                        // The key is stored lowercased, so the feedback below can show a different
                        // case than the stored rule.
                        ProtectConfig.set(w, r);
                        ctx.getSource()
                            .sendFeedback(class_2561.method_43470(
                                "§a[NameProtect] §f'" + w + "' §7→ §f'" + r + "'"));
                        return 1;
                    }))))
            .then(ClientCommandManager.literal("remove").then(ClientCommandManager.argument("word", StringArgumentType.word())
                .executes(ctx -> {
                    String w = StringArgumentType.getString(ctx, "word");
                    boolean ok = ProtectConfig.remove(w);
                    ctx.getSource()
                        .sendFeedback(class_2561.method_43470(ok
                            ? "§a[NameProtect] removed §f'" + w + "'"
                            : "§c[NameProtect] rule not found: §f'" + w + "'"));
                    // A missing rule yields 0 instead of 1, so callers reading the result can tell
                    // a no-op from a removal.
                    return ok ? 1 : 0;
                })))
            .then(ClientCommandManager.literal("list").executes(ctx -> {
                var all = ProtectConfig.all();
                var src = ctx.getSource();
                if (all.isEmpty()) {
                    src.sendFeedback(class_2561.method_43470("§e[NameProtect] empty"));
                    return 1;
                } else {
                    src.sendFeedback(class_2561.method_43470("§e[NameProtect] " + all.size() + " rule(s):"));
                    all.forEach((k, v) -> src.sendFeedback(
                        class_2561.method_43470("§7- §f" + k + " §8→ §f" + v)));
                }
                // The non-empty branch returns the rule count, while the empty branch above
                // returns 1, not 0.
                return all.size();
            }))
            .then(ClientCommandManager.literal("reload").executes(ctx -> {
                // load clears both the rules and the pattern cache before reading, so rules
                // deleted from the file disappear here too.
                ProtectConfig.load();
                ctx.getSource()
                    .sendFeedback(class_2561.method_43470(
                        "§a[NameProtect] reloaded (" + ProtectConfig.all().size() + " rules)"));
                return 1;
            }))
            .then(ClientCommandManager.literal("clear").executes(ctx -> {
                // The count is taken before removal so the message reports how many rules existed.
                int n = ProtectConfig.all().size();
                // удаляем все по очереди (ProtectConfig.remove сам сохраняет)
                ProtectConfig.all().keySet().stream().toList().forEach(ProtectConfig::remove);
                ctx.getSource()
                    .sendFeedback(class_2561.method_43470(
                        "§a[NameProtect] cleared " + n + " rule(s)"));
                return 1;
            }))
        );
    }
}
