/*
 * Tests the Preferences screen as the menu opens it: the game is played to the menu, its OPTIONS
 * button is touched, and the Intent that touch started is used to build and set up the Preferences
 * activity. List rows are tapped through the shadow of the list view. Row 2 asks a reset question
 * whose buttons are clicked, and rows 0 and 1 switch music and sound, which the game only applies
 * on its next resume.
 */
package ch.teltalia.appmo.racer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import ch.teltalia.appmo.racer.helper.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Preferences screen that the menu's OPTIONS opens. */
public class PreferencesTest extends GameDriver {

    private Preferences preferences;

    @Before
    public void openFromTheMenu() throws InterruptedException {
        launchToPlay();
        toMenu();
        // (160, 425) is the menu's OPTIONS button.
        touch(160, 425);
        // Robolectric records the started Intent without launching it, so the test builds the
        // activity from it.
        Intent options = shadowOf(game).getNextStartedActivity();
        preferences = Robolectric.buildActivity(Preferences.class, options).setup().get();
        idle();
    }

    /** what a tap on the screen's row does */
    private void tap(int row) {
        shadowOf(preferences.getListView()).performItemClick(row);
        idle();
    }

    private void answerReset(int button) {
        // Row 2 shows an AlertDialog, which getLatestAlertDialog then returns.
        tap(2);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(button).performClick();
        idle();
    }

    @Test
    public void resetAsksAndEmptiesTheHighscoresOnlyOnYes() {
        // One stored run lets the negative answer be seen keeping the table as it was.
        store(1, 120, true);
        answerReset(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, rows(null));

        answerReset(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(null));
        assertEquals("Highscores are reset.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicAndSoundTakeEffectWhenTheGameResumes() throws InterruptedException {
        assertFalse(players.get(0).isPlaying());
        // Rows 0 and 1 turn music on and sound off, as the asserts after the resume show.
        tap(0);
        tap(1);
        controller.pause();
        controller.resume();
        // resume starts the game's threads again, so they are stopped for the test to drive the
        // frames.
        stopGameThreads();
        assertTrue(players.get(0).isPlaying());
        assertTrue(GameHelper.getInstance().musicOn);
        assertFalse(GameHelper.getInstance().soundOn);

        // START, then stage 1, reaches a race whose car start player, index 1, stays silent with
        // sound off.
        play(1.3f);
        touch(160, 345);
        play(1.3f);
        touch(120, 180);
        assertEquals(View.GONE, adVisibility());
        assertFalse(players.get(1).isPlaying());
    }
}
