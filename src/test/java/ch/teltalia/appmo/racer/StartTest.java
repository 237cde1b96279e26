/*
 * Checks the launch and the pause and resume cycle with the game's own threads running. The
 * running helper scans every live thread's name and stack to find the DRAW and UPDATE threads and
 * the DeathReporter. The pause test checks that the wake lock, the accelerometer listener and the
 * theme player are released on pause and taken again on resume. The splash test draws one frame
 * with native graphics and reads its corner pixels.
 */
package ch.teltalia.appmo.racer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;

import ch.teltalia.appmo.racer.helper.DeathReporter;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's start and its pause and resume, with its own threads running. */
public class StartTest extends GameDriver {

    /** whether a live thread of the game runs the given class or has the given name */
    static boolean running(String name) {
        // Matching a class name in any stack frame finds a thread that has no name of its own,
        // such as the DeathReporter's.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().equals(name)) {
                return true;
            }
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theGameStartsInSplashAndItsThreadsReachTheMenu() throws InterruptedException {
        launch();
        assertTrue(game.findViewById(R.id.racer) instanceof RacerView);
        assertTrue(game.findViewById(R.id.ad) instanceof AdView);
        assertEquals(View.VISIBLE, adVisibility());
        assertTrue(running("DRAW") && running("UPDATE") && running(DeathReporter.class.getName()));

        // A real five-second wait lets the game's own threads pass the splash and show the menu
        // before the test takes over.
        Thread.sleep(5000);
        stopGameThreads();
        touch(160, 345);
        play(1.3f);
        touch(120, 180);
        assertEquals(View.GONE, adVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFadeCoversTheWholeSplash() throws InterruptedException {
        launchToPlay();
        Bitmap frame = frame();
        // An alpha above 128 at both opposite corners means the fade covers the whole 320 by 480
        // frame.
        assertTrue(Color.alpha(frame.getPixel(0, 0)) > 128);
        assertTrue(Color.alpha(frame.getPixel(319, 479)) > 128);
    }

    @Test
    public void pauseStopsThreadsAndReleasesWhatResumeTakesAgain() throws InterruptedException {
        // Music is switched on before launch so that the theme player, index 0, has something to
        // stop.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("checkMusic", true).commit();
        launch();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(lock.isHeld());
        assertTrue(shadowOf(sensors).hasListener(game));
        assertTrue(players.get(0).isPlaying());

        controller.pause();
        // joinGameThreads waits up to two seconds for each thread, so the check below sees them
        // ended.
        joinGameThreads();
        assertFalse(running("DRAW") || running("UPDATE"));
        assertFalse(players.get(0).isPlaying());
        assertFalse(lock.isHeld());
        assertFalse(shadowOf(sensors).hasListener(game));

        controller.resume();
        // resume must start fresh DRAW and UPDATE threads, not only take back the lock and
        // listener.
        assertTrue(running("DRAW") && running("UPDATE"));
        assertTrue(lock.isHeld());
        assertTrue(shadowOf(sensors).hasListener(game));
        assertTrue(players.get(0).isPlaying());
    }
}
