/*
 * Shows the score screen: the player's last score when it is not -1, and a ranked list from
 * getHighscores(5), all drawn with digit tiles taken from a pool of 80 graphics registered with
 * ResourceHelper. reset() hides the buttons, frees the tiles and calls init, which lays out every
 * number again. update reveals restart and exit once alive passes buttonAppear, and touched
 * ignores taps until touchProtection. Restart resets GameHelper and ends the scene toward GAME;
 * exit only raises GameHelper's finish flag.
 */
package ch.teltalia.appmo.racer.scenes;

import ch.teltalia.appmo.racer.R;
import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.ResourceHelper;
import ch.teltalia.appmo.racer.helper.Scenes;

public class Highscore extends SceneComponent {

    private int period = 0;
    private int alive = 0;
    private final int touchProtection = 1000;
    private final int buttonAppear = 1000;
    /**
     * Vertical device offset: the buttons move up by the full offset, the list rows by offset/2
     * applied twice.
     */
    private int offset = 0;

    private GameComponent restart;
    private GameComponent restartOn;
    private GameComponent exit;
    private GameComponent exitOn;
    private GameComponent yourScore;

    public Highscore() {
        super(Scenes.HIGHSCORE);
        this.period = GameHelper.FRAME_PERIOD;
        this.offset = ResourceHelper.getInstance().getDeviceOffsetY();

        // Hintergrund
        GameComponent bg = new Graphic(R.drawable.scorescreen);
        bg.posX = 0;
        bg.posY = 0;
        addObject(bg);

        //Neustart-Button
        restart = new Graphic(R.drawable.items);
        restart.clipX = 0;
        restart.clipY = 140;
        restart.clipWidth = 230;
        restart.clipHeight = 70;
        restart.done = true;
        restart.posX = 45;
        restart.posY = 310 - offset;
        addObject(restart);
        addTouchableObject(restart);
        restartOn = new Graphic(R.drawable.items);
        restartOn.clipX = 230;
        restartOn.clipY = 140;
        restartOn.clipWidth = 230;
        restartOn.clipHeight = 70;
        restartOn.done = true;
        restartOn.posX = 45;
        restartOn.posY = 310 - offset;
        addObject(restartOn);

        //Zurück-Button
        exit = new Graphic(R.drawable.items);
        exit.clipX = 0;
        exit.clipY = 210;
        exit.clipWidth = 230;
        exit.clipHeight = 70;
        exit.done = true;
        exit.posX = 45;
        exit.posY = 390 - offset;
        addObject(exit);
        addTouchableObject(exit);
        this.exitOn = new Graphic(R.drawable.items);
        exitOn.clipX = 230;
        exitOn.clipY = 210;
        exitOn.clipWidth = 230;
        exitOn.clipHeight = 70;
        exitOn.done = true;
        exitOn.posX = 45;
        exitOn.posY = 390 - offset;
        addObject(exitOn);

        //Scoreanzeige für dein Resultat
        this.yourScore = new Graphic(R.drawable.items);
        yourScore.clipX = 0;
        yourScore.clipY = 324;
        yourScore.clipWidth = 175;
        yourScore.clipHeight = 29;
        // Hidden when GameHelper reports -1, the no-score marker; init decides again on each
        // reset.
        yourScore.done = GameHelper.getInstance().getScore() == -1;
        yourScore.posX = 72;
        yourScore.posY = 40;
        addObject(yourScore);

        // Scoreposition für Resultat
        for (int i = 0; i < 80; i++) {
            GameComponent gc = new Graphic(R.drawable.items);
            gc.clipX = 0;
            gc.clipY = 300;
            gc.clipWidth = 11;
            gc.clipHeight = 19;
            gc.done = true;
            gc.posX = 72;
            gc.posY = 65;
            ResourceHelper.getInstance().addScoreObject(gc);
            addObject(gc);
        }
    }

    @Override
    public void update(float timeElapsed) {
        super.update(timeElapsed);
        this.alive += period;
        // The buttons appear once; after that done is false and the condition stays false until
        // reset hides them.
        if (alive > buttonAppear && exit.done && restart.done) {
            exit.done = false;
            restart.done = false;
        }
    }

    @Override
    public void input(float x, float y, float z) {
        //nothing happens here
    }

    @Override
    public void touched(GameComponent gc) {
        if (alive > touchProtection) {
            if (gc.equals(restart)) {
                restart.done = true;
                restartOn.done = false;
                // reset GameHelper
                GameHelper.getInstance().reset();
                setNextScene(Scenes.GAME);
                done = true;
            } else if (gc.equals(exit)) {
                exit.done = true;
                exitOn.done = false;
                GameHelper.getInstance().setFinish(true);
            }
        }
    }

    public void init() {
        int scores[] = GameHelper.getInstance().getHighscores(5);
        char[] scoreChar = new char[10];
        int temp;
        int ranking = 1;
        // Row base y; the row formula subtracts offset/2 again, so with offset 40 the base is 160
        // and row 1 lands at 140, row 2 at 162.
        int posY = 180 - this.offset / 2;
        GameComponent pop;

        // Your Score?
        if (GameHelper.getInstance().getScore() != -1) {
            // Your score!
            this.yourScore.done = false;

            temp = GameHelper.getInstance().getScore();

            // Array für Score clearn
            for (int i = 0; i < scoreChar.length; i++) {
                scoreChar[i] = 0XFF;
            }

            int length = 0;
            int rest = 0;
            // Score in ein Array schreiben
            for (int i = scoreChar.length - 1; i >= 0; i--) {
                // tile is the score without its lowest i digits, and subtracting ten times the
                // previous tile leaves one digit. For 305: i = 2 gives 3, i = 1 gives 30 - 30 = 0,
                // i = 0 gives 305 - 300 = 5. Leading zeros are skipped because tile stays 0 until
                // the first digit.
                int tile = (int) (temp / Math.pow(10, i));
                if (tile > 0) {
                    scoreChar[i] = (char) (tile - (rest * 10));
                    rest = tile;
                    length++;
                }
            }
            // Und scoreChar zeichnen
            int shiftPos = 0;
            for (int i = scoreChar.length - 1; i >= 0; i--) {
                if (scoreChar[i] != 0xFF) {
                    pop = ResourceHelper.getInstance().getFreeHighscoreTile();
                    // Digits run from the most significant and are centred on x 160, 13 pixels
                    // apart: for three digits the start is 160 - 39 / 2 = 141 with integer
                    // division, giving 141, 154, 167. clipX picks an 11-pixel column per digit
                    // from x 121.
                    pop.posX = (160 - (length * 13) / 2) + shiftPos * 13;
                    pop.posY = 85;
                    pop.clipX = (121 + scoreChar[i] * 11);
                    shiftPos++;
                }
            }
        } else {
            this.yourScore.done = true;
        }

        // Scores durchlaufen
        for (int score : scores) {
            temp = score;

            // Array für Score clearn
            for (int i = 0; i < scoreChar.length; i++) {
                scoreChar[i] = 0XFF;
            }

            int length = 0;
            int rest = 0;
            // Score in ein Array schreiben
            for (int i = scoreChar.length - 1; i >= 0; i--) {
                int tile = (int) (temp / Math.pow(10, i));
                // The extra case lets a score of exactly 0 still yield one 0 digit.
                if (tile > 0 || (score == 0 && i == 0)) {
                    scoreChar[i] = (char) (tile - (rest * 10));
                    rest = tile;
                    length++;
                }
            }

            // Rank
            pop = ResourceHelper.getInstance().getFreeHighscoreTile();
            pop.posX = 75;
            pop.posY = ((ranking - 1) * 22 + posY - this.offset / 2);
            pop.clipX = 231;

            // Rank Punkt
            pop = ResourceHelper.getInstance().getFreeHighscoreTile();
            pop.posX = 88;
            pop.posY = ((ranking - 1) * 22 + posY - this.offset / 2);
            pop.clipX = (ranking * 11);

            // Und scoreChar zeichnen
            int shiftPos = 0;
            // List digits run from the units upward and are right-aligned on x 250: units at 237,
            // tens at 224, and so on.
            for (int i = 0; i < scoreChar.length; i++) {
                if (scoreChar[i] != 0xFF) {
                    pop = ResourceHelper.getInstance().getFreeHighscoreTile();
                    pop.posX = 250 - (shiftPos + 1) * 13;
                    pop.posY = ((ranking - 1) * 22 + posY - this.offset / 2);
                    pop.clipX = (0 + scoreChar[i] * 11);
                    shiftPos++;
                }
            }

            ranking++;
        }
    }

    /**
     * Reset the current scene
     */
    public void reset() {
        this.alive = 0;
        this.done = false;
        restart.done = true;
        restartOn.done = true;
        exit.done = true;
        exitOn.done = true;
        // Tiles are freed before init so each layout starts from an emptied pool.
        ResourceHelper.getInstance().resetHighscoreTiles();
        this.init();
    }
}
