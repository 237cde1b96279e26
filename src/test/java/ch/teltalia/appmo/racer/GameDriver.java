package ch.teltalia.appmo.racer;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.helper.DBHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.InputHelper;
import ch.teltalia.appmo.racer.helper.ResourceHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches GameMechanic in Robolectric as Android does and plays it the way its threads and
 * Android call it: update frames, accelerometer readings, touches and keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {

    /** one frame of the update thread, in seconds */
    static final float FRAME = 0.016f;

    protected ActivityController<GameMechanic> controller;
    protected GameMechanic game;
    /** the media players that the game creates, in order: theme, car start, crash */
    protected final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    /** create, start and resume, with an accelerometer and sounds that the host knows */
    protected void launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(GameMechanic.class);
        game = controller.get();
        shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.setup();
    }

    /** launches the game and stops its threads, so that the test is its update thread */
    protected void launchToPlay() throws InterruptedException {
        launch();
        stopGameThreads();
        GameHelper.getInstance().resetHighscores();
    }

    /** stops the draw and update threads, and waits for their end; the death reporter goes on */
    protected void stopGameThreads() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof GameThread) {
                ((GameThread) t).setRunning(false);
            }
        }
        joinGameThreads();
    }

    /** the frame that GameMechanic.draw paints */
    protected Bitmap frame() {
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        game.draw(new Canvas(frame));
        return frame;
    }

    static void joinGameThreads() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("DRAW") || t.getName().equals("UPDATE")) {
                t.join(2000);
            }
        }
    }

    @After
    public void end() throws InterruptedException {
        if (controller != null && !game.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        joinGameThreads();
    }

    /** runs the update thread's frames for the given seconds, then the posted UI work */
    protected void play(float seconds) {
        for (int i = 0; i < seconds / FRAME; i++) {
            game.update(FRAME);
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void touch(float x, float y) {
        InputHelper.getInstance().onTouch(game.findViewById(R.id.racer),
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        game.update(FRAME);
        idle();
    }

    protected void tilt(float x) {
        game.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { x, 0, 9.8f }).build());
    }

    /** a key as Android hands it on: down, then up */
    protected void key(int code) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    protected int adVisibility() {
        return game.findViewById(R.id.ad).getVisibility();
    }

    /** stores a finished run as the game does */
    protected void store(int stage, int score, boolean cleared) {
        DBHelper.getInstance(game).getWritableDatabase().execSQL(
                "INSERT INTO progress (score, stage, cleared, time) VALUES (?, ?, ?, datetime('now'))",
                new Object[] { score, stage, cleared ? 1 : 0 });
    }

    protected long rows(String where) {
        return DatabaseUtils.queryNumEntries(DBHelper.getInstance(game).getReadableDatabase(), "progress", where);
    }

    /** from the start through the splash to the menu, with its buttons shown */
    protected void toMenu() {
        play(2.9f);
    }

    /** from the start through the menu's START to stage select */
    protected void toStageSelect() {
        toMenu();
        touch(160, 345);
        play(1.3f);
    }

    /** from the start to the race of stage 1 */
    protected void toRace() {
        toStageSelect();
        touch(120, 180);
        play(FRAME);
    }

    /** steers toward the nearest car ahead for a frame */
    protected void steerIntoTraffic() {
        GameComponent player = GameHelper.getInstance().getPlayerActor().graphic;
        GameComponent target = null;
        for (GameComponent car : ResourceHelper.getInstance().getCarPool()) {
            if (!car.done && (target == null || car.posY > target.posY)) {
                target = car;
            }
        }
        tilt(target == null ? 0 : (player.posX - target.posX) / 4);
        game.update(FRAME);
    }
}
