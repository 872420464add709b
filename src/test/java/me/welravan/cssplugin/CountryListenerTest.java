package me.welravan.cssplugin;

import static me.welravan.cssplugin.StandIn.has;
import static me.welravan.cssplugin.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CountryListenerTest {
    @TempDir
    Path dir;

    @Test
    void explosionsSpareBeacons() throws Exception {
        String printed = run(dir, "setblock world 10 64 10 BEACON", "setblock world 11 64 10 STONE", "explode entity world 10 64 10 3",
                "setblock world 11 64 10 STONE", "explode block world 10 64 10 3", "explode block world 10 64 10 3");
        // The entity blast keeps the beacon and destroys the stone. The stone is set again, and
        // the block blast likewise destroys 1. The last blast finds only the beacon in range, so
        // 0.
        has(printed, "explode: 1 blocks destroyed\nexplode: 1 blocks destroyed\nexplode: 0 blocks destroyed");
    }

    @Test
    void breakingACapitalConquersItsCountryOnlyInWarAndOnlyForAnotherCountry() throws Exception {
        // Three breaks are cancelled: Bob's in peace, Carol's with no country, and Alice's of her
        // own capital. Bob's break after founding succeeds without drops. 한국 falls, Carol's chunk
        // 6,6 goes to 일본, Alice becomes a fugitive Dan can track, and Erin may reuse the name.
        String printed = run(dir, "join Alice world 100 64 100", "join Bob world 300 64 300", "join Carol world 101 64 101",
                "join Dan world 120 64 100", "join Erin world 500 64 500", "give Dan DIAMOND 3", "op Alice",
                "setblock world 102 65 100 BEACON", "look Alice 102 65 100", "run Alice /국가 생성 한국", "wait",
                "run Alice /국가 수도설정", "break Bob 102 65 100", "wait", "run Alice /국가 전쟁시작",
                "break Carol 102 65 100", "break Alice 102 65 100", "run Bob /국가 생성 일본", "break Bob 102 65 100",
                "run Carol /국가 지도", "run Dan /국가 추적 Alice", "run Erin /국가 생성 한국");
        has(printed, "[Bob] §e[ CSS ] §c현재는 평화 상태입니다!", "[Carol] §e[ CSS ] §c자국의 수도 신호기이거나 무소속",
                "[Alice] §e[ CSS ] §c자국의 수도 신호기이거나 무소속", "break: BEACON at world,102,65,100 broken, no drops",
                "[broadcast] §4§l[국가 붕괴] §6한국", "[broadcast] §c§l[영토 몰수] §b일본", "[broadcast] §e🏃§l [패잔병 발생] §6한국",
                "[Carol] §e💡 현재 위치한 청크 소유주: §f일본", "[Dan] bossbar: §c🎯 §lAlice", "§bErin§f님이 새로운 국가 §a한국");
        assertEquals(4, printed.split("at world,102,65,100 cancelled").length, printed);
    }

    @Test
    void aCountryMemberKillingACountrylessPlayerConscriptsThem() throws Exception {
        String printed = run(dir, "join Alice world 100 64 100", "join Dan world 300 64 300", "join Carol world 500 64 500",
                "join Bob world 700 64 700", "give Carol DIAMOND 3", "run Alice /국가 생성 한국", "run Dan /국가 생성 일본", "wait",
                "run Dan /국가 탈퇴", "run Carol /국가 추적 Dan", "kill Bob Carol", "kill Dan Alice", "run Alice /국가 초대 Dan");
        has(printed, "[Carol] bossbar removed", "[broadcast] §4§l[생포 및 징용] §c한국§f의 §bAlice§f님이 도망치던 패잔병 §eDan",
                "[Alice] §e[ CSS ] §c그 플레이어는 이미 국가에 소속되어 있습니다.");
        // Only Alice's kill of the fugitive Dan counts, since Carol, who killed Bob, has no
        // country. Dan is then a member, so inviting him is refused.
        assertEquals(2, printed.split("생포 및 징용").length, printed);
    }
}
