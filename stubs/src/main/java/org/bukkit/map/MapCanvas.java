// Stand-in for a map's 128x128 pixels, colour 0 where nothing is drawn, and its cursors.
package org.bukkit.map;

public class MapCanvas {
    private final byte[][] pixels = new byte[128][128];
    private final MapCursorCollection cursors = new MapCursorCollection();

    public MapCursorCollection getCursors() { return cursors; }
    public byte getPixel(int x, int y) { return pixels[y][x]; }

    public void setPixel(int x, int y, byte color) {
        if (x >= 0 && x < 128 && y >= 0 && y < 128) pixels[y][x] = color;
    }
}
