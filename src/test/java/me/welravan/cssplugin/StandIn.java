package me.welravan.cssplugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Server;

/** Runs console lines through the stand-in server, which loads the plugin from plugin.yml, in the folder dir. */
final class StandIn {
    private StandIn() {
    }

    /** What the server printed from enable to disable; a line "wait" lets the 2 s command cooldown pass. */
    static String run(Path dir, String... lines) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Each run gets its own server, and that server also becomes Bukkit's static server.
        Server server = new Server(dir.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.start();
        Iterator<String> input = List.of(lines).iterator();
        server.run(new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                // Null ends the server's loop, which then disables the plugin.
                String line = input.hasNext() ? input.next() : null;
                if (!"wait".equals(line)) return line;
                try {
                    // Sleeps just past the 2 s cooldown. The empty line returned afterwards is
                    // skipped by the server.
                    Thread.sleep(2050);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return "";
            }
        });
        return printed.toString(StandardCharsets.UTF_8);
    }

    static void has(String printed, String... parts) {
        for (String part : parts) assertTrue(printed.contains(part), "missing «" + part + "» in:\n" + printed);
    }
}
