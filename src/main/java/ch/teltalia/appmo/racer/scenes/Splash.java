package ch.teltalia.appmo.racer.scenes;

import ch.teltalia.appmo.racer.R;
import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.helper.Scenes;

/**
 * Shows hurrLose, swaps to hurrStrong, then ends towards MENU, which the constructor sets.
 * hurrDurr stays visible throughout.
 */
public class Splash extends SceneComponent {

    private int period = 0;
    private int alive = 0;
    /**
     * alive grows 16 per update, so the swap happens on update 44 (704) and the scene ends on
     * update 94 (1504).
     */
    private int timerChangeHurr = 700;
    private int timerChangeScene = 1500;

    private GameComponent hurrLose = null;
    private GameComponent hurrStrong = null;
    private GameComponent hurrDurr = null;

    public Splash() {
        super(Scenes.SPLASH);
        setNextScene(Scenes.MENU);

        this.period = 16;

        this.hurrLose = new Graphic(R.drawable.splash);
        this.hurrLose.clipX = 10;
        this.hurrLose.clipY = 0;
        this.hurrLose.clipWidth = 180;
        this.hurrLose.clipHeight = 112;
        this.hurrLose.posX = 70;
        this.hurrLose.posY = 125;
        this.hurrLose.done = false;
        addObject(hurrLose);

        this.hurrStrong = new Graphic(R.drawable.splash);
        this.hurrStrong.clipX = 10;
        this.hurrStrong.clipY = 112;
        this.hurrStrong.clipWidth = 180;
        this.hurrStrong.clipHeight = 112;
        this.hurrStrong.posX = 70;
        this.hurrStrong.posY = 125;
        this.hurrStrong.done = true;
        addObject(hurrStrong);

        this.hurrDurr = new Graphic(R.drawable.splash);
        this.hurrDurr.clipX = 54;
        this.hurrDurr.clipY = 235;
        this.hurrDurr.clipWidth = 89;
        this.hurrDurr.clipHeight = 10;
        this.hurrDurr.posX = 115;
        this.hurrDurr.posY = 255;
        this.hurrDurr.done = false;
        addObject(hurrDurr);
    }

    @Override
    public void update(float timeElapsed) {
        this.alive += this.period;
        // Runs again on every update past the threshold. Setting the same flags again changes
        // nothing.
        if (this.alive > this.timerChangeHurr) {
            this.hurrLose.done = true;
            this.hurrStrong.done = false;
        }
        if (this.alive > this.timerChangeScene) {
            setDone(true);
        }

        super.update(timeElapsed);
    }

    @Override
    public void input(float x, float y, float z) {
        // nothing
    }

    @Override
    public void touched(GameComponent gc) {
        // nothing
    }
}
