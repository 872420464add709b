/*
 * Tests of the /국가 command and its subcommands, each a StandIn.run script whose output is searched
 * for lines prefixed with the receiving player's name, [broadcast] or [console]. Players who found
 * countries stand 200 or more blocks apart, so their starting chunks differ. Wait lines separate a
 * player's subcommands, because a second one within two seconds of the last is refused.
 */
package me.welravan.cssplugin;

import static me.welravan.cssplugin.StandIn.has;
import static me.welravan.cssplugin.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CountryCommandTest {
    @TempDir
    Path dir;

    @Test
    void helpShowsAdminLinesToOpsOnlyAndRefusesTheConsole() throws Exception {
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 120 64 100", "op Alice",
                "run Alice /국가", "run Bob /국가", "console /국가");
        has(printed, "[Alice] §d[ 관리자 전용 ]:", "[Bob] §7- §f/국가 추적취소", "[console] §c이 명령어는 게임 안에서만 사용할 수 있습니다.");
        assertFalse(printed.contains("[Bob] §d[ 관리자 전용 ]"), printed);
    }

    @Test
    void aSecondSubcommandWithinTwoSecondsIsRefused() throws Exception {
        String printed = run(dir, "join Alice world 100 64 100",
                "run Alice /국가", "run Alice /국가 지도", "run Alice /국가 지도", "wait", "run Alice /국가 지도");
        has(printed, "[Alice] §e[ CSS ] §c명령어가 너무 빠릅니다!");
        // split yields one piece more than there are matches, so 3 means two radar headers: the
        // first map and the one after the wait. The help line before them does not start the
        // cooldown.
        assertEquals(3, printed.split("실시간 영토 레이더").length, printed);
    }

    @Test
    void onlyOpsStartAndEndTheWar() throws Exception {
        // Bob is refused as a non-op. Alice needs the wait before ending the war, because starting
        // it was her last subcommand.
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 120 64 100", "op Alice",
                "run Bob /국가 전쟁시작", "run Alice /국가 전쟁시작", "wait", "run Alice /국가 전쟁종료");
        has(printed, "[Bob] §e[ CSS ] §c관리자만", "[broadcast] §4⚔️ [ 대전쟁 선포 ]", "[broadcast] §2🛡️ [ 전쟁 종료 ]");
    }

    @Test
    void foundingRefusesBadNamesMembersTakenNamesSpawnAndOwnedChunks() throws Exception {
        // Dan at 0,0 hits the spawn rule. Erin at 105,105 is in chunk 6,6, which Alice's founding
        // at 100,100 claimed. Frank repeats a taken name. Alice's second founding after the wait
        // gives no broadcast, as the count below checks.
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 200 64 200", "join Carol world 200 64 300",
                "join Dan world 0 64 0", "join Erin world 105 64 105", "join Frank world 300 64 300",
                "run Alice /국가 생성 한국", "run Bob /국가 생성", "run Carol /국가 생성 가.나", "run Dan /국가 생성 스폰국",
                "run Erin /국가 생성 다른나라", "run Frank /국가 생성 한국", "wait", "run Alice /국가 생성 또나라");
        has(printed, "[broadcast] §e⚡ §6[국가 건국] §bAlice§f님이 새로운 국가 §a한국",
                "[Bob] §e[ CSS ] §c생성할 국가 이름을 입력해 주세요!", "[Carol] §e[ CSS ] §c국가 이름은 2~10자",
                "[Dan] §e[ CSS ] §c(0,0) 중앙 스폰 주변", "[Erin] §e[ CSS ] §c이곳은 이미 §6한국§c의 영토입니다!",
                "[Frank] §e[ CSS ] §c이미 존재하는 국가 이름입니다!", "[Alice] §e[ CSS ] §c당신은 이미 국가에 소속되어 있습니다!");
        assertEquals(2, printed.split("국가 건국").length, printed);
    }

    @Test
    void theLeaderMakesTheBeaconInSightInOwnTerritoryTheCapital() throws Exception {
        // Alice and Carol stand at x 97, in chunk 6,6. The beacon at x 95 falls in chunk 5,6,
        // outside the claim, and is refused; the one at x 99 is in chunk 6,6 and is accepted.
        String printed = run(dir, "join Alice world 97 64 100", "join Bob world 300 64 300", "join Carol world 97 64 100",
                "setblock world 95 65 100 BEACON", "setblock world 99 65 100 BEACON",
                "run Alice /국가 생성 한국", "run Bob /국가 생성 일본", "run Carol /국가 수도설정", "wait",
                "look Alice 95 65 100", "run Alice /국가 수도설정", "run Bob /국가 수도설정", "wait",
                "look Alice 99 65 100", "run Alice /국가 수도설정");
        has(printed, "[Carol] §e[ CSS ] §c소속된 국가가 없습니다.", "[Alice] §e[ CSS ] §c수도는 반드시 자신의 국가 영토",
                "[Bob] §e[ CSS ] §c수도로 지정할 신호기(Beacon)", "[Alice] §e[ CSS ] §a바라본 신호기를 §f한국§a의 공식 수도로");
    }

    @Test
    void theLeaderClaimsAChunkForADiamondBlock() throws Exception {
        // After the tp to x 120, Alice stands in unclaimed chunk 7,6 and pays her one block. Bob
        // at x 320, chunk 20,18, has no block. Carol moves into the chunk Alice just bought.
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 300 64 300", "join Carol world 400 64 400",
                "join Dan world 500 64 500", "give Alice DIAMOND_BLOCK 1",
                "run Alice /국가 생성 한국", "run Bob /국가 생성 일본", "run Carol /국가 생성 중국", "run Dan /국가 확장", "wait",
                "tp Alice world 120 64 100", "run Alice /국가 확장", "inventory Alice", "tp Bob world 320 64 300", "run Bob /국가 확장",
                "tp Carol world 120 64 100", "run Carol /국가 확장");
        has(printed, "[Dan] §e[ CSS ] §c소속된 국가가 없습니다.", "[Alice] §e[ CSS ] §b다이아몬드 블록 1개§a를 소모하여",
                "[Alice] inventory: empty", "[Bob] §e[ CSS ] §c영토를 확장하려면", "[Carol] §e[ CSS ] §c이곳은 이미 주인 있는 영토입니다! (한국)");
    }

    @Test
    void theLeaderInvitesAnOnlinePlayerWithoutACountry() throws Exception {
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 120 64 100", "join Carol world 300 64 300",
                "join Dan world 400 64 400", "run Alice /국가 생성 한국", "run Carol /국가 생성 일본", "run Dan /국가 생성 중국", "wait",
                "run Alice /국가 초대 Bob", "run Carol /국가 초대 Dan", "run Dan /국가 초대 Zed");
        has(printed, "[Alice] §e[ CSS ] §aBob님에게 초대를 보냈습니다.", "[Bob] §e[ CSS ] §b한국§f 국가로부터 초대 제안이 왔습니다!",
                "[Carol] §e[ CSS ] §c그 플레이어는 이미 국가에 소속되어 있습니다.", "[Dan] §e[ CSS ] §c해당 플레이어가 오프라인이거나");
    }

    @Test
    void theInvitedPlayerJoinsAndTheMembersAreTold() throws Exception {
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 120 64 100", "join Carol world 140 64 100",
                "run Alice /국가 생성 한국", "wait", "run Alice /국가 초대 Bob", "run Bob /국가 수락", "run Carol /국가 수락");
        has(printed, "[Bob] §e[ CSS ] §a성공적으로 §f한국§a 국가의 일원이 되었습니다!", "[Alice] §e⚡ §6[국가 가입] §bBob",
                "[Carol] §e[ CSS ] §c당신에게 온 국가 초대가 없습니다.");
    }

    @Test
    void aMemberPaysToLeaveAndTheLeaderLeavingMakesFugitives() throws Exception {
        // Bob pays his three blocks to leave, while Carol lacks them and is refused. Then the
        // leader leaving dissolves the country, Carol is made a fugitive, and Alice's pending
        // invitation to Bob no longer exists.
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 120 64 100", "join Carol world 140 64 100",
                "give Bob DIAMOND_BLOCK 3", "run Alice /국가 생성 한국", "wait", "run Alice /국가 초대 Bob", "run Bob /국가 수락", "wait",
                "run Alice /국가 초대 Carol", "run Carol /국가 수락", "run Bob /국가 탈퇴", "inventory Bob", "wait",
                "run Carol /국가 탈퇴", "run Alice /국가 초대 Bob", "wait", "run Alice /국가 탈퇴", "run Bob /국가 수락");
        has(printed, "[Bob] §e[ CSS ] §b다이아몬드 블록 3개§a를 지불하고", "[Bob] inventory: empty", "[Alice] §c🏃 [국가 배신] §bBob",
                "[Carol] §e[ CSS ] §c국가를 탈퇴(배신)하려면", "[broadcast] §c💔 [국가 해체] 수장 §bAlice",
                "[Carol] §e[ CSS ] §c국가의 수장이 탈퇴하여 국가가 해체되었습니다! 당신은 패잔병이 되었습니다!",
                "[Bob] §e[ CSS ] §c당신에게 온 국가 초대가 없습니다.");
    }

    @Test
    void theRadarShowsOwnForeignAndWildChunksAroundThePlayer() throws Exception {
        // Alice at x 120 is in wild chunk 7,6, between her own chunk 6,6 and Bob's chunk 8,6 at x
        // 130. So the radar row shows green and red on either side of the star.
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 130 64 100",
                "run Alice /국가 생성 한국", "run Bob /국가 생성 일본", "wait", "tp Alice world 120 64 100", "run Alice /국가 지도");
        has(printed, "[Alice]         §7■ §a■ §e★ §c■ §7■ ", "[Alice] §e💡 현재 위치한 청크 소유주: §f야생 (무소속)");
    }

    @Test
    void trackingAFugitiveCostsThreeDiamondsAndShowsABossBar() throws Exception {
        // The bossbar shows a placeholder distance until a tick computes one. Gina is in another
        // world, Erin's target Frank never founded a country, and Frank has no diamonds.
        String printed = run(dir, "join Dan world 300 64 300", "join Carol world 100 64 100", "join Erin world 120 64 100",
                "join Frank world 140 64 100", "join Gina world_nether 0 64 0", "give Carol DIAMOND 3", "give Gina DIAMOND 3",
                "run Dan /국가 생성 일본", "wait", "run Dan /국가 탈퇴",
                "run Carol /국가 추적 Dan", "inventory Carol", "run Erin /국가 추적 Frank", "run Frank /국가 추적 Dan", "run Gina /국가 추적 Dan");
        has(printed, "[Carol] bossbar: §c🎯 §lDan §7추적 중 §e| §f거리 계산 중...", "[Carol] inventory: empty", "[Dan] §c⚠️ [경고]",
                "[Erin] §e[ CSS ] §c그 플레이어는 진짜 패잔병", "[Frank] §e[ CSS ] §c패잔병을 추적하려면", "[Gina] §e[ CSS ] §c대상이 다른 월드에");
    }

    @Test
    void cancellingTurnsTheTrackerOff() throws Exception {
        // Erin never tracked anyone. The tick 20 after Carol cancels must retitle nothing, so no
        // distance appears.
        String printed = run(dir, "join Dan world 300 64 300", "join Carol world 100 64 100", "join Erin world 120 64 100",
                "give Carol DIAMOND 3", "run Dan /국가 생성 일본", "wait", "run Dan /국가 탈퇴", "run Carol /국가 추적 Dan", "run Erin /국가 추적취소", "wait",
                "run Carol /국가 추적취소", "tick 20");
        has(printed, "[Erin] §e[ CSS ] §c현재 활성화된 추적 레이더가 없습니다.", "[Carol] bossbar removed", "[Carol] §e[ CSS ] §a패잔병 추적 레이더를 종료했습니다.");
        assertFalse(printed.contains("거리: "), printed);
    }
}
