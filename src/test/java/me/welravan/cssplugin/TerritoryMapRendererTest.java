package me.welravan.cssplugin;

import static me.welravan.cssplugin.StandIn.has;
import static me.welravan.cssplugin.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerritoryMapRendererTest {
    @TempDir
    Path dir;

    @Test
    void aNewMapShowsClaimedChunksAndPlayersOfTheWorldInRange() throws Exception {
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 120 64 100", "join Carol world_nether 100 64 100",
                "join Dan world 400 64 100", "run Alice /국가 생성 한국", "run Bob /국가 생성 일본", "map Alice");
        String empty = ". . . . . . . . . . . . . . . .\n";
        // Columns 8 to 11 are x 100, 108, 116 and 124: chunk 6 (Alice's, 4), then chunk 7 (Bob's,
        // 20). Carol's other world and Dan's distance leave two cursors.
        String claimed = ". . . . . . . . 4 4 20 20 . . . .\n";
        has(printed, empty.repeat(8) + claimed + claimed + empty.repeat(6) + "cursor 0 0 0 1\ncursor 40 0 0 0\n");
        assertEquals(3, printed.split("cursor").length, printed);
    }
}
