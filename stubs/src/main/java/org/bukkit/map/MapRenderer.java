// Stand-in for what draws on a map for a viewer.
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
    /** The stand-in server renders for each viewer anyway, so contextual changes nothing. */
    public MapRenderer(boolean contextual) {
    }

    public abstract void render(MapView map, MapCanvas canvas, Player player);
}
