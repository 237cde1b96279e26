package ch.teltalia.appmo.racer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game in its host, Robolectric, as Android does: create, start and resume, a few
 * seconds of its own threads, then pause, stop and destroy. The frame that GameMechanic.draw
 * paints last is written to target/frame.png. Not a test: mvn test-compile exec:exec@play runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    public static void main(String[] args) {
        JUnitCore.main(Play.class.getName());
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        // the host's media player knows no data source until it is told
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<GameMechanic> game = Robolectric.buildActivity(GameMechanic.class).setup();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        game.get().draw(new Canvas(frame));
        try (FileOutputStream out = new FileOutputStream("target/frame.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        game.pause().stop().destroy();
    }
}
