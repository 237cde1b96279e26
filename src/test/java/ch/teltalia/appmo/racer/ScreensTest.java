/*
 * Drives the menu, stage select, back key and ad from a launched game with its threads stopped.
 * Screens are reached by touching fixed points: START at (160, 345), OPTIONS at (160, 425), stage
 * 1 at (120, 180) and stage 2 at (210, 180). The ad's visibility shows whether a touch started a
 * race.
 */
package ch.teltalia.appmo.racer;

import android.view.KeyEvent;
import android.view.View;

import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu, stage select, back key and ads, played from the game's start. */
public class ScreensTest extends GameDriver {

    @Before
    public void start() throws InterruptedException {
        launchToPlay();
    }

    @Test
    public void startWaitsForTheButtonsThenResetsTheScoreAndOpensStageSelect() {
        // back from stage select: the menu starts over at a known frame, whatever the
        // game's own threads played before they were stopped
        toStageSelect();
        key(KeyEvent.KEYCODE_BACK);
        play(FRAME);
        touch(160, 345);
        play(1.3f);
        touch(120, 180);
        // The START touched one frame after back comes before the buttons show, so stage 1's touch
        // lands on the menu, with the ad still visible.
        assertEquals(View.VISIBLE, adVisibility());

        GameHelper.getInstance().addScore(50);
        touch(160, 345);
        // START touched once the buttons show sets the score back to 0.
        assertEquals(0, GameHelper.getInstance().getScore());
        play(1.3f);
        touch(120, 180);
        assertEquals(View.GONE, adVisibility());
    }

    @Test
    public void optionsOpensThePreferences() {
        toMenu();
        touch(160, 425);
        assertEquals(Preferences.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stageTwoOpensOnceStageOneIsCleared() {
        toStageSelect();
        // Stage 2 is locked without a cleared stage 1, so no race starts and the ad stays.
        touch(210, 180);
        play(FRAME);
        assertEquals(View.VISIBLE, adVisibility());

        touch(120, 180);
        assertEquals(1, EnemyHelper.getInstance().getCurrentStage());
        assertTrue(players.get(1).isPlaying());

        // A cleared stage 1 stored during the race opens stage 2 after backing out.
        store(1, 100, true);
        key(KeyEvent.KEYCODE_BACK);
        play(1.3f);
        touch(210, 180);
        assertEquals(2, EnemyHelper.getInstance().getCurrentStage());
        assertEquals(View.GONE, adVisibility());
    }

    @Test
    public void backGoesFromRaceToStageSelectToMenuToTheEnd() {
        toRace();
        // Back goes race, stage select, menu, and only the third press finishes the activity.
        key(KeyEvent.KEYCODE_BACK);
        play(FRAME);
        assertEquals(View.VISIBLE, adVisibility());
        key(KeyEvent.KEYCODE_BACK);
        play(FRAME);
        assertFalse(game.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.isFinishing());
    }

    @Test
    public void backEndsTheSplash() {
        // Back during the splash finishes the game at once.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(game.isFinishing());
    }

    @Test
    public void theAdHidesInTheRaceAndShowsInTheMenus() {
        toStageSelect();
        assertEquals(View.VISIBLE, adVisibility());
        touch(120, 180);
        assertEquals(View.GONE, adVisibility());
        key(KeyEvent.KEYCODE_BACK);
        play(FRAME);
        assertEquals(View.VISIBLE, adVisibility());
    }
}
