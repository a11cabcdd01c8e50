/*
 * Runs standin.Launcher in a separate JVM inside a launcher-game directory with no config file,
 * and sends three chat commands on its input. After the load line, every group of output is one
 * command's result followed by three player lines.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class LauncherTest {

    @Test
    void namesAndTabListShowTheRules() throws Exception {
        Path gameDir = Files.createDirectories(Path.of("launcher-game"));
        Files.deleteIfExists(gameDir.resolve("config/nameprotect.json"));
        // The child JVM needs the mod's fabric.mod.json, Mixin and the stubs, all on Surefire's
        // test class path.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("surefire.test.class.path"), "standin.Launcher", "admin", "bob", "hacker=[VIP] hacker")
            .directory(gameDir.toFile()).redirectErrorStream(true).start();
        // Closing the stream ends the child's input, so its read loop stops after the third
        // command.
        try (OutputStream in = process.getOutputStream()) {
            in.write("/nameprotect set x\n/nameprotect set admin Player\n/nameprotect set hack X\n".getBytes());
        }
        List<String> out = new String(process.getInputStream().readAllBytes()).lines().toList();
        assertEquals(0, process.waitFor(), String.join("\n", out));

        assertTrue(out.get(0).endsWith("[NameProtect] client loaded, 0 rule(s)"), out.get(0));
        assertEquals(List.of("admin -> name: admin, tab: admin", "bob -> name: bob, tab: bob",
            "hacker -> name: hacker, tab: [VIP] hacker", "Unknown or incomplete command: nameprotect set x"), out.subList(1, 5));
        assertEquals(List.of("admin -> name: Player, tab: Player", "bob -> name: bob, tab: bob",
            "hacker -> name: hacker, tab: [VIP] hacker"), out.subList(9, 12));
        // 'hack' matches inside 'hacker', in both the profile name and the server-set tab name.
        assertEquals("hacker -> name: Xer, tab: [VIP] Xer", out.get(15));
    }
}
