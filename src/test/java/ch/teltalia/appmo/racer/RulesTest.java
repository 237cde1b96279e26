/*
 * Tests the rules one piece at a time: level order and map filling over a whole stage, the traffic
 * turning back after a lost life, maneuver triggers, car spawn and movement, hit boxes, stored
 * progress, steering limits, strip wrapping and fade timing. The race tests run through
 * GameDriver. The others build their parts directly from blank bitmaps of a chosen size, so every
 * position can be traced by hand.
 */
package ch.teltalia.appmo.racer;

import android.graphics.Bitmap;

import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.PlayerActor;
import ch.teltalia.appmo.racer.comps.RepeatComponent;
import ch.teltalia.appmo.racer.comps.transitions.FadeTransition;
import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.Maneuver;
import ch.teltalia.appmo.racer.helper.ManeuverEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the race rests on. */
public class RulesTest extends GameDriver {

    /**
     * A transparent bitmap of the given size, so only width and height matter.
     */
    private static Graphic sprite(int width, int height) {
        return new Graphic(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void levelsAdvanceInOrderAndTheMapFillsUpToTheBoss() throws InterruptedException {
        launchToPlay();
        toRace();
        GameHelper.getInstance().setInvincible(true);
        List<String> levels = new ArrayList<String>();
        int delta = 0;
        // The loop has no cap, and levels are kept in first-seen order by the prefix of the
        // maneuver name before its underscore, skipping none.
        while (!EnemyHelper.getInstance().isCompleted()) {
            game.update(FRAME);
            String level = EnemyHelper.getInstance().getLatestManeuverName().split("_")[0];
            if (!level.equals("none") && !levels.contains(level)) {
                levels.add(level);
            }
            // getMapDelta(52) may never fall during an invincible stage, and it ends at 52.
            assertTrue(EnemyHelper.getInstance().getMapDelta(52) >= delta);
            delta = EnemyHelper.getInstance().getMapDelta(52);
        }
        assertEquals(List.of("L1", "L2", "L3", "BOSS"), levels);
        assertEquals(52, delta);
    }

    @Test
    public void aLostLifeTurnsTheTrafficBack() throws InterruptedException {
        launchToPlay();
        toRace();
        GameHelper.getInstance().setInvincible(true);
        // Invincible until the delta reaches 20, so that a lost life has something to turn back.
        while (EnemyHelper.getInstance().getMapDelta(52) < 20) {
            game.update(FRAME);
        }
        GameHelper.getInstance().setInvincible(false);
        while (GameHelper.currentHealth == GameHelper.healthContainers) {
            steerIntoTraffic();
        }
        int before = EnemyHelper.getInstance().getMapDelta(52);
        play(3.1f);
        assertTrue(EnemyHelper.getInstance().getMapDelta(52) < before);
    }

    @Test
    public void triggersFireOnTimeOrOnEitherAxisOfTheNewestCar() {
        // The second value is a time: the event fires at 2 even with both positions 0, and not at
        // 1.9.
        ManeuverEvent timed = new ManeuverEvent(1, 2, 0, 0);
        assertFalse(timed.checkTrigger(1.9f, 500, 500));
        assertTrue(timed.checkTrigger(2, 0, 0));

        // The threshold 150 fires on the third checkTrigger value alone: 149 stays off even at
        // time 99.
        ManeuverEvent below = new ManeuverEvent(1, -1, -1, 150);
        assertFalse(below.checkTrigger(99, 145, 149));
        assertFalse(below.checkTrigger(0, 1, 149));
        assertTrue(below.checkTrigger(0, 145, 150));

        // A negative threshold means at most its absolute value (150 fires, 151 does not), and 200
        // fires on the second value.
        ManeuverEvent above = new ManeuverEvent(1, -1, 200, -150);
        assertTrue(above.checkTrigger(0, 145, 150));
        assertFalse(above.checkTrigger(0, 145, 151));
        assertTrue(above.checkTrigger(0, 200, 400));
    }

    @Test
    public void carsSpawnMoveScoreAndFinishTheManeuver() throws InterruptedException {
        launchToPlay();
        toRace();
        Maneuver maneuver = new Maneuver(0, "TEST", -300);
        maneuver.addSpawnEvent(0, 0, 0, 0, 85, 100, 100, 30, 1);
        maneuver.addMoveEvent(-1, -1, 0, 145, 600, 200);
        maneuver.addSpawnEvent(1, 0, 0, 2, 205, 100, 100, 0, 5);

        // The first car is at y -18 after 0.5 seconds, keeps x 85 through 0.75, and reaches x 135,
        // y 57 at 1.0.
        maneuver.update(0.5f);
        GameComponent down = maneuver.getCars().get(0).getSprite();
        assertEquals(-18, down.posY, 0.01);
        assertEquals(85, down.posX, 0);
        maneuver.update(0.25f);
        assertEquals(85, down.posX, 0);
        maneuver.update(0.25f);
        assertEquals(135, down.posX, 0.01);
        assertEquals(57, down.posY, 0.01);
        GameComponent up = maneuver.getCars().get(1).getSprite();
        // The second car starts below 520 with clip width 13 and rises 10 pixels in 0.1 seconds.
        assertEquals(13, up.clipWidth);
        float below = up.posY;
        assertTrue(below > 520);
        maneuver.update(0.1f);
        assertEquals(below - 10, up.posY, 0.01);
        assertFalse(maneuver.isReadyForNext());
        // A maneuver with only a player move is not ready for the next one.
        Maneuver playerOnly = new Maneuver(0, "PLAYER", 300);
        playerOnly.addPlayerMoveEvent(300, 100);
        assertFalse(playerOnly.isReadyForNext());

        int score = GameHelper.getInstance().getScore();
        for (int i = 0; i < 500 && !maneuver.isDone(); i++) {
            maneuver.update(FRAME);
            // Readiness must hold once the rising car is above y 300.
            if (maneuver.getCars().get(1).getSprite().posY < 300) {
                assertTrue(maneuver.isReadyForNext());
            }
        }
        assertTrue(maneuver.isDone());
        // The finished maneuver adds 30 to the score.
        assertEquals(score + 30, GameHelper.getInstance().getScore());
    }

    @Test
    public void hitsCountWhereACornerIsInsideTheOtherBox() {
        // With height 68 and hitbox offsets -17 and -2, points count for x 100 to 127 and y 83 to
        // 166, so 82 and 128 fall outside.
        Graphic car = sprite(27, 68);
        car.posX = 100;
        car.posY = 100;
        car.hitboxTop = -17;
        car.hitboxBottom = -2;
        assertTrue(GameHelper.intersectPoint(car, 100, 83));
        assertFalse(GameHelper.intersectPoint(car, 100, 82));
        assertTrue(GameHelper.intersectPoint(car, 127, 166));
        assertFalse(GameHelper.intersectPoint(car, 128, 166));

        Graphic player = sprite(30, 68);
        player.posX = 80;
        player.posY = 60;
        // The player's lower right corner (110, 128) is inside the car's box. At x 130 neither
        // corner is, so there is no hit.
        assertTrue(GameHelper.intersectObjects(player, car));
        player.posX = 130;
        assertFalse(GameHelper.intersectObjects(player, car));
    }

    @Test
    public void progressIsTheLastClearedStageAndTheHighscoreTheStagesBest() throws InterruptedException {
        launchToPlay();
        // Progress is 2 because stage 3 was never cleared, and stage 1's best is the uncleared
        // 300.
        store(1, 100, true);
        store(3, 900, false);
        store(2, 50, true);
        store(1, 300, false);
        GameHelper.getInstance().retreiveDBProgress();
        assertEquals(2, GameHelper.getInstance().getProgress());
        EnemyHelper.getInstance().setStage(1);
        assertEquals(300, GameHelper.getInstance().getStageHighscore());
        EnemyHelper.getInstance().setStage(2);
        assertEquals(50, GameHelper.getInstance().getStageHighscore());
    }

    @Test
    public void thePlayerSteersAtMostSixPixelsAFrameBetweenTheEdges() {
        PlayerActor actor = new PlayerActor(sprite(30, 68));
        actor.graphic.posX = 140;
        // Steering 2 moves 3 pixels, so -10 would move 15, but the move is capped at 6: 140
        // becomes 146, then the car stops at the edge 204.
        actor.setSteering(-10);
        actor.update(FRAME);
        assertEquals(146, actor.graphic.posX, 0);
        for (int i = 0; i < 20; i++) {
            actor.update(FRAME);
        }
        // 20 frames more would add 120, but x stays at the right edge.
        assertEquals(204, actor.graphic.posX, 0);
        actor.setSteering(2);
        actor.update(FRAME);
        assertEquals(201, actor.graphic.posX, 0);
        for (int i = 0; i < 50; i++) {
            actor.update(FRAME);
        }
        // 50 frames at 3 pixels would pass the left edge, which holds x at 78.
        assertEquals(78, actor.graphic.posX, 0);
    }

    @Test
    public void aStripWrapsToTheTopOnceItPassesTheBottom() {
        Graphic strip = sprite(43, 43);
        strip.posY = 350;
        RepeatComponent repeat = new RepeatComponent(strip);
        // A 150 pixel repeat gives 4 copies, the last at 350 - 3 * 150 = -100.
        repeat.setVerticalRepeat(150);
        repeat.initialize();
        GameComponent[] copies = repeat.getComponents();
        assertEquals(4, copies.length);
        assertEquals(-100, copies[3].posY, 0);
        // Copy 0 reaches 521, past the bottom, and wraps up by 4 * 150 = 600 to -79, while copy 3
        // moves to 71.
        repeat.move(171);
        assertEquals(521 - 600, copies[0].posY, 0);
        assertEquals(71, copies[3].posY, 0);
    }

    @Test
    public void theFadeEndsAfterItsTime() {
        FadeTransition fade = new FadeTransition();
        for (int i = 0; i < 150; i++) {
            fade.update(1 / 60f);
        }
        // The default fade is still running after 150 frames of 1/60 second and done after 160.
        assertFalse(fade.isDone());
        for (int i = 0; i < 10; i++) {
            fade.update(1 / 60f);
        }
        assertTrue(fade.isDone());

        // reset readies the fade for reuse, and with time 1000 it is done within 63 frames, 1.05
        // seconds.
        fade.reset();
        fade.setTime(1000);
        for (int i = 0; i < 63; i++) {
            fade.update(1 / 60f);
        }
        assertTrue(fade.isDone());
    }
}
