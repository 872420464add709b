// Stand-in for a map: its centre, scale and renderers.
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Bukkit's MapView interface, the centre and scale are fixed at construction and have no
 * setters.
 */
public class MapView {
    public enum Scale { CLOSEST, CLOSE, NORMAL, FAR, FARTHEST }

    private final int centerX;
    private final int centerZ;
    private final Scale scale;
    private final List<MapRenderer> renderers = new ArrayList<>();

    public MapView(int centerX, int centerZ, Scale scale) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
    }

    public int getCenterX() { return centerX; }
    public int getCenterZ() { return centerZ; }
    public Scale getScale() { return scale; }
    public List<MapRenderer> getRenderers() { return renderers; }
    public void addRenderer(MapRenderer renderer) { renderers.add(renderer); }
}
