/*
 * Runs the main play scene. The constructor builds all graphics: scrolling backgrounds, pools of
 * 35 enemy cars and 30 score popups registered with ResourceHelper, the player's PlayerActor, six
 * score digits, a map bar, health containers and a hidden boss sign. While the player is not hit
 * and EnemyHelper is not completed, update steers, scrolls, advances EnemyHelper and checks
 * collisions, then refreshes score, map bar and boss sign. A non-fatal hit starts a three-second
 * phase that fades cars and blinks the player before enemies turn back. A fatal hit or completed
 * enemies ends the scene and passes the score to addScoreToDb.
 */
package ch.teltalia.appmo.racer.scenes;

import ch.teltalia.appmo.racer.R;
import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.PlayerActor;
import ch.teltalia.appmo.racer.comps.PopUpScore;
import ch.teltalia.appmo.racer.comps.RepeatComponent;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.ResourceHelper;
import ch.teltalia.appmo.racer.helper.Scenes;

import java.util.ArrayList;
import java.util.List;

public class Game extends SceneComponent {

    /**
     * Six digit slots, so the shown score covers 0 to 999999; redrawScore walks 10^5 down to 10^0
     * and indexes guiScores by 5 - i itself, so changing this constant alone does not change how
     * many digits are drawn.
     */
    private static final int SCORE_POSITIONS = 6;

    private int period = 0;
    private int alive = 0;

    private PlayerActor actor;
    private GameComponent mapBg;
    private GameComponent map;
    private GameComponent boss;

    /**
     * Scrollers moved by speed on every update in which the main step runs; they stand still
     * during the hit phase.
     */
    private List<RepeatComponent> repeatables = new ArrayList<RepeatComponent>();
    private List<Graphic> guiScores = new ArrayList<Graphic>();
    /**
     * Distance handed to each scroller's move per update; it is not scaled by timeElapsed.
     */
    private float speed = 4.5f;
    /**
     * Score last drawn by redrawScore, so the digits are rebuilt only when GameHelper's score
     * differs.
     */
    private int currentScore = 0;
    public boolean dialogSent = false;

    /**
     * True during the recovery phase after a non-fatal hit; it blocks further collisions and
     * drives the fade and blink in update. bridgeHitTimer counts that phase in the same units as
     * timeElapsed.
     */
    private boolean bridgeHit = false;
    private float bridgeHitTimer = 0f;
    /**
     * Keeps the boss sign from being switched on more than once per approach; it is cleared after
     * recovery and in reset so the sign can show again.
     */
    private boolean bossSignSent = false;

    public Game() {
        super(Scenes.GAME);

        period = GameHelper.FRAME_PERIOD;

        // City
        Graphic bg = new Graphic(R.drawable.city);
        bg.posX = 0;
        bg.posY = 0;

        // Lichtleiste links
        Graphic g1 = new Graphic(R.drawable.items);
        g1.clipX = 0;
        g1.clipY = 369;
        g1.clipWidth = 43;
        g1.clipHeight = 43;
        g1.posX = 49;
        g1.posY = 350;

        // Lichtleiste rechts
        Graphic g2 = new Graphic(R.drawable.items);
        g2.clipX = 43;
        g2.clipY = 369;
        g2.clipWidth = 43;
        g2.clipHeight = 43;
        g2.posX = 225;
        g2.posY = 350;

        // Stadtscroller
        RepeatComponent city = new RepeatComponent(bg);
        city.initialize();
        // The city pieces are also registered as touchable, but touched ignores every component.
        for (GameComponent gc : city.getComponents()) {
            addObject(gc);
            addTouchableObject(gc);
        }
        this.repeatables.add(city);

        // Fahrzeug Autos
        for (int i = 0; i < 35; i++) {
            Graphic g = new Graphic(R.drawable.items);
            g.clipX = 0;
            g.clipY = 413;
            g.clipWidth = 27;
            g.clipHeight = 68;
            g.hitboxTop = -17;
            g.hitboxBottom = -2;
            g.posX = 0;
            g.posY = 0;
            g.done = true;
            ResourceHelper.getInstance().addCar(g);
            addObject(g);
        }

        // Fahrzeug Spieler
        Graphic player = new Graphic(R.drawable.items);
        // actor wraps this same Graphic object, so the settings made on player below are what
        // actor.graphic uses for collision and drawing.
        this.actor = new PlayerActor(player);
        player.clipX = 0;
        player.clipY = 412;
        player.clipWidth = 30;
        player.clipHeight = 68;
        player.posX = 140;
        player.posY = GameHelper.positionPlayerY;
        player.hitboxTop = -18;
        player.hitboxBottom = -2;
        addObject(actor.graphic);
        GameHelper.getInstance().setActor(this.actor);

        // Lichtleisten-Scroller links
        RepeatComponent left = new RepeatComponent(g1);
        left.setVerticalRepeat(150);
        left.initialize();
        for (GameComponent gc : left.getComponents()) {
            addObject(gc);
        }
        this.repeatables.add(left);

        // Lichtleisten-Scroller rechts
        RepeatComponent right = new RepeatComponent(g2);
        right.setVerticalRepeat(150);
        right.initialize();
        for (GameComponent gc : right.getComponents()) {
            addObject(gc);
        }
        this.repeatables.add(right);

        // Score PopUps
        for (int i = 0; i < 30; i++) {
            PopUpScore gc = new PopUpScore(R.drawable.items);
            gc.clipX = 110;
            gc.clipY = 300;
            gc.clipWidth = 11;
            gc.clipHeight = 19;
            gc.posX = 0;
            gc.posY = 457;
            gc.done = true;
            ResourceHelper.getInstance().addPopUpScore(gc);
            addObject(gc);
        }

        // Score
        for (int i = 0; i < SCORE_POSITIONS; i++) {
            Graphic g = new Graphic(R.drawable.items);
            g.clipX = 0;
            g.clipY = 300;
            g.clipWidth = 11;
            g.clipHeight = 19;
            g.posX = (231 + i * 15);
            g.posY = 457;
            g.done = false;
            guiScores.add(g);
            addObject(g);
        }

        // Map
        this.mapBg = new Graphic(R.drawable.items);
        mapBg.clipX = 460;
        mapBg.clipY = 0;
        mapBg.clipWidth = 56;
        mapBg.clipHeight = 36;
        mapBg.posX = 5;
        mapBg.posY = 437;
        addObject(mapBg);
        this.map = new Graphic(R.drawable.items);
        map.clipX = 460;
        map.clipY = 36;
        // The bar starts at full width; update narrows it as EnemyHelper reports map progress.
        map.clipWidth = ResourceHelper.MAX_MAP_BAR_WIDTH;
        map.clipHeight = 12;
        map.posX = 8;
        map.posY = 459;
        addObject(map);

        // Healthcontainer
        GameComponent[] healths = new GameComponent[GameHelper.healthContainers];
        // Containers are laid out right to left, 23 pixels apart: with three of them they sit at x
        // 295, 272 and 249. The array goes to ResourceHelper so a hit can hide one by index.
        for (int i = 0; i < GameHelper.healthContainers; i++) {
            GameComponent g = new Graphic(R.drawable.items);
            g.clipX = 96;
            g.clipY = 359;
            g.clipWidth = 17;
            g.clipHeight = 29;
            g.posX = (295 - i * 23);
            g.posY = 419;
            healths[i] = g;
            addObject(g);
        }
        ResourceHelper.getInstance().saveHealthContainer(healths);

        // Boss
        this.boss = new Graphic(R.drawable.items);
        boss.clipX = 390;
        boss.clipY = 380;
        boss.clipWidth = 250;
        boss.clipHeight = 100;
        boss.posX = 35;
        boss.posY = 100;
        boss.done = true;
        addObject(boss);
    }

    @Override
    public void update(float timeElapsed) {
        super.update(timeElapsed);

        this.alive += this.period;

        // Completing the enemy run ends the scene; the !done check keeps addScoreToDb(true) from
        // running again on later updates.
        if (!done && EnemyHelper.getInstance().isCompleted()) {
            done = true;
            GameHelper.getInstance().addScoreToDb(true);
        }

        // The main step is skipped while a hit is pending or the run is completed, so during the
        // recovery phase only the fade and blink block further down runs and the world stands
        // still.
        if (!GameHelper.getInstance().isHit() && !EnemyHelper.getInstance().isCompleted()) {
            this.actor.update(timeElapsed);

            // update repeatables (scrollers)
            for (RepeatComponent gc : this.repeatables) {
                gc.move(this.speed);
            }

            // update enemy helper
            EnemyHelper.getInstance().update(timeElapsed);

            // check collision
            for (GameComponent gc : ResourceHelper.getInstance().getCarPool()) {
                // A car counts only while active, outside the recovery phase and when the player
                // is not invincible; the loop breaks after the first hit, so at most one health is
                // lost per update.
                if (!gc.done && !bridgeHit && GameHelper.intersectObjects(actor.graphic, gc) && !GameHelper.getInstance().isInvincible()) {
                    GameHelper.getInstance().setHit(true);
                    if (GameHelper.getInstance().soundOn) {
                        ResourceHelper.getInstance().playSound(2);
                    }
                    // Losing health hides the container at the new health index: with three
                    // containers, the first hit leaves health 2 and hides index 2 at x 249, the
                    // leftmost.
                    GameHelper.currentHealth--;
                    if (GameHelper.currentHealth > 0) {
                        bridgeHit = true;
                        ResourceHelper.getInstance().getHealthContainer(GameHelper.currentHealth).done = true;
                    } else {
                        // The last health ends the run: score and death details go to GameHelper,
                        // done ends the scene, and the hit flag stays set so the main step no
                        // longer runs.
                        GameHelper.getInstance().addScoreToDb(false);
                        GameHelper.getInstance().pushDeathInformation((int) actor.graphic.posX,
                                EnemyHelper.getInstance().getElapsedManeuverTime(), GameHelper.getInstance().getScore(),
                                EnemyHelper.getInstance().getLatestManeuverName(), GameHelper.getInstance().getUniqueId(),
                                GameHelper.getInstance().getSessionId());
                        done = true;
                    }
                    break;
                }
            }

            // Scores
            if (GameHelper.getInstance().getScore() != this.currentScore) {
                redrawScore();
            }

            // Map
            int delta = EnemyHelper.getInstance().getMapDelta(ResourceHelper.MAX_MAP_BAR_WIDTH);
            if (delta != (ResourceHelper.MAX_MAP_BAR_WIDTH - this.map.clipWidth)) {
                map.clipWidth = (ResourceHelper.MAX_MAP_BAR_WIDTH - delta);
                map.posX = (60 - map.clipWidth);
            }

            // check boss
            if (EnemyHelper.getInstance().isBossIncoming()) {
                if (!this.bossSignSent) {
                    this.boss.done = false;
                    this.bossSignSent = true;
                }
            } else {
                if (!this.boss.done) {
                    this.boss.done = true;
                }
            }
        }

        if (this.bridgeHit) {
            bridgeHitTimer += timeElapsed;

            // manage alphas
            for (GameComponent car : ResourceHelper.getInstance().getCarPool()) {
                // Active cars fade by 240 alpha per unit of timeElapsed, clamped at 0: at alpha
                // 255 and timeElapsed 0.016 the new value is (int) 251.16 = 251.
                if (!car.done) {
                    if ((car.alpha - (240 * timeElapsed)) < 0) {
                        car.alpha = 0;
                    } else {
                        car.alpha = (int) (car.alpha - (240 * timeElapsed));
                    }
                }
            }

            // hero animation
            if (bridgeHitTimer - (int) bridgeHitTimer > 0.5f) {
                actor.graphic.done = true;
            } else {
                actor.graphic.done = false;
            }

            // destroy
            if (bridgeHitTimer > 3d) {
                actor.graphic.done = false;
                bridgeHitTimer = 0f;
                bridgeHit = false;
                bossSignSent = false;
                EnemyHelper.getInstance().turnBack();
                GameHelper.getInstance().setHit(false);
                ResourceHelper.getInstance().resetCarPool();
                GameHelper.getInstance().addScore(GameHelper.getInstance().getScore() * -1);
            }
        }
    }

    /**
     * Draw the current score
     */
    private void redrawScore() {
        // Peels digits off from 10^5 down to 10^0, each into guiScores[5 - i]. currentScore is
        // cached so update only redraws on a change.
        int score = GameHelper.getInstance().getScore();
        for (int i = 5; i >= 0; i--) {
            // For 1234: i = 5 and 4 give 0, i = 3 gives 1 leaving 234, then 2, 3 and 4 follow, so
            // the tiles read 0 0 1 2 3 4 from left to right.
            int rest = (int) (score / Math.pow(10, i));
            score = (int) (score - (rest * Math.pow(10, i)));
            ResourceHelper.getInstance().setScoreNumber(rest, guiScores.get(5 - i));
        }
        this.currentScore = GameHelper.getInstance().getScore();
    }

    @Override
    public void input(float x, float y, float z) {
        if (this.actor != null) {
            // Only x is used, as the steering value; y and z are ignored.
            this.actor.setSteering(x);
        }
    }

    @Override
    public void touched(GameComponent gc) {
        // nothing
    }

    /**
     * Reset the entire scene
     */
    public void reset() {
        // GameHelper is reset first so redrawScore at the end draws the cleared score and caches
        // it in currentScore.
        GameHelper.getInstance().reset();
        // reset obstacles
        for (GameComponent gc : ResourceHelper.getInstance().getCarPool()) {
            gc.done = true;
        }
        // reset healthcontainer
        for (int i = 0; i < GameHelper.healthContainers; i++) {
            // All health containers are shown again; the cars are switched off here rather than
            // restored with resetCarPool.
            ResourceHelper.getInstance().getHealthContainer(i).done = false;
        }
        actor.graphic.posX = 140;
        actor.graphic.done = false;
        map.posX = 8;
        map.clipWidth = ResourceHelper.MAX_MAP_BAR_WIDTH;
        boss.done = true;
        this.bossSignSent = false;
        done = false;
        this.alive = 0;
        this.currentScore = 0;
        this.dialogSent = false;
        this.bridgeHit = false;
        this.bridgeHitTimer = 0f;
        // Clearing the next scene and done lets the scene run again from the start.
        this.setNextScene(null);
        actor.graphic.posY = GameHelper.positionPlayerY;
        EnemyHelper.getInstance().reset();
        redrawScore();
    }
}
