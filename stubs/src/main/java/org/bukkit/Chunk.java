// Stand-in for a chunk: 16x16 blocks, its coordinates the block coordinates floor-divided by 16.
package org.bukkit;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int blockX, int blockZ) {
        this.world = world;
        this.x = Math.floorDiv(blockX, 16);
        this.z = Math.floorDiv(blockZ, 16);
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getZ() { return z; }
}
