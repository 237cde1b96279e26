/*
 * Plays whole stages with the real maneuvers and checks steering, scoring, the crash and clear
 * dialogs, stored progress and the last stage's congratulations. Every test starts from
 * launchToPlay, so the test thread is the update thread and the highscores are empty. clear() runs
 * an invincible race until EnemyHelper reports the stage completed and returns the dialog that
 * follows. Screen places are touched by their pixel coordinates.
 */
package ch.teltalia.appmo.racer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Races of the stages: steering, scoring, crashing and clearing, with the real maneuvers. */
public class RaceTest extends GameDriver {

    @Before
    public void start() throws InterruptedException {
        launchToPlay();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** plays on without crashing until the stage is cleared and its dialog shows */
    private Dialog clear() {
        // Invincibility keeps traffic from ending the run, and the cap of 20000 frames, about 320
        // seconds of game time, stops a stage that never completes.
        GameHelper.getInstance().setInvincible(true);
        boolean bossSign = false;
        for (int i = 0; i < 20000 && !EnemyHelper.getInstance().isCompleted(); i++) {
            game.update(FRAME);
            // The boss warning must appear in at least one frame on the way to the end.
            bossSign |= EnemyHelper.getInstance().isBossIncoming();
        }
        assertTrue(bossSign);
        // One more frame and the main looper's posted work are needed before the dialog shows.
        play(FRAME);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tiltSteersBetweenTheEdgesAndPassedCarsScore() {
        toRace();
        GameComponent player = GameHelper.getInstance().getPlayerActor().graphic;
        // A negative tilt moves the car right and a positive one left, and one second (63 frames)
        // is enough to reach the edges at 204 and 78.
        tilt(-2);
        play(0.1f);
        assertTrue(player.posX > 140);
        play(1);
        assertEquals(204, player.posX, 0);
        tilt(9);
        play(1);
        assertEquals(78, player.posX, 0);

        GameHelper.getInstance().setInvincible(true);
        play(10);
        int score = GameHelper.getInstance().getScore();
        assertTrue(score > 0);
        // Every passed car adds a multiple of ten.
        assertEquals(0, score % 10);
        assertTrue(EnemyHelper.getInstance().getMapDelta(52) > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScoreDigitsShowEveryPlace() {
        toRace();
        // With 55 the units and tens boxes show the same digit, while the hundreds box differs.
        GameHelper.getInstance().addScore(55);
        game.update(FRAME);
        Bitmap frame = frame();
        Bitmap units = Bitmap.createBitmap(frame, 306, 457, 11, 19);
        assertTrue(Bitmap.createBitmap(frame, 291, 457, 11, 19).sameAs(units));
        assertFalse(Bitmap.createBitmap(frame, 276, 457, 11, 19).sameAs(units));
    }

    @Test
    public void crashingOnEveryLifeEndsTheRunWithTheCrashDialog() {
        // A stored 990 for stage 1 is the highscore the crash dialog must show.
        store(1, 990, true);
        toRace();
        // The first lost life plays the crash sound, and after 3.1 seconds the score is 0.
        while (GameHelper.currentHealth == GameHelper.healthContainers) {
            steerIntoTraffic();
        }
        assertTrue(players.get(2).isPlaying());
        play(3.1f);
        assertEquals(0, GameHelper.getInstance().getScore());

        // Capped so a run that never loses its last life fails on the dialog instead of hanging.
        for (int i = 0; i < 20000 && GameHelper.currentHealth > 0; i++) {
            steerIntoTraffic();
        }
        play(FRAME);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(GameHelper.DIALOG_TITLE_CRASH, shadowOf(dialog).getTitle());
        assertEquals(String.valueOf(GameHelper.getInstance().getScore()), text(dialog, R.id.score));
        assertEquals("990", text(dialog, R.id.highscore));
        // The failed run is stored once for stage 1 as not cleared.
        assertEquals(1, rows("stage = 1 AND cleared = 0"));

        // OK returns to stage select, and touching stage 1 there starts a race with the ad hidden.
        dialog.findViewById(R.id.ok).performClick();
        play(1.3f);
        touch(120, 180);
        assertEquals(View.GONE, adVisibility());
    }

    @Test
    public void clearingAStageStoresItAndOpensTheNext() {
        toRace();
        Dialog dialog = clear();
        assertEquals(GameHelper.DIALOG_TITLE_CLEAR, shadowOf(dialog).getTitle());
        assertEquals(1, rows("stage = 1 AND cleared = 1"));

        dialog.findViewById(R.id.ok).performClick();
        play(1.3f);
        // (210, 180) is stage 2, which opens only now that stage 1 is stored as cleared.
        touch(210, 180);
        assertEquals(2, EnemyHelper.getInstance().getCurrentStage());
    }

    @Test
    public void clearingTheLastStageBringsTheCongratulations() {
        // Stages 1 and 2 stored as cleared unlock the stage at (120, 270), whose clear brings the
        // congratulations.
        store(1, 10, true);
        store(2, 10, true);
        toStageSelect();
        touch(120, 270);
        clear().findViewById(R.id.ok).performClick();
        idle();
        AlertDialog congratulations = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(congratulations.isShowing());
        // The negative button only dismisses, so a second clear must show the same dialog again.
        congratulations.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(congratulations.isShowing());

        play(1.3f);
        touch(120, 270);
        clear().findViewById(R.id.ok).performClick();
        idle();
        assertTrue(congratulations.isShowing());
        // The positive button opens the game's market page.
        congratulations.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=ch.teltalia.appmo.racer",
                shadowOf(game).getNextStartedActivity().getDataString());
    }
}
