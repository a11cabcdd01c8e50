// Stand-in for the game's client, run inside the launcher's class loader: it calls the mods' client
// entrypoints, fires the client command event, runs the commands typed in chat and shows the players.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_640;
import net.minecraft.class_7157;

public final class Client {

    private Client() {}

    public static CommandDispatcher<FabricClientCommandSource> start(List<String> entrypoints) throws Exception {
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.forEach(l -> l.register(dispatcher, new class_7157() {}));
        return dispatcher;
    }

    /** players: each "name", or "name=display name" for a tab list name that the server set. */
    public static void run(List<String> entrypoints, String[] players) throws Exception {
        CommandDispatcher<FabricClientCommandSource> dispatcher = start(entrypoints);
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = "";
        do {
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), message -> out.println(message.getString()));
                } catch (CommandSyntaxException e) {
                    out.println(e.getMessage());
                }
            }
            for (String player : players) {
                String[] parts = player.split("=", 2);
                GameProfile profile = new GameProfile(parts[0]);
                class_2561 tab = new class_640(profile, parts.length > 1 ? class_2561.method_43470(parts[1]) : null).method_2971();
                // Minecraft's tab list falls back to the profile name decorated by the scoreboard
                // team and formatted for spectators; here the fallback is the bare name.
                out.println(parts[0] + " -> name: " + new class_1657(profile).method_5477().getString()
                    + ", tab: " + (tab != null ? tab.getString() : parts[0]));
            }
        } while ((line = in.readLine()) != null);
    }
}
