package me.welravan.cssplugin;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapCursor;
import org.bukkit.map.MapCursorCollection;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.jetbrains.annotations.NotNull;

/**
 * Draws claimed chunks and the positions of online players onto a map, separately for each viewer.
 */
public class TerritoryMapRenderer extends MapRenderer {

    private final CSSPlugin plugin;

    public TerritoryMapRenderer(CSSPlugin plugin) {
        super(true); // 지도를 보는 플레이어마다 따로 렌더링
        this.plugin = plugin;
    }

    @Override
    public void render(@NotNull MapView map, @NotNull MapCanvas canvas, @NotNull Player player) {
        // 1. 기존 커서들을 모두 제거
        MapCursorCollection cursors = canvas.getCursors();
        // Cursors from the previous render are cleared each time, so markers of players who moved
        // do not pile up.
        while (cursors.size() > 0) {
            cursors.removeCursor(cursors.getCursor(0));
        }

        // =================================================================
        // 2. 자신을 가리키는 커서 (지도 중앙에 고정)
        // =================================================================
        // 커서 좌표는 지도 중심을 기준으로 하므로 byte 0, 0은 지도 중앙입니다.
        MapCursor selfCursor = new MapCursor((byte) 0, (byte) 0, (byte) 0, (byte) 1, true);
        cursors.addCursor(selfCursor);

        // =================================================================
        // 3. 같은 월드에 접속해 있는 다른 플레이어들의 위치를 상대적으로 계산하여 화살표로 배치
        // =================================================================
        int mapCenterX = map.getCenterX(); // 지도 중심의 실제 월드 X좌표
        int mapCenterZ = map.getCenterZ(); // 지도 중심의 실제 월드 Z좌표
        // 지도 배율(Zoom 레벨)에 따라 실제 거리를 지도 상의 픽셀 거리로 환산 (Closest: 1, Farthest: 16 등)
        int scaleFactor = getScalePixelDivisor(map.getScale());

        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // 다른 월드에 있거나 나 자신은 제외
            if (!onlinePlayer.getWorld().equals(player.getWorld())) continue;
            if (onlinePlayer.getUniqueId().equals(player.getUniqueId())) continue;

            // 타겟 플레이어와 지도 중심 간의 실제 블록 단위 거리 차이 계산
            int diffX = onlinePlayer.getLocation().getBlockX() - mapCenterX;
            int diffZ = onlinePlayer.getLocation().getBlockZ() - mapCenterZ;

            // Cursor coordinates count half pixels, hence the * 2. Integer division truncates
            // toward zero. For example, diffX -7 at divisor 4 gives -3, not -4.
            int pixelX = diffX * 2 / scaleFactor;
            int pixelZ = diffZ * 2 / scaleFactor;

            // 좌표가 지도 범위(-128 ~ 127) 안에 있을 경우에만 커서 생성
            if (pixelX >= -128 && pixelX <= 127 && pixelZ >= -128 && pixelZ <= 127) {
                MapCursor playerCursor = new MapCursor((byte) pixelX, (byte) pixelZ, (byte) 0, (byte) 0, true);
                cursors.addCursor(playerCursor);
            }
        }

        // =================================================================
        // 4. 국가 영토 픽셀 렌더링 (지도 왼쪽 상단이 0,0이므로 지도 중심에서 64픽셀만큼의 블록 떨어진 곳부터 시작합니다)
        // =================================================================
        int startX = mapCenterX - 64 * scaleFactor;
        int startZ = mapCenterZ - 64 * scaleFactor;
        int step = Math.max(1, 8 / scaleFactor); // 8블록(최소 1픽셀)마다 한 번 샘플링

        // 128 픽셀 해상도를 step x step 픽셀 단위로 샘플링
        for (int x = 0; x < 128; x += step) {
            for (int z = 0; z < 128; z += step) {
                // 픽셀 좌표를 월드 블록 좌표로 역산
                int worldX = startX + x * scaleFactor;
                int worldZ = startZ + z * scaleFactor;

                // 해당 좌표가 속한 청크 키를 추출 (World, ChunkX, ChunkZ 체계와 동기화)
                Chunk chunk = player.getWorld().getBlockAt(worldX, 64, worldZ).getChunk();
                String chunkKey = chunk.getWorld().getName() + "," + chunk.getX() + "," + chunk.getZ();

                if (plugin.getChunkTerritoryMap().containsKey(chunkKey)) {
                    String countryName = plugin.getChunkTerritoryMap().get(chunkKey);

                    // 국가 이름 해시의 홀짝에 따라 팔레트 색상 4번 또는 20번 사용
                    byte colorIndex = (countryName.hashCode() % 2 == 0) ? (byte) 20 : (byte) 4;

                    // 영토에 해당하는 픽셀 채우기 (step x step 크기)
                    for (int px = 0; px < step; px++) {
                        for (int pz = 0; pz < step; pz++) {
                            canvas.setPixel(x + px, z + pz, colorIndex);
                        }
                    }
                }
            }
        }
    }

    // 지도 배율에 따른 픽셀-월드 블록 환산 비율 계산 함수
    private int getScalePixelDivisor(MapView.Scale scale) {
        // The switch has no default, so a Scale value not listed here fails to compile.
        return switch (scale) {
            case CLOSEST -> 1;
            case CLOSE -> 2;
            case NORMAL -> 4;
            case FAR -> 8;
            case FARTHEST -> 16;
        };
    }
}
