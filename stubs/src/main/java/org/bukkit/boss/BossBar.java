// Stand-in for a boss bar: each viewer is told when it is shown, retitled or taken off the screen.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;

    public BossBar(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) {
        if (!title.equals(this.title)) {
            this.title = title;
            players.forEach(p -> p.sendMessage("bossbar: " + title));
        }
    }

    public void addPlayer(Player player) {
        // A repeated add duplicates here, whereas Bukkit ignores it.
        players.add(player);
        player.sendMessage("bossbar: " + title);
    }

    public void removeAll() {
        players.forEach(p -> p.sendMessage("bossbar removed"));
        players.clear();
    }
}
