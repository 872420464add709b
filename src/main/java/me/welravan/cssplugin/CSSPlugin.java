/*
 * Runs a Bukkit plugin that keeps country membership, leaders, claimed chunks, capital beacons and
 * fugitives in shared maps, restores them from countries.yml on enable and writes them back on
 * disable or whenever saveCountryData is called. onEnable must create and load the YAML file
 * before anything reads the maps, then registers the listener and the 국가 command, which receive
 * this instance and change the maps through the getters. A one-second repeating task updates each
 * hunter's tracker boss bar and draws coloured dust outlines around claimed chunks near every
 * online player.
 */
package me.welravan.cssplugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class CSSPlugin extends JavaPlugin {

    /**
     * Set by createCountryConfig; saveCountryData and loadCountryData fail with a
     * NullPointerException if they run before it.
     */
    private File countryFile;
    private FileConfiguration countryConfig;

    /**
     * A player with no country is either absent or mapped to null, because a capital capture sets
     * members to null instead of removing them.
     */
    private final Map<UUID, String> playerCountryMap = new HashMap<>();
    private final Map<String, UUID> countryLeaderMap = new HashMap<>();
    /**
     * Keys are "world,chunkX,chunkZ", for example "world,3,-2", and values are country names.
     */
    private final Map<String, String> chunkTerritoryMap = new HashMap<>();
    /**
     * Values are beacon block keys "world,x,y,z", compared by exact string equality when a beacon
     * breaks.
     */
    private final Map<String, String> countryCapitalBeaconMap = new HashMap<>();
    /**
     * Invites, war mode, cooldowns and tracker state are never written to countries.yml, so they
     * reset on every restart.
     */
    private final Map<UUID, String> inviteMap = new HashMap<>();
    private boolean warMode = false;

    // 패잔병 및 추적 기능용 자료구조
    private final List<UUID> fugitiveList = new ArrayList<>();
    private final Map<UUID, Long> cooldownMap = new HashMap<>();
    /**
     * Both tracker maps are keyed by the hunter's UUID, and the timer acts only when a hunter is
     * in both.
     */
    private final Map<UUID, BossBar> trackerBars = new HashMap<>();
    private final Map<UUID, UUID> trackerTargets = new HashMap<>();

    @Override
    public void onEnable() {
        // The config must exist before loadCountryData reads from countryConfig.
        createCountryConfig();
        loadCountryData();

        getServer().getPluginManager().registerEvents(new CountryListener(this), this);
        // getCommand returns null when the command is not declared in plugin.yml, so enabling then
        // fails here.
        Objects.requireNonNull(getCommand("국가")).setExecutor(new CountryCommand(this));

        getLogger().info("CSSPlugin이 성공적으로 활성화되었습니다!");

        // Starts after 20 ticks and repeats every 20 ticks, which is one second at the normal tick
        // rate, on the main server thread.
        getServer().getScheduler().runTaskTimer(this, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (!player.isOnline()) continue;

                // 1. 도망자 추적 보스바 처리
                UUID hunterUUID = player.getUniqueId();
                if (trackerTargets.containsKey(hunterUUID) && trackerBars.containsKey(hunterUUID)) {
                    UUID targetUUID = trackerTargets.get(hunterUUID);
                    BossBar bar = trackerBars.get(hunterUUID);
                    Player target = Bukkit.getPlayer(targetUUID);

                    // Location.distance throws when the two locations are in different worlds, so
                    // the world check must come first.
                    if (target != null && target.isOnline() && player.getWorld().equals(target.getWorld())) {
                        double distance = player.getLocation().distance(target.getLocation());
                        bar.setTitle("§c🎯 §l" + target.getName() + " §7추적 중 §e| §f거리: §e" + String.format("%.1f", distance) + "m");
                    } else {
                        // removeAll hides the bar from the player before both map entries are
                        // dropped.
                        bar.removeAll();
                        trackerBars.remove(hunterUUID);
                        trackerTargets.remove(hunterUUID);
                        player.sendMessage("§e[ CSS ] §c대상이 오프라인이거나 다른 월드로 이동하여 추적이 종료되었습니다.");
                    }
                }

                // 2. 주변 3x3 청크 국가 경계선 입자 렌더링
                Chunk centerChunk = player.getLocation().getChunk();
                String worldName = player.getWorld().getName();
                // Null for a player without a country, so every claimed chunk then draws red.
                String myCountry = playerCountryMap.get(hunterUUID);

                for (int cx = -1; cx <= 1; cx++) {        // 주변 3개의 청크 (X축)
                    for (int cz = -1; cz <= 1; cz++) {    // 주변 3개의 청크 (Z축)
                        int targetX = centerChunk.getX() + cx;
                        int targetZ = centerChunk.getZ() + cz;
                        // Built in the same format as chunkTerritoryMap keys, so the lookup
                        // matches.
                        String chunkKey = worldName + "," + targetX + "," + targetZ;

                        if (chunkTerritoryMap.containsKey(chunkKey)) {
                            String ownerCountry = chunkTerritoryMap.get(chunkKey);
                            Color particleColor = ownerCountry.equals(myCountry) ? Color.GREEN : Color.RED;

                            // 청크 테두리의 월드 좌표(X, Z) 계산
                            int minX = targetX * 16;
                            int minZ = targetZ * 16;
                            int maxX = minX + 16;
                            int maxZ = minZ + 16;

                            // 플레이어 높이 기준으로 입자 표시
                            double playerY = player.getLocation().getY();

                            // Both loops are inclusive, giving 17 points per edge and 68 particle
                            // calls per claimed chunk, corners included twice.
                            for (int x = minX; x <= maxX; x++) {
                                spawnBorderParticle(player, x, playerY + 0.5, minZ, particleColor); // 정면
                                spawnBorderParticle(player, x, playerY + 0.5, maxZ, particleColor); // 후면
                            }
                            for (int z = minZ; z <= maxZ; z++) {
                                spawnBorderParticle(player, minX, playerY + 0.5, z, particleColor); // 좌측
                                spawnBorderParticle(player, maxX, playerY + 0.5, z, particleColor); // 우측
                            }
                        }
                    }
                }
            }
        }, 20L, 20L);
    }

    @Override
    public void onDisable() {
        // Bars are removed from players first so none stay on screen after the plugin unloads.
        for (BossBar bar : trackerBars.values()) {
            bar.removeAll(); // 서버 종료 시 남은 보스바 모두 제거
        }
        trackerBars.clear();
        trackerTargets.clear();

        // Saving runs last, after the tracker maps are cleared, although they are never written
        // anyway.
        saveCountryData();
        getLogger().info("CSSPlugin이 성공적으로 비활성화되었습니다!");
    }

    // 경계선 입자를 해당 플레이어에게만 생성하는 헬퍼 메서드
    private void spawnBorderParticle(Player player, double x, double y, double z, Color color) {
        // Dust particles need colour options; 1.2 is the particle size.
        Particle.DustOptions dustOptions = new Particle.DustOptions(color, 1.2F);
        // Spawned through the player, so only that player sees their own borders.
        player.spawnParticle(Particle.DUST, x, y, z, 1, 0.0, 0.0, 0.0, 0.0, dustOptions);
    }

    private void createCountryConfig() {
        countryFile = new File(getDataFolder(), "countries.yml");
        if (!countryFile.exists()) {
            // Creates the plugin data folder if needed, so createNewFile has a parent directory.
            countryFile.getParentFile().mkdirs();
            try {
                countryFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty new file loads as an empty configuration, so loadCountryData then finds no
        // sections.
        countryConfig = YamlConfiguration.loadConfiguration(countryFile);
    }

    public void saveCountryData() {
        // Clearing each section before rewriting drops entries that are no longer in the maps.
        countryConfig.set("players", null);
        for (Map.Entry<UUID, String> entry : playerCountryMap.entrySet()) {
            // Players mapped to null are skipped, so after a reload they are simply absent.
            if (entry.getValue() != null) {
                countryConfig.set("players." + entry.getKey().toString(), entry.getValue());
            }
        }

        countryConfig.set("leaders", null);
        for (Map.Entry<String, UUID> entry : countryLeaderMap.entrySet()) {
            countryConfig.set("leaders." + entry.getKey(), entry.getValue().toString());
        }

        countryConfig.set("territories", null);
        for (Map.Entry<String, String> entry : chunkTerritoryMap.entrySet()) {
            // YAML paths use '.' as the separator, so dots in a key would create nested sections.
            // '%' is escaped first, so loadCountryData can undo this exactly.
            String safeKey = entry.getKey().replace("%", "%25").replace(".", "%2E");
            countryConfig.set("territories." + safeKey, entry.getValue());
        }

        countryConfig.set("capitals", null);
        for (Map.Entry<String, String> entry : countryCapitalBeaconMap.entrySet()) {
            countryConfig.set("capitals." + entry.getKey(), entry.getValue());
        }

        List<String> fugitivesStringList = new ArrayList<>();
        for (UUID uuid : fugitiveList) {
            fugitivesStringList.add(uuid.toString());
        }
        // UUIDs are stored as strings because loadCountryData reads them back with getStringList.
        countryConfig.set("fugitives", fugitivesStringList);

        try {
            // On failure only the stack trace is printed; the maps stay unchanged in memory.
            countryConfig.save(countryFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadCountryData() {
        // Maps are cleared first, so a second load replaces the data rather than merging into it.
        playerCountryMap.clear();
        countryLeaderMap.clear();
        chunkTerritoryMap.clear();
        countryCapitalBeaconMap.clear();
        fugitiveList.clear(); // 로드 시 패잔병 목록 초기화

        if (countryConfig.getConfigurationSection("players") != null) {
            for (String key : Objects.requireNonNull(countryConfig.getConfigurationSection("players")).getKeys(false)) {
                // A key that is not a valid UUID makes UUID.fromString throw, which stops the
                // load.
                playerCountryMap.put(UUID.fromString(key), countryConfig.getString("players." + key));
            }
        }
        if (countryConfig.getConfigurationSection("leaders") != null) {
            for (String key : Objects.requireNonNull(countryConfig.getConfigurationSection("leaders")).getKeys(false)) {
                countryLeaderMap.put(key, UUID.fromString(Objects.requireNonNull(countryConfig.getString("leaders." + key))));
            }
        }
        if (countryConfig.getConfigurationSection("territories") != null) {
            for (String key : Objects.requireNonNull(countryConfig.getConfigurationSection("territories")).getKeys(false)) {
                // Reverses the escaping made in saveCountryData.
                String originalKey = key.replace("%2E", ".").replace("%25", "%");
                chunkTerritoryMap.put(originalKey, countryConfig.getString("territories." + key));
            }
        }
        if (countryConfig.getConfigurationSection("capitals") != null) {
            for (String key : Objects.requireNonNull(countryConfig.getConfigurationSection("capitals")).getKeys(false)) {
                countryCapitalBeaconMap.put(key, countryConfig.getString("capitals." + key));
            }
        }

        // 패잔병 데이터 복구
        List<String> fugitivesStringList = countryConfig.getStringList("fugitives");
        // Each string must be a valid UUID, or UUID.fromString throws.
        for (String uuidStr : fugitivesStringList) {
            fugitiveList.add(UUID.fromString(uuidStr));
        }
    }

    public Map<UUID, String> getPlayerCountryMap() { return playerCountryMap; }
    public Map<String, UUID> getCountryLeaderMap() { return countryLeaderMap; }
    public Map<String, String> getChunkTerritoryMap() { return chunkTerritoryMap; }
    public Map<String, String> getCountryCapitalBeaconMap() { return countryCapitalBeaconMap; }
    public Map<UUID, String> getInviteMap() { return inviteMap; }
    public List<UUID> getFugitiveList() { return fugitiveList; }
    public Map<UUID, Long> getCooldownMap() { return cooldownMap; }
    public Map<UUID, BossBar> getTrackerBars() { return trackerBars; }
    public Map<UUID, UUID> getTrackerTargets() { return trackerTargets; }
    public boolean isWarMode() { return warMode; }
    public void setWarMode(boolean warMode) { this.warMode = warMode; }
}
