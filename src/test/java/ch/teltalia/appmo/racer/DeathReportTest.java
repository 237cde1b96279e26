/*
 * Checks that a run's final crash is reported over HTTP to a server on the port named by the
 * http.proxyPort system property, and that the reporter keeps a crash pushed while an earlier
 * report is still being sent. The first test plays a real race down to its last life through
 * GameDriver and reads the report from the GameServer's queue. The second drives a DeathReporter
 * on its own against a bare ServerSocket, reading and answering each request by hand so that the
 * test decides when a send ends.
 */
package ch.teltalia.appmo.racer;

import ch.teltalia.appmo.racer.helper.DeathEvent;
import ch.teltalia.appmo.racer.helper.DeathReporter;
import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;

import gameserver.GameServer;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
            // The loop has no frame cap, so a race that never loses its last life keeps this test
            // running.
            while (GameHelper.currentHealth > 0) {
                steerIntoTraffic();
            }
            // Maneuver and score are read before the next frame, while they still hold the values
            // of the fatal crash that the report is expected to carry.
            String maneuver = EnemyHelper.getInstance().getLatestManeuverName();
            int score = GameHelper.getInstance().getScore();
            play(FRAME);

            // poll returns null after ten seconds without a report, and the contains call below
            // then throws instead of failing an assertion.
            String report = server.reports.poll(10, TimeUnit.SECONDS);
            // The ampersands on both sides keep a partial match out: a score of 10 must not pass
            // on "&score=100&".
            assertTrue(report, report.contains("&score=" + score + "&"));
            assertTrue(report, report.contains("&maneuver=" + maneuver + "&"));
            assertTrue(report, report.contains("&session=" + GameHelper.getInstance().getSessionId()));
            // No second report may arrive within a second, so each run sends exactly one.
            assertNull(server.reports.poll(1, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally frees the port for the next test even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Only the first line of the request is read, which is where the asserts look for the score
     * field.
     */
    private static String request(Socket exchange) throws Exception {
        return new BufferedReader(new InputStreamReader(exchange.getInputStream())).readLine();
    }

    /**
     * A bare HTTP/1.0 success with an empty header block, after which closing the socket ends the
     * exchange on the server side.
     */
    private static void answer(Socket exchange) throws Exception {
        exchange.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
        exchange.close();
    }

    @Test
    public void aCrashPushedWhileTheLastIsSentIsReportedToo() throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(System.getProperty("http.proxyPort")),
                50, InetAddress.getLoopbackAddress())) {
            // accept throws SocketTimeoutException after ten seconds instead of blocking the test
            // forever.
            server.setSoTimeout(10000);
            DeathReporter reporter = new DeathReporter();
            new Thread(reporter).start();
            DeathEvent first = new DeathEvent();
            first.score = 10;
            reporter.pushDeath(first);
            Socket sending = server.accept();
            assertTrue(request(sending).contains("&score=10&"));

            DeathEvent second = new DeathEvent();
            second.score = 20;
            // The second death is pushed while the first connection is still unanswered, which is
            // the case under test.
            reporter.pushDeath(second);
            // The first exchange is answered only now, so the second report must have been kept
            // while the first was in flight.
            answer(sending);
            Socket next = server.accept();
            assertTrue(request(next).contains("&score=20&"));
            answer(next);
            // The test started this reporter thread itself, so it also switches it off before the
            // socket closes.
            reporter.setRunning(false);
        }
    }
}
