package ru.ralmedor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NameProtect — заменяет заданные слова на заданный текст в отображаемых
 * в клиенте Minecraft никах игроков и таб-листе.
 *
 * <ul>
 *   <li>Подмена ника реализована mixin'ом в {@code PlayerEntity#getName()}</li>
 *   <li>Таб-лист — через mixin в {@code PlayerListEntry#getDisplayName()}</li>
 *   <li>{@link TextFilter#apply(net.minecraft.class_2561)} —
 *       рекурсивный обход Text-дерева с применением правил</li>
 *   <li>Конфиг: {@link ProtectConfig} — JSON в config/</li>
 * </ul>
 */
public class NameProtectClient implements ClientModInitializer {

    public static final String MOD_ID = "nameprotect";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // Rules are loaded before commands are registered, so the startup log and the first list
        // command already see the file's contents. A missing config file is created here, holding
        // no rules.
        ProtectConfig.load();
        ClientCommandRegistrationCallback.EVENT.register(
            (dispatcher, registryAccess) -> ProtectCommand.register(dispatcher));
        LOGGER.info("[NameProtect] client loaded, {} rule(s)", ProtectConfig.all().size());
    }
}
