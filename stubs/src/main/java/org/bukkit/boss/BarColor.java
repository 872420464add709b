// Stand-in for the boss bar colours used here.
package org.bukkit.boss;

public enum BarColor { RED }
