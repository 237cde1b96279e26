package ch.teltalia.appmo.racer.scenes;

import ch.teltalia.appmo.racer.R;
import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.ResourceHelper;
import ch.teltalia.appmo.racer.helper.Scenes;

import java.util.ArrayList;
import java.util.List;

/**
 * Stage Component used to choose the stage you want to play.
 * 
 */
public class Stage extends SceneComponent {
    /**
     * How long Stagescreen is already alive.
     */
    private float alive = 0;

    /**
     * How long until the component reacts to touches.
     */
    private final float touchProtection = 1.2f;

    /**
     * List of the Stages.
     */
    private List<GameComponent[]> stages;

    /**
     * Alpha value for inactive Stages.
     */
    private final int alphaInactive = 50;

    /**
     * Creates a new Stage Component.
     */
    public Stage() {
        super(Scenes.STAGE);

        stages = new ArrayList<GameComponent[]>();

        // creates background image
        GameComponent bg = new Graphic(R.drawable.scorescreen);
        bg.posX = 0;
        bg.posY = 0;
        addObject(bg);

        // creates black bar at the bottom
        Graphic black = new Graphic(R.drawable.items);
        black.clipX = 320;
        black.clipY = 580;
        black.clipHeight = 60;
        black.clipWidth = 320;
        black.done = false;
        black.posX = 0;
        black.posY = 480;
        addObject(black);

        // creates stage selector text
        GameComponent stageSelect = new Graphic(R.drawable.items);
        stageSelect.clipX = 163;
        stageSelect.clipY = 359;
        stageSelect.clipWidth = 226;
        stageSelect.clipHeight = 33;
        stageSelect.done = false;
        stageSelect.posX = 45;
        stageSelect.posY = 70;
        addObject(stageSelect);

        // create GUI Information for every Stage
        for (int i = 0; i < EnemyHelper.getInstance().getStagesAmount(); i++) {
            GameComponent[] stage = new GameComponent[2];
            stages.add(stage);
            // select stage
            stage[0] = new Graphic(R.drawable.items);
            stage[0].clipX = 460;
            stage[0].clipY = 70;
            stage[0].clipWidth = 70;
            stage[0].clipHeight = 70;
            stage[0].done = false;
            // Two 70-px boxes per row with a 20-px gap are centred on a 320-wide screen: (320 -
            // 160) / 2 = 80, so even indices sit at x 80 and odd at 170. Rows are 90 px apart from
            // y 145; clipWidth doubles as the row height because the box is square.
            stage[0].posX = (320 - (2 * stage[0].clipWidth + 20)) / 2
                    + (i % 2) * 90;
            stage[0].posY = (i / 2) * (stage[0].clipWidth + 20) + 145;
            stage[0].alpha = 0;
            addObject(stage[0]);
            // Only the box is touchable, so touched() compares against stage[0].
            addTouchableObject(stage[0]);

            // Number for stage
            stage[1] = new Graphic(R.drawable.items);
            // Digit glyphs are 20 px wide and laid side by side, so stage i uses the glyph at 176
            // + 20 * i, e.g. index 2 uses 216.
            stage[1].clipX = 176 + i * 20; // as long as the scorefonts are next
                                           // to each other
            stage[1].clipY = 324;
            stage[1].clipWidth = 20;
            stage[1].clipHeight = 33;
            stage[1].done = false;
            // The 25 and 18 offsets centre the 20x33 digit inside the 70x70 box: (70 - 20) / 2 =
            // 25 and (70 - 33) / 2 is about 18.
            stage[1].posX = (320 - (2 * stage[0].clipWidth + 20)) / 2 + 25
                    + (i % 2) * 90;
            stage[1].posY = (i / 2) * (stage[0].clipWidth + 20) + 145 + 18;
            stage[1].alpha = 0;
            addObject(stage[1]);
        }
    }

    @Override
    public void update(float elapsed) {
        // increase alive
        alive += elapsed;

        int i = 0;
        for (GameComponent[] gc : stages) {
            // if levelcomplete fade in
            if (GameHelper.getInstance().getProgress() >= i) {
                // Only gc[0] is tested because gc[1] always receives the same alpha. The step is 3
                // per update regardless of elapsed, so a full fade from 0 to 255 takes 85 updates.
                if (gc[0].alpha != 255) {
                    if (gc[0].alpha + 3 > 255) {
                        gc[0].alpha = 255;
                        gc[1].alpha = 255;
                    } else {
                        gc[0].alpha += 3;
                        gc[1].alpha += 3;
                    }
                }
            }
            // else fade to the inactive alpha
            else {
                if (gc[0].alpha != alphaInactive) {
                    // Since any alpha above 50 also fails this test, a brighter icon drops
                    // straight to the inactive value rather than fading.
                    if (gc[0].alpha + 3 > alphaInactive) {
                        gc[0].alpha = alphaInactive;
                        gc[1].alpha = alphaInactive;
                    } else {
                        gc[0].alpha += 3;
                        gc[1].alpha += 3;
                    }
                }
            }
            i++;
        }
        super.update(elapsed);
    }

    @Override
    public void input(float x, float y, float z) {
    }

    @Override
    public void touched(GameComponent gc) {
        // only react to touches after the protection time has passed
        if (alive > touchProtection) {
            // on Stage 1
            if (gc.equals(stages.get(0)[0])) {
                // set next stage
                EnemyHelper.getInstance().setStage(1);
                setNextScene(Scenes.GAME);
                setDone(true);
                // play sound
                if (GameHelper.getInstance().soundOn) {
                    ResourceHelper.getInstance().playSound(1);
                }
            }
            // on Stage 2
            else if (gc.equals(stages.get(1)[0])) {
                // and level 1 is completed
                if (GameHelper.getInstance().getProgress() >= 1) {
                    // set next stage
                    EnemyHelper.getInstance().setStage(2);
                    setNextScene(Scenes.GAME);
                    setDone(true);
                    // play sound
                    if (GameHelper.getInstance().soundOn) {
                        ResourceHelper.getInstance().playSound(1);
                    }
                }
            }
            // on stage 3
            else if (gc.equals(stages.get(2)[0])) {
                // and stage 2 completed
                if (GameHelper.getInstance().getProgress() >= 2) {
                    // set next stage
                    EnemyHelper.getInstance().setStage(3);
                    setNextScene(Scenes.GAME);
                    setDone(true);
                    // play sound
                    if (GameHelper.getInstance().soundOn) {
                        ResourceHelper.getInstance().playSound(1);
                    }
                }
            }

        }
    }

    /**
     * Resets stage after usage.
     */
    public void reset() {
        // The alphas are kept, so icons stay faded in, while the touch delay starts over.
        alive = 0;
        setDone(false);
    }
}
