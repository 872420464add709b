// Stand-in for the dust colours the plugin uses.
package org.bukkit;

public enum Color { GREEN, RED }
