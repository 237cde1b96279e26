/*
 * Times the logo sequence by adding FRAME_PERIOD to alive on each update, not timeElapsed, so its
 * length is counted in updates. Past 700 the logo swap is applied again on every update, and past
 * 1500 setDone(true) is called each update until the scene is left. Input and touches are ignored,
 * so the sequence cannot be skipped.
 */
package ch.teltalia.appmo.racer.scenes;

import ch.teltalia.appmo.racer.R;
import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.Scenes;

/**
 * Shows firstLogo, swaps to secondLogo, then ends towards MENU, which the constructor sets.
 * caption stays visible throughout.
 */
public class Splash extends SceneComponent {

    private int period = 0;
    private int alive = 0;
    /**
     * Both thresholds use the units of FRAME_PERIOD; the scene change must stay later than the
     * logo change for the second logo to be seen.
     */
    private int timerChangeLogo = 700;
    private int timerChangeScene = 1500;

    private GameComponent firstLogo = null;
    private GameComponent secondLogo = null;
    private GameComponent caption = null;

    public Splash() {
        super(Scenes.SPLASH);
        setNextScene(Scenes.MENU);

        this.period = GameHelper.FRAME_PERIOD;

        this.firstLogo = new Graphic(R.drawable.splash);
        this.firstLogo.clipX = 10;
        this.firstLogo.clipY = 0;
        this.firstLogo.clipWidth = 180;
        this.firstLogo.clipHeight = 112;
        this.firstLogo.posX = 70;
        this.firstLogo.posY = 125;
        this.firstLogo.done = false;
        addObject(firstLogo);

        this.secondLogo = new Graphic(R.drawable.splash);
        this.secondLogo.clipX = 10;
        this.secondLogo.clipY = 112;
        this.secondLogo.clipWidth = 180;
        this.secondLogo.clipHeight = 112;
        this.secondLogo.posX = 70;
        this.secondLogo.posY = 125;
        this.secondLogo.done = true;
        addObject(secondLogo);

        this.caption = new Graphic(R.drawable.splash);
        this.caption.clipX = 54;
        this.caption.clipY = 235;
        this.caption.clipWidth = 89;
        this.caption.clipHeight = 10;
        this.caption.posX = 115;
        this.caption.posY = 255;
        this.caption.done = false;
        addObject(caption);
    }

    @Override
    public void update(float timeElapsed) {
        this.alive += this.period;
        if (this.alive > this.timerChangeLogo) {
            this.firstLogo.done = true;
            this.secondLogo.done = false;
        }
        // done is only ever set here, never cleared; Splash has no reset of its own.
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
