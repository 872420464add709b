// Stand-in for a player: a name, a place, a line of sight and an inventory; what it is sent is printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    /** The dust shown to this player since the server last printed it, counted by colour. */
    public final Map<Color, Integer> dust = new EnumMap<>(Color.class);
    public Location location;
    public boolean online;
    public boolean op;
    public Player killer;
    private double[] sight;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return online; }
    public boolean isOp() { return op; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public PlayerInventory getInventory() { return inventory; }
    public Player getKiller() { return killer; }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // Only dust counts are kept; position, offsets and other particles are dropped rather than
        // shown.
        if (data instanceof Particle.DustOptions options) dust.merge(options.getColor(), count, Integer::sum);
    }

    /** Turns the eyes, 1.62 above the feet, towards the centre of block x y z. */
    public void lookAt(int x, int y, int z) {
        double dx = x + 0.5 - location.getX(), dy = y + 0.5 - location.getY() - 1.62, dz = z + 0.5 - location.getZ();
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        sight = new double[] {dx / length, dy / length, dz / length};
    }

    /** The first non-air block along the line of sight within maxDistance, or null. */
    public Block getTargetBlockExact(int maxDistance) {
        // Steps 0.05 blocks instead of tracing exactly, so grazed corners can be missed.
        for (double d = 0; sight != null && d <= maxDistance; d += 0.05) {
            Block block = getWorld().getBlockAt((int) Math.floor(location.getX() + sight[0] * d),
                    (int) Math.floor(location.getY() + 1.62 + sight[1] * d), (int) Math.floor(location.getZ() + sight[2] * d));
            if (block.getType() != Material.AIR) return block;
        }
        return null;
    }
}
