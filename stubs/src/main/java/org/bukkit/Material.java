// Stand-in for the block and item types used here.
package org.bukkit;

public enum Material { AIR, STONE, DIRT, BEACON, DIAMOND, DIAMOND_BLOCK }
