package me.welravan.cssplugin;

import static me.welravan.cssplugin.StandIn.has;
import static me.welravan.cssplugin.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class CSSPluginTest {
    @TempDir
    Path dir;

    @Test
    void enableMakesTheDataFileAndRegistersTheCommand() throws Exception {
        String printed = run(dir, "join Alice world 100 64 100", "run Alice /국가");
        has(printed, "[CSSPlugin] CSSPlugin이 성공적으로 활성화되었습니다!", "[Alice] §e[ CSS ] §f사용법:");
        assertTrue(Files.exists(dir.resolve("plugins/CSSPlugin/countries.yml")));
    }

    @Test
    void disableHidesBarsAndSavesTheStateThatTheNextEnableLoads() throws Exception {
        String printed = run(dir,
                "join Alice world 100 64 100", "join Bob world 120 64 100", "join Dan world 300 64 300", "join Carol world 310 64 300",
                "join Erin world_nether 100 64 100", "run Erin /국가 생성 중국",
                "give Alice DIAMOND_BLOCK 1", "give Carol DIAMOND 3", "setblock world 102 65 100 BEACON",
                "run Alice /국가 생성 한국", "run Dan /국가 생성 일본", "wait",
                "run Alice /국가 초대 Bob", "run Bob /국가 수락", "run Dan /국가 탈퇴", "run Carol /국가 추적 Dan", "wait",
                "look Alice 102 65 100", "run Alice /국가 수도설정", "wait",
                "tp Alice world 120 64 100", "run Alice /국가 확장");
        has(printed, "[Carol] bossbar removed");
        Path file = dir.resolve("plugins/CSSPlugin/countries.yml");
        String saved = Files.readString(file);
        // Alice's beacon at x 102, z 100 lies in chunk 6,6. The tp to x 120 puts her in chunk 7,6,
        // the chunk bought with the diamond block, hence world,7,6.
        has(saved, "한국: world,102,65,100", "world,7,6: 한국", "fugitives:\n- ");
        Map<?, ?> state = new Yaml().load(saved);
        assertEquals(3, ((Map<?, ?>) state.get("players")).size(), saved);

        // The second run reuses the folder, so the saved owners come back: Bob's chunk 7,6 and
        // Erin's nether chunk 6,6. Disabling again must write an equal map.
        printed = run(dir, "join Bob world 120 64 100", "run Bob /국가 지도", "join Erin world_nether 100 64 100", "run Erin /국가 지도");
        has(printed, "[Bob] §e💡 현재 위치한 청크 소유주: §f한국", "[Erin] §e💡 현재 위치한 청크 소유주: §f중국");
        assertEquals(state, new Yaml().load(Files.readString(file)));
    }

    @Test
    void eachSecondRetitlesOrEndsTrackersAndShowsBorders() throws Exception {
        String printed = run(dir,
                "join Alice world 100 64 100", "join Carol world 100 64 100", "join Erin world 300 64 300",
                "join Gina world 500 64 500", "join Frank world 600 64 600", "give Carol DIAMOND 3", "give Frank DIAMOND 3",
                "run Alice /국가 생성 한국", "run Erin /국가 생성 중국", "run Gina /국가 생성 일본", "wait",
                "run Erin /국가 탈퇴", "run Gina /국가 탈퇴", "run Carol /국가 추적 Erin", "run Frank /국가 추적 Gina",
                "tick 20", "quit Erin", "tp Gina world_nether 500 64 500", "tick 20");
        // 282.8m is the distance from Carol at 100,64,100 to Erin at 300,64,300, the square root
        // of 200² + 200².
        has(printed, "[Alice] particles: GREEN x68", "[Carol] particles: RED x68",
                "[Carol] bossbar: §c🎯 §lErin §7추적 중 §e| §f거리: §e282.8m",
                "[Carol] bossbar removed", "[Carol] §e[ CSS ] §c대상이 오프라인이거나", "[Frank] bossbar removed", "[Frank] §e[ CSS ] §c대상이 오프라인이거나");
        assertFalse(printed.contains("[Frank] particles"), printed);
    }
}
