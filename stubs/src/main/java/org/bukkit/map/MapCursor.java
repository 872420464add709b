// Stand-in for a marker on a map.
package org.bukkit.map;

public class MapCursor {
    private final byte x;
    private final byte y;
    private final byte direction;
    private final byte type;

    /**
     * The visible argument is dropped, whereas Bukkit keeps it for isVisible.
     */
    public MapCursor(byte x, byte y, byte direction, byte type, boolean visible) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.type = type;
    }

    @Override
    public String toString() {
        return "cursor " + x + " " + y + " " + direction + " " + type;
    }
}
