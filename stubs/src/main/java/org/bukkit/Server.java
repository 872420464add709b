// Stand-in for a Minecraft server: it loads the plugin that plugin.yml names and drives it from console lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.server.MapInitializeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface that the running server implements. This class is instead a
 * harness that loads the plugin and plays console lines against it. Scheduled tasks run only when
 * a tick line calls scheduler.tick.
 */
public class Server {
    public final PrintStream out;
    /** Every player that has joined, online or not, by name. */
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console;
    private final File root;
    private JavaPlugin plugin;

    /** A server that runs in the folder root and prints to out. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        this.console = message -> out.println("[console] " + message);
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start();
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }

    /** Reads plugin.yml, creates the plugin's main class, hands it its commands and data folder, and enables it. */
    public void start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(command.toString(), new PluginCommand(command.toString()));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Logger logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + name + "] " + record.getMessage());
            }
        };
        plugin.init(this, new File(root, "plugins/" + name), commands, logger);
        plugin.onEnable();
    }

    /** Runs console lines until stop or the end of input, then disables the plugin. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                // Unknown lines and runtime exceptions print a line starting with "?" and the loop
                // continues, so a failing step shows up in the output rather than ending the run.
                if (!console(line.split(" +"))) out.println("? " + line);
            } catch (RuntimeException e) {
                out.println("? " + line + ": " + e + (e.getCause() == null ? "" : " caused by " + e.getCause()));
            }
        }
        plugin.onDisable();
    }

    private boolean console(String[] w) {
        switch (w[0]) {
            case "join" -> {
                Player player = players.computeIfAbsent(w[1], name -> new Player(name, out));
                player.location = location(w, 2);
                player.online = true;
            }
            case "quit" -> player(w[1]).online = false;
            case "tp" -> player(w[1]).location = location(w, 2);
            case "look" -> player(w[1]).lookAt(number(w[2]), number(w[3]), number(w[4]));
            case "op" -> player(w[1]).op = true;
            case "give" -> player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), number(w[3])));
            case "inventory" -> {
                Player player = player(w[1]);
                player.sendMessage("inventory: " + counts(player.getInventory().items));
            }
            case "setblock" -> world(w[1]).setType(number(w[2]), number(w[3]), number(w[4]), Material.valueOf(w[5]));
            case "run" -> {
                return command(player(w[1]), w, 2);
            }
            case "console" -> {
                return command(console, w, 1);
            }
            case "break" -> {
                Player player = player(w[1]);
                Block block = player.getWorld().getBlockAt(number(w[2]), number(w[3]), number(w[4]));
                Material type = block.getType();
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                pluginManager.callEvent(event);
                // Drops are only reported in the printed line, and no items are spawned, unlike on
                // a real server.
                if (!event.isCancelled()) block.setType(Material.AIR);
                out.println("break: " + type + " at " + block.getWorld().getName() + "," + w[2] + "," + w[3] + "," + w[4] + " "
                        + (event.isCancelled() ? "cancelled" : event.isDropItems() ? "broken, drops" : "broken, no drops"));
            }
            case "explode" -> {
                World world = world(w[2]);
                int x = number(w[3]), y = number(w[4]), z = number(w[5]), r = number(w[6]);
                List<Block> blocks = new ArrayList<>();
                for (int dx = -r; dx <= r; dx++) {
                    for (int dy = -r; dy <= r; dy++) {
                        for (int dz = -r; dz <= r; dz++) {
                            Block block = world.getBlockAt(x + dx, y + dy, z + dz);
                            // Every non-air block within the sphere of radius r goes into the
                            // list, with no block resistance, unlike Minecraft's ray-cast
                            // explosions.
                            if (dx * dx + dy * dy + dz * dz <= r * r && block.getType() != Material.AIR) blocks.add(block);
                        }
                    }
                }
                if (w[1].equals("entity")) pluginManager.callEvent(new EntityExplodeEvent(blocks));
                else if (w[1].equals("block")) pluginManager.callEvent(new BlockExplodeEvent(blocks));
                else return false;
                blocks.forEach(block -> block.setType(Material.AIR));
                out.println("explode: " + blocks.size() + " blocks destroyed");
            }
            case "kill" -> {
                Player victim = player(w[1]);
                victim.killer = w.length > 2 ? player(w[2]) : null;
                pluginManager.callEvent(new PlayerDeathEvent(victim));
            }
            case "map" -> map(player(w[1]));
            case "tick" -> {
                for (int i = number(w[1]); i > 0; i--) {
                    scheduler.tick();
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (!player.dust.isEmpty()) player.sendMessage("particles: " + counts(player.dust));
                        player.dust.clear();
                    }
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** The sender types w[i] (a slash and a command of the plugin's) with the words after it. */
    private boolean command(CommandSender sender, String[] w, int i) {
        PluginCommand command = w[i].startsWith("/") ? commands.get(w[i].substring(1)) : null;
        if (command == null) return false;
        command.getExecutor().onCommand(sender, command, command.getName(), Arrays.copyOfRange(w, i + 1, w.length));
        return true;
    }

    /** A new map centred on the viewer, which each of its renderers then draws for the viewer. */
    private void map(Player viewer) {
        MapView view = new MapView(viewer.getLocation().getBlockX(), viewer.getLocation().getBlockZ(), MapView.Scale.CLOSEST);
        pluginManager.callEvent(new MapInitializeEvent(view));
        MapCanvas canvas = new MapCanvas();
        for (MapRenderer renderer : view.getRenderers()) renderer.render(view, canvas, viewer);
        // Only every 8th pixel of each row and column is printed, 16 by 16, while a real map keeps
        // all 128 by 128.
        for (int y = 0; y < 128; y += 8) {
            StringJoiner row = new StringJoiner(" ");
            for (int x = 0; x < 128; x += 8) row.add(canvas.getPixel(x, y) == 0 ? "." : String.valueOf(canvas.getPixel(x, y)));
            out.println(row);
        }
        for (int i = 0; i < canvas.getCursors().size(); i++) out.println(canvas.getCursors().getCursor(i));
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    private Location location(String[] w, int i) {
        return new Location(world(w[i]), number(w[i + 1]), number(w[i + 2]), number(w[i + 3]));
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }

    /** "TYPE xN, ..." or "empty". */
    private static String counts(Map<?, Integer> counts) {
        StringJoiner joined = new StringJoiner(", ").setEmptyValue("empty");
        counts.forEach((type, n) -> joined.add(type + " x" + n));
        return joined.toString();
    }
}
