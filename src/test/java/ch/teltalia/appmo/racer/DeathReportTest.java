package ch.teltalia.appmo.racer;

import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;

import gameserver.GameServer;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The crash that ends a run is reported to the game server's stand-in, found through the proxy setting. */
public class DeathReportTest extends GameDriver {

    @Test
    public void theLastCrashOfARunIsReported() throws Exception {
        GameServer server = new GameServer(Integer.parseInt(System.getProperty("http.proxyPort")));
        try {
            launchToPlay();
            toRace();
            while (GameHelper.currentHealth > 0) {
                steerIntoTraffic();
            }
            String maneuver = EnemyHelper.getInstance().getLatestManeuverName();
            int score = GameHelper.getInstance().getScore();
            play(FRAME);

            String report = server.reports.poll(10, TimeUnit.SECONDS);
            assertTrue(report, report.contains("&score=" + score + "&"));
            assertTrue(report, report.contains("&maneuver=" + maneuver + "&"));
            assertTrue(report, report.contains("&session=" + GameHelper.getInstance().getSessionId()));
            assertNull(server.reports.poll(1, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }
}
