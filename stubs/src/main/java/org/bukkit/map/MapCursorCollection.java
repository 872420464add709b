// Stand-in for the cursors of a map canvas.
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;

public class MapCursorCollection {
    private final List<MapCursor> cursors = new ArrayList<>();

    public int size() { return cursors.size(); }
    public MapCursor getCursor(int index) { return cursors.get(index); }
    /**
     * Bukkit's addCursor returns the cursor and removeCursor returns a boolean, but both are void
     * here.
     */
    public void addCursor(MapCursor cursor) { cursors.add(cursor); }
    public void removeCursor(MapCursor cursor) { cursors.remove(cursor); }
}
