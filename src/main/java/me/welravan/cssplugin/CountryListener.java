/*
 * Reacts to server events that touch the plugin's shared maps: explosions never remove beacons,
 * new maps get a territory renderer, breaking a country's capital beacon during war mode hands all
 * its land to the breaker's country and turns its members into fugitives, and a country member
 * killing a player with no country enlists that player in the killer's country. Each change that
 * alters countries is saved to countries.yml at once through saveCountryData.
 */
package me.welravan.cssplugin;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.server.MapInitializeEvent;

public class CountryListener implements Listener {

    /**
     * All state is read and changed through the plugin's getters, which return the live maps.
     */
    private final CSSPlugin plugin;

    public CountryListener(CSSPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        // Beacons are taken out of the list of destroyed blocks while other blocks still break, so
        // a capital can be lost only by being mined.
        event.blockList().removeIf(block -> block.getType() == Material.BEACON);
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        event.blockList().removeIf(block -> block.getType() == Material.BEACON);
    }

    // 새 지도마다 국가 영토 렌더러를 붙임
    @EventHandler
    public void onMapInitialize(MapInitializeEvent event) {
        // Runs for every newly created map item, so each one shows claimed territory.
        event.getMap().addRenderer(new TerritoryMapRenderer(plugin));
    }

    @EventHandler
    public void onBeaconBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Player breaker = event.getPlayer();

        if (block.getType() == Material.BEACON) {
            Location loc = block.getLocation();
            // Built in the "world,x,y,z" form the capital map values must have to match.
            String brokenLocKey = loc.getWorld().getName() + "," +
                    loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();

            String victimCountry = null;
            // A linear scan over every capital; a beacon that is no capital leaves victimCountry
            // null and breaks normally.
            for (String countryName : plugin.getCountryCapitalBeaconMap().keySet()) {
                if (plugin.getCountryCapitalBeaconMap().get(countryName).equals(brokenLocKey)) {
                    victimCountry = countryName;
                    break;
                }
            }

            if (victimCountry != null) {
                // Outside war mode a capital beacon cannot be broken at all.
                if (!plugin.isWarMode()) {
                    breaker.sendMessage("§e[ CSS ] §c현재는 평화 상태입니다! 대전쟁이 선포되기 전까지는 타국의 수도를 파괴할 수 없습니다.");
                    event.setCancelled(true);
                    return;
                }

                String attackerCountry = plugin.getPlayerCountryMap().get(breaker.getUniqueId());

                // Only a player in another country may capture; a breaker without a country or
                // from the owning country is refused.
                if (attackerCountry != null && !victimCountry.equals(attackerCountry)) {
                    // 1. 국가 흡수 및 지배권 양도 처리
                    plugin.getCountryCapitalBeaconMap().remove(victimCountry);

                    // Calling put on a key that already exists only replaces its value, so it does
                    // not upset the keySet iteration.
                    for (String chunkKey : plugin.getChunkTerritoryMap().keySet()) {
                        if (plugin.getChunkTerritoryMap().get(chunkKey).equals(victimCountry)) {
                            plugin.getChunkTerritoryMap().put(chunkKey, attackerCountry);
                        }
                    }

                    // 2. 소속 국민 정리 및 추적 대기열(패잔병) 등록
                    for (UUID uuid : plugin.getPlayerCountryMap().keySet()) {
                        // Comparing from victimCountry tolerates null values left by earlier
                        // collapses.
                        if (victimCountry.equals(plugin.getPlayerCountryMap().get(uuid))) {
                            // Members are set to null instead of removed, for the same iteration
                            // reason; saveCountryData then leaves them out of the file.
                            plugin.getPlayerCountryMap().put(uuid, null);

                            // 도망자 리스트에 편입
                            if (!plugin.getFugitiveList().contains(uuid)) {
                                plugin.getFugitiveList().add(uuid);
                            }
                        }
                    }

                    // 3. 패망한 팀 수장직 소멸
                    plugin.getCountryLeaderMap().remove(victimCountry);
                    // Pending invites to the fallen country are dropped so they cannot be accepted
                    // later.
                    plugin.getInviteMap().values().removeIf(victimCountry::equals);

                    plugin.saveCountryData();
                    // The captured beacon drops no item.
                    event.setDropItems(false);

                    Bukkit.broadcastMessage("§4§l[국가 붕괴] §6" + victimCountry + "§f의 수도 신호기가 파괴되었습니다!");
                    Bukkit.broadcastMessage("§c§l[영토 몰수] §b" + attackerCountry + "§f국가가 §6" + victimCountry + "§f의 모든 영토를 지배합니다!");

                    Bukkit.broadcastMessage("§e🏃§l [패잔병 발생] §6" + victimCountry + "§f의 국민들은 땅을 잃고 도망칩니다! 살아서 탈출하면 재건국이 가능합니다!");
                } else {
                    breaker.sendMessage("§e[ CSS ] §c자국의 수도 신호기이거나 무소속 상태에서는 파괴할 수 없습니다!");
                    event.setCancelled(true);
                }
            }
        }
    }

    // 국가 소속 플레이어에게 처치된 무소속 플레이어를 킬러의 국가로 강제 편입시킴
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // Killer is null for deaths not caused by a player, which are ignored.
        if (killer != null) {
            String killerCountry = plugin.getPlayerCountryMap().get(killer.getUniqueId());
            String victimCountry = plugin.getPlayerCountryMap().get(victim.getUniqueId());

            // 킬러는 국가에 소속되어 있고, 피해자가 무소속(유랑민)일 경우 즉결 처형 및 편입
            if (killerCountry != null && victimCountry == null) {
                // Any player without a country qualifies, whether or not they are on the fugitive
                // list.
                plugin.getPlayerCountryMap().put(victim.getUniqueId(), killerCountry);
                plugin.getFugitiveList().remove(victim.getUniqueId());
                plugin.saveCountryData();

                // 관련된 추적 보스바가 있다면 즉시 제거
                for (UUID trackerUUID : new HashSet<>(plugin.getTrackerBars().keySet())) {
                    // The key set is copied first so bars can be removed from trackerBars during
                    // the loop; the CSSPlugin timer then skips these hunters because they are no
                    // longer in both maps.
                    BossBar bar = plugin.getTrackerBars().get(trackerUUID);
                    // Bars are matched by the hunter's target in trackerTargets, which is left
                    // untouched here.
                    if (bar != null && victim.getUniqueId().equals(plugin.getTrackerTargets().get(trackerUUID))) {
                        bar.removeAll();
                        plugin.getTrackerBars().remove(trackerUUID);
                    }
                }

                Bukkit.broadcastMessage("§4§l[생포 및 징용] §c" + killerCountry + "§f의 §b" + killer.getName() + "§f님이 도망치던 패잔병 §e" + victim.getName() + "§f님을 처단하고 자국 국민으로 강제 편입시켰습니다!");
            }
        }
    }
}
