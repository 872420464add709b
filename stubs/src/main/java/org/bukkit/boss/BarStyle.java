// Stand-in for the boss bar styles used here.
package org.bukkit.boss;

public enum BarStyle { SEGMENTED_10 }
