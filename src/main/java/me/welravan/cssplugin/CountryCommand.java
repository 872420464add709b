/*
 * Handles one player-only command whose first argument picks a subcommand: founding a country,
 * setting its capital beacon, claiming chunks, inviting and accepting members, leaving or
 * dissolving, drawing a territory map, toggling war mode, and tracking fugitives with a boss bar.
 * All state lives in collections reached through the plugin object: player to country, country to
 * leader, chunk key to country, country to capital beacon, pending invites, the fugitive list, and
 * the tracker bars and targets. Chunk keys are the world name, chunk X and chunk Z joined by
 * commas, so every branch must build them the same way to find a claim. Each call with arguments
 * passes a per-player cooldown before any subcommand is matched, and branches that change country
 * data call saveCountryData after their writes.
 */
package me.welravan.cssplugin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class CountryCommand implements CommandExecutor {

    private final CSSPlugin plugin;
    /**
     * Minimum gap in milliseconds between two accepted commands from the same player, compared
     * against differences of System.currentTimeMillis.
     */
    private static final long COOLDOWN_TIME = 2000;

    public CountryCommand(CSSPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Protects the 3x3 block of chunks around the origin, chunk X and Z each from -1 to 1, which
     * covers block coordinates -16 to 31 on both axes; for example chunk (1,-1) is protected and
     * chunk (2,0) is not. The world is not checked, so the same chunks are protected in every
     * world.
     */
    private boolean isSpawnProtectedArea(Chunk chunk) {
        int chunkX = chunk.getX();
        int chunkZ = chunk.getZ();
        return chunkX >= -1 && chunkX <= 1 && chunkZ >= -1 && chunkZ <= 1;
    }

    /**
     * Always returns true, so Bukkit never prints the command's registered usage text, even for an
     * unknown subcommand or a failed check.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // The pattern binding gives the player variable used by every branch below; console and
        // other senders get a message and nothing else runs.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§c이 명령어는 게임 안에서만 사용할 수 있습니다.");
            return true;
        }

        // The help text is sent before the cooldown check, so asking for usage is never throttled
        // and does not start a cooldown; the admin lines are shown only to operators.
        if (args.length == 0) {
            player.sendMessage("§e[ CSS ] §f사용법:");
            player.sendMessage("§7- §f/국가 생성 [이름] §7: 현재 위치에 국가를 건국합니다.");
            player.sendMessage("§7- §f/국가 수도설정 §7: 바라보는 신호기를 수도로 지정합니다.");
            player.sendMessage("§7- §f/국가 확장 §7: 다이아 블록 1개로 영토를 확장합니다.");
            player.sendMessage("§7- §f/국가 초대 [닉네임] §7: 다른 플레이어를 초대합니다.");
            player.sendMessage("§7- §f/국가 수락 §7: 국가 초대를 수락합니다.");
            player.sendMessage("§7- §f/국가 탈퇴 §7: 다이아 블록 3개를 지불하고 국가에서 탈퇴합니다.");
            player.sendMessage("§7- §f/국가 지도 §7: 내 주변 5x5 청크 레이더 지도를 봅니다.");
            player.sendMessage("§7- §f/국가 추적 [패잔병닉네임] §7: 다이아 3개로 타겟 보스바 추적기를 켭니다.");
            player.sendMessage("§7- §f/국가 추적취소 §7: 활성화된 실시간 추적 레이더를 끕니다.");
            if (player.isOp()) {
                player.sendMessage("§d[ 관리자 전용 ]:");
                player.sendMessage("§7- §d/국가 전쟁시작 §7: 대전쟁을 선포하여 신호기 보호를 해제합니다.");
                player.sendMessage("§7- §d/국가 전쟁종료 §7: 전쟁을 종료하고 신호기를 다시 무적으로 만듭니다.");
            }
            return true;
        }

        long currentTime = System.currentTimeMillis();
        // Example: an accepted command at 10000 ms and another at 11500 ms gives a gap of 1500,
        // below 2000, so it is rejected; a rejected call does not refresh the stored time, so a
        // try at 12000 ms goes through.
        if (plugin.getCooldownMap().containsKey(player.getUniqueId())) {
            long lastTime = plugin.getCooldownMap().get(player.getUniqueId());
            if (currentTime - lastTime < COOLDOWN_TIME) {
                player.sendMessage("§e[ CSS ] §c명령어가 너무 빠릅니다! 잠시 후 다시 시도해 주세요.");
                return true;
            }
        }
        // The timestamp is stored before the subcommand is matched, so a command that later fails
        // a check, or names no known subcommand, still starts the cooldown.
        plugin.getCooldownMap().put(player.getUniqueId(), currentTime);

        // Only operators can flip the plugin's war flag; this branch saves nothing and touches no
        // country data.
        if (args[0].equalsIgnoreCase("전쟁시작")) {
            if (!player.isOp()) {
                player.sendMessage("§e[ CSS ] §c관리자만 이 명령어를 사용할 수 있습니다.");
                return true;
            }
            plugin.setWarMode(true);
            Bukkit.broadcastMessage("");
            Bukkit.broadcastMessage("§4\u2694\ufe0f [ 대전쟁 선포 ] §c지금부터 모든 국가의 신호기 보호가 해제됩니다! 공격 개시! §4\u2694\ufe0f");
            Bukkit.broadcastMessage("");
            return true;
        }

        if (args[0].equalsIgnoreCase("전쟁종료")) {
            if (!player.isOp()) {
                player.sendMessage("§e[ CSS ] §c관리자만 이 명령어를 사용할 수 있습니다.");
                return true;
            }
            plugin.setWarMode(false);
            Bukkit.broadcastMessage("");
            Bukkit.broadcastMessage("§2\ud83d\udee1\ufe0f [ 전쟁 종료 ] §a모든 국가의 신호기가 다시 안전한 보호 모드로 전환되었습니다. §2\ud83d\udee1\ufe0f");
            Bukkit.broadcastMessage("");
            return true;
        }

        if (args[0].equalsIgnoreCase("생성")) {
            if (args.length < 2) {
                player.sendMessage("§e[ CSS ] §c생성할 국가 이름을 입력해 주세요!");
                return true;
            }
            // Bukkit splits arguments on spaces, so only the second word becomes the name and any
            // words after it are ignored.
            String countryName = args[1].trim();

            // The length is counted in Java chars after trimming; a one-character name or an
            // eleven-character name is rejected, as is any name containing a comma or a dot.
            if (countryName.length() < 2 || countryName.length() > 10 || countryName.contains(",") || countryName.contains(".")) {
                player.sendMessage("§e[ CSS ] §c국가 이름은 2~10자 이내여야 하며 특수문자(, .)를 포함할 수 없습니다.");
                return true;
            }

            // Both checks are needed because a player who left or whose country was dissolved
            // keeps an entry whose value is null; such a player may found a new country.
            if (plugin.getPlayerCountryMap().containsKey(player.getUniqueId()) && plugin.getPlayerCountryMap().get(player.getUniqueId()) != null) {
                player.sendMessage("§e[ CSS ] §c당신은 이미 국가에 소속되어 있습니다!");
                return true;
            }
            // Name uniqueness is tested against the leader map, with exact, case-sensitive key
            // matching.
            if (plugin.getCountryLeaderMap().containsKey(countryName)) {
                player.sendMessage("§e[ CSS ] §c이미 존재하는 국가 이름입니다!");
                return true;
            }

            // Founding claims the chunk the player stands in as the country's first territory, so
            // that chunk must be outside spawn and unclaimed.
            Chunk spawnChunk = player.getLocation().getChunk();
            if (isSpawnProtectedArea(spawnChunk)) {
                player.sendMessage("§e[ CSS ] §c(0,0) 중앙 스폰 주변 3x3 청크는 영토로 지정할 수 없는 보호 구역입니다!");
                return true;
            }

            String spawnChunkKey = spawnChunk.getWorld().getName() + "," + spawnChunk.getX() + "," + spawnChunk.getZ();
            if (plugin.getChunkTerritoryMap().containsKey(spawnChunkKey)) {
                String territoryOwner = plugin.getChunkTerritoryMap().get(spawnChunkKey);
                player.sendMessage("§e[ CSS ] §c이곳은 이미 §6" + territoryOwner + "§c의 영토입니다! 영토 밖 야생에서 생성해 주세요.");
                return true;
            }

            // The creator becomes both member and leader, the first chunk is recorded, and
            // founding clears the creator's fugitive status.
            plugin.getPlayerCountryMap().put(player.getUniqueId(), countryName);
            plugin.getCountryLeaderMap().put(countryName, player.getUniqueId());
            plugin.getChunkTerritoryMap().put(spawnChunkKey, countryName);
            plugin.getFugitiveList().remove(player.getUniqueId());
            plugin.saveCountryData();

            Bukkit.broadcastMessage("§e⚡ §6[국가 건국] §b" + player.getName() + "§f님이 새로운 국가 §a" + countryName + "§f을(를) 건국하였습니다! §e⚡");
            return true;
        }

        if (args[0].equalsIgnoreCase("수도설정")) {
            String userCountry = plugin.getPlayerCountryMap().get(player.getUniqueId());
            if (userCountry == null) { player.sendMessage("§e[ CSS ] §c소속된 국가가 없습니다."); return true; }
            if (!player.getUniqueId().equals(plugin.getCountryLeaderMap().get(userCountry))) { player.sendMessage("§e[ CSS ] §c국가의 수장만 수도를 지정할 수 있습니다."); return true; }

            // Only a beacon within five blocks of the player's line of sight is accepted.
            Block targetBlock = player.getTargetBlockExact(5);
            if (targetBlock == null || targetBlock.getType() != Material.BEACON) {
                player.sendMessage("§e[ CSS ] §c수도로 지정할 신호기(Beacon) 블록을 가까이서 바라보고 명령어를 쳐주세요!");
                return true;
            }

            Chunk currentChunk = targetBlock.getChunk();
            String chunkKey = currentChunk.getWorld().getName() + "," + currentChunk.getX() + "," + currentChunk.getZ();
            // The beacon's own chunk, not the player's, must already belong to the leader's
            // country.
            if (!plugin.getChunkTerritoryMap().containsKey(chunkKey) || !plugin.getChunkTerritoryMap().get(chunkKey).equals(userCountry)) {
                player.sendMessage("§e[ CSS ] §c수도는 반드시 자신의 국가 영토(이미 확장한 청크) 내부에서만 설정할 수 있습니다!");
                return true;
            }

            plugin.getChunkTerritoryMap().put(chunkKey, userCountry);
            // The capital is stored as world, X, Y and Z joined by commas; a country holds one
            // capital, so a second call replaces the first beacon.
            String locKey = targetBlock.getWorld().getName() + "," + targetBlock.getX() + "," + targetBlock.getY() + "," + targetBlock.getZ();
            plugin.getCountryCapitalBeaconMap().put(userCountry, locKey);
            plugin.saveCountryData();
            player.sendMessage("§e[ CSS ] §a바라본 신호기를 §f" + userCountry + "§a의 공식 수도로 지정했습니다!");
            return true;
        }

        // Claims the chunk the player stands in, costing one diamond block; checks run in order
        // membership, leadership, spawn area, existing owner, then payment, so nothing is charged
        // when an earlier check fails.
        if (args[0].equalsIgnoreCase("확장")) {
            String userCountry = plugin.getPlayerCountryMap().get(player.getUniqueId());
            if (userCountry == null) { player.sendMessage("§e[ CSS ] §c소속된 국가가 없습니다."); return true; }
            if (!player.getUniqueId().equals(plugin.getCountryLeaderMap().get(userCountry))) { player.sendMessage("§e[ CSS ] §c국가의 수장만 영토를 확장할 수 있습니다."); return true; }

            Chunk currentChunk = player.getLocation().getChunk();
            if (isSpawnProtectedArea(currentChunk)) { player.sendMessage("§e[ CSS ] §c(0,0) 중앙 스폰 주변 3x3 청크는 영토로 지정할 수 없는 보호 구역입니다!"); return true; }

            String chunkKey = currentChunk.getWorld().getName() + "," + currentChunk.getX() + "," + currentChunk.getZ();
            if (plugin.getChunkTerritoryMap().containsKey(chunkKey)) { player.sendMessage("§e[ CSS ] §c이곳은 이미 주인 있는 영토입니다! (" + plugin.getChunkTerritoryMap().get(chunkKey) + ")"); return true; }

            if (!player.getInventory().contains(Material.DIAMOND_BLOCK, 1)) { player.sendMessage("§e[ CSS ] §c영토를 확장하려면 §b다이아몬드 블록 1개§c가 필요합니다!"); return true; }

            // The block is removed only after every check has passed, and the claim is written
            // right after it.
            player.getInventory().removeItem(new ItemStack(Material.DIAMOND_BLOCK, 1));
            plugin.getChunkTerritoryMap().put(chunkKey, userCountry);
            plugin.saveCountryData();
            player.sendMessage("§e[ CSS ] §b다이아몬드 블록 1개§a를 소모하여 현재 청크를 영토로 편입했습니다!");
            return true;
        }

        if (args[0].equalsIgnoreCase("초대")) {
            String userCountry = plugin.getPlayerCountryMap().get(player.getUniqueId());
            if (userCountry == null) { player.sendMessage("§e[ CSS ] §c소속된 국가가 없습니다."); return true; }
            if (!player.getUniqueId().equals(plugin.getCountryLeaderMap().get(userCountry))) { player.sendMessage("§e[ CSS ] §c국가의 수장만 유저를 초대할 수 있습니다."); return true; }
            // Membership and leadership are checked before the name argument, so a non-leader sees
            // the leadership error even without a name.
            if (args.length < 2) { player.sendMessage("§e[ CSS ] §c초대할 플레이어의 닉네임을 입력하세요."); return true; }

            Player target = Bukkit.getPlayer(args[1]);
            if (target == null || !target.isOnline()) { player.sendMessage("§e[ CSS ] §c해당 플레이어가 오프라인이거나 존재하지 않습니다."); return true; }
            if (plugin.getPlayerCountryMap().containsKey(target.getUniqueId()) && plugin.getPlayerCountryMap().get(target.getUniqueId()) != null) { player.sendMessage("§e[ CSS ] §c그 플레이어는 이미 국가에 소속되어 있습니다."); return true; }

            // Invites are keyed by the invited player, so each player holds at most one pending
            // invite and a newer one replaces an older one.
            plugin.getInviteMap().put(target.getUniqueId(), userCountry);
            player.sendMessage("§e[ CSS ] §a" + target.getName() + "님에게 초대를 보냈습니다.");
            target.sendMessage("§e[ CSS ] §b" + userCountry + "§f 국가로부터 초대 제안이 왔습니다! §a/국가 수락§f 명령어로 가입하세요.");
            return true;
        }

        if (args[0].equalsIgnoreCase("수락")) {
            // The same null-aware membership test as in founding, so former members and fugitives
            // may accept.
            if (plugin.getPlayerCountryMap().containsKey(player.getUniqueId()) && plugin.getPlayerCountryMap().get(player.getUniqueId()) != null) { player.sendMessage("§e[ CSS ] §c당신은 이미 국가에 소속되어 있습니다."); return true; }
            if (!plugin.getInviteMap().containsKey(player.getUniqueId())) { player.sendMessage("§e[ CSS ] §c당신에게 온 국가 초대가 없습니다."); return true; }

            // remove both reads the invite and consumes it, so one invite can be accepted only
            // once.
            String targetCountry = plugin.getInviteMap().remove(player.getUniqueId());
            plugin.getPlayerCountryMap().put(player.getUniqueId(), targetCountry);
            plugin.getFugitiveList().remove(player.getUniqueId());
            plugin.saveCountryData();

            player.sendMessage("§e[ CSS ] §a성공적으로 §f" + targetCountry + "§a 국가의 일원이 되었습니다!");
            // The new member is already in the country map here, so the join notice reaches them
            // as well as the online members.
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                if (targetCountry.equals(plugin.getPlayerCountryMap().get(onlinePlayer.getUniqueId()))) {
                    onlinePlayer.sendMessage("§e⚡ §6[국가 가입] §b" + player.getName() + "§f님이 우리 국가의 새로운 팀원으로 합류했습니다! §e⚡");
                }
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("탈퇴")) {
            String userCountry = plugin.getPlayerCountryMap().get(player.getUniqueId());
            if (userCountry == null) { player.sendMessage("§e[ CSS ] §c당신은 현재 소속된 국가가 없습니다."); return true; }

            // When the leader leaves, the whole country is dissolved for free: leader entry,
            // capital, pending invites and every chunk it owns are removed, and every member,
            // leader included, becomes a fugitive with a null country.
            if (player.getUniqueId().equals(plugin.getCountryLeaderMap().get(userCountry))) {
                plugin.getCountryLeaderMap().remove(userCountry);
                plugin.getCountryCapitalBeaconMap().remove(userCountry);
                // Removing through the values view deletes every chunk entry owned by the country,
                // so its territory becomes wild at once.
                plugin.getChunkTerritoryMap().values().removeIf(val -> val.equals(userCountry));
                // Pending invites to the dissolved country are dropped, so accepting can no longer
                // join a country that has no leader.
                plugin.getInviteMap().values().removeIf(val -> val.equals(userCountry));

                for (UUID uuid : plugin.getPlayerCountryMap().keySet()) {
                    if (userCountry.equals(plugin.getPlayerCountryMap().get(uuid))) {
                        // Members are set to null rather than removed, which is why other branches
                        // test both containsKey and a non-null value.
                        plugin.getPlayerCountryMap().put(uuid, null);
                        if (!plugin.getFugitiveList().contains(uuid)) {
                            plugin.getFugitiveList().add(uuid);
                        }
                        Player p = Bukkit.getPlayer(uuid);
                        if (p != null && p.isOnline()) {
                            p.sendMessage("§e[ CSS ] §c국가의 수장이 탈퇴하여 국가가 해체되었습니다! 당신은 패잔병이 되었습니다!");
                        }
                    }
                }
                Bukkit.broadcastMessage("§c💔 [국가 해체] 수장 §b" + player.getName() + "§f님이 탈퇴하여 §6" + userCountry + "§f 국가가 공중분해 되었습니다!");
            } else {
                // A non-leader pays three diamond blocks; without them nothing changes.
                if (!player.getInventory().contains(Material.DIAMOND_BLOCK, 3)) {
                    player.sendMessage("§e[ CSS ] §c국가를 탈퇴(배신)하려면 배신의 대가로 §b다이아몬드 블록 3개§c가 필요합니다!");
                    return true;
                }
                player.getInventory().removeItem(new ItemStack(Material.DIAMOND_BLOCK, 3));
                // The leaver keeps a null entry like dissolved members, but is taken off the
                // fugitive list rather than added to it.
                plugin.getPlayerCountryMap().put(player.getUniqueId(), null);
                plugin.getFugitiveList().remove(player.getUniqueId());
                player.sendMessage("§e[ CSS ] §b다이아몬드 블록 3개§a를 지불하고 국가를 탈퇴했습니다.");
                // This runs after the leaver's entry is nulled, so only the remaining online
                // members get the notice.
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    if (userCountry.equals(plugin.getPlayerCountryMap().get(onlinePlayer.getUniqueId()))) {
                        onlinePlayer.sendMessage("§c🏃 [국가 배신] §b" + player.getName() + "§f님이 다이아 블록 3개를 버리고 국가를 떠났습니다.");
                    }
                }
            }
            // Runs for both the dissolving and the paid leave paths, but not when the player
            // lacked the diamond blocks.
            plugin.saveCountryData();
            return true;
        }

        // Reads state only: draws a 5x5 grid of chunks centred on the player and changes no data.
        if (args[0].equalsIgnoreCase("지도")) {
            Chunk centerChunk = player.getLocation().getChunk();
            String worldName = player.getWorld().getName();
            String myCountry = plugin.getPlayerCountryMap().get(player.getUniqueId());

            player.sendMessage("§e========== §b[ CSS 실시간 영토 레이더 (5x5) ] §e==========");
            player.sendMessage("§7(■: 야생 / §a■: 내 영토 §7/ §c■: 타국 영토 §7/ §e★: 내 위치)");
            player.sendMessage("");

            // The outer loop walks chunk Z from two below to two above the centre, so each message
            // line is one row of constant Z, and the inner loop fills it from west to east.
            for (int cz = -2; cz <= 2; cz++) {
                StringBuilder row = new StringBuilder("        ");
                for (int cx = -2; cx <= 2; cx++) {
                    int targetX = centerChunk.getX() + cx;
                    int targetZ = centerChunk.getZ() + cz;
                    String chunkKey = worldName + "," + targetX + "," + targetZ;

                    // The centre cell always shows the player marker, whatever owns that chunk;
                    // its owner is reported on the line after the grid.
                    if (cx == 0 && cz == 0) {
                        row.append("§e★ ");
                    } else if (plugin.getChunkTerritoryMap().containsKey(chunkKey)) {
                        // A player with no country has a null country here, so equals never
                        // matches and every claimed chunk shows as foreign.
                        if (plugin.getChunkTerritoryMap().get(chunkKey).equals(myCountry)) {
                            row.append("§a■ ");
                        } else {
                            row.append("§c■ ");
                        }
                    } else {
                        row.append("§7■ ");
                    }
                }
                player.sendMessage(row.toString());
            }
            String currentChunkKey = worldName + "," + centerChunk.getX() + "," + centerChunk.getZ();
            player.sendMessage("");
            // The fallback text is shown for unclaimed chunks instead of an owner name.
            String currentOwner = plugin.getChunkTerritoryMap().getOrDefault(currentChunkKey, "야생 (무소속)");
            player.sendMessage("§e💡 현재 위치한 청크 소유주: §f" + currentOwner);
            player.sendMessage("§e===============================================");
            return true;
        }

        // The target must be online, be on the fugitive list and be in the hunter's world, and the
        // hunter pays three diamonds, the item, not the block.
        if (args[0].equalsIgnoreCase("추적")) {
            if (args.length < 2) {
                player.sendMessage("§e[ CSS ] §c추적할 패잔병의 닉네임을 입력하세요! (예: /국가 추적 닉네임)");
                return true;
            }
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null || !target.isOnline()) {
                player.sendMessage("§e[ CSS ] §c해당 플레이어가 오프라인이거나 존재하지 않습니다.");
                return true;
            }
            // Only players made fugitives by a dissolution qualify; founding, accepting or leaving
            // takes a player off the list.
            if (!plugin.getFugitiveList().contains(target.getUniqueId())) {
                player.sendMessage("§e[ CSS ] §c그 플레이어는 진짜 패잔병(망국 유저)이 아닙니다!");
                return true;
            }
            if (!player.getWorld().equals(target.getWorld())) {
                player.sendMessage("§e[ CSS ] §c대상이 다른 월드에 있어서 추적할 수 없습니다.");
                return true;
            }

            if (!player.getInventory().contains(Material.DIAMOND, 3)) {
                player.sendMessage("§e[ CSS ] §c패잔병을 추적하려면 §b다이아몬드 3개§c가 필요합니다!");
                return true;
            }

            // Any earlier tracker is cleared from the screen and both maps before the new one is
            // made, so a hunter tracks only one target at a time and pays again to switch.
            if (plugin.getTrackerBars().containsKey(player.getUniqueId())) {
                plugin.getTrackerBars().get(player.getUniqueId()).removeAll();
            }
            plugin.getTrackerBars().remove(player.getUniqueId());
            plugin.getTrackerTargets().remove(player.getUniqueId());

            // Payment is taken only after every check has passed.
            player.getInventory().removeItem(new ItemStack(Material.DIAMOND, 3));

            // The bar is created with a placeholder title; the timer in CSSPlugin.onEnable replaces
            // it with the live distance every second.
            BossBar bossBar = Bukkit.createBossBar("§c🎯 §l" + target.getName() + " §7추적 중 §e| §f거리 계산 중...", BarColor.RED, BarStyle.SEGMENTED_10);
            // The bar is shown only to the hunter; the hunter-to-target entry lets the plugin's
            // timer find whom to measure.
            bossBar.addPlayer(player);
            plugin.getTrackerBars().put(player.getUniqueId(), bossBar);
            plugin.getTrackerTargets().put(player.getUniqueId(), target.getUniqueId());

            player.sendMessage("§e[ CSS ] §b다이아몬드 3개§a를 소모하여 화면 상단 보스바에 §e" + target.getName() + "§a의 실시간 레이더를 켰습니다!");
            target.sendMessage("§c\u26a0\ufe0f [경고] 누군가 당신을 타겟팅하여 실시간 보스바 레이더 추적을 시작했습니다! 도망치세요!");
            return true;
        }

        if (args[0].equalsIgnoreCase("추적취소")) {
            UUID hunterUUID = player.getUniqueId();
            // Either map holding an entry counts as an active tracker, and both entries are
            // cleared together below.
            if (!plugin.getTrackerBars().containsKey(hunterUUID) && !plugin.getTrackerTargets().containsKey(hunterUUID)) {
                player.sendMessage("§e[ CSS ] §c현재 활성화된 추적 레이더가 없습니다.");
                return true;
            }

            if (plugin.getTrackerBars().containsKey(hunterUUID)) {
                // removeAll takes the bar off every player's screen before the map entry is
                // dropped.
                plugin.getTrackerBars().get(hunterUUID).removeAll();
            }
            plugin.getTrackerBars().remove(hunterUUID);
            plugin.getTrackerTargets().remove(hunterUUID);
            player.sendMessage("§e[ CSS ] §a패잔병 추적 레이더를 종료했습니다.");
            return true;
        }

        // An unknown subcommand is silently ignored, though the cooldown has already been started.
        return true;
    }
}
