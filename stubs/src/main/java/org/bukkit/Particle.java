// Stand-in for the particle the plugin shows, with its dust options.
package org.bukkit;

public enum Particle {
    DUST;

    public static class DustOptions {
        private final Color color;

        /**
         * Size is dropped, whereas Bukkit's DustOptions keeps it.
         */
        public DustOptions(Color color, float size) {
            this.color = color;
        }

        public Color getColor() { return color; }
    }
}
