/*
 * Title screen with a start and an options button, each backed by a pressed On graphic at the same
 * spot. The buttons appear after alive passes timerShowLabels and taps count only after
 * TOUCH_PROTECTION, both measured by adding FRAME_PERIOD per update. Start resets GameHelper and
 * ends the scene toward STAGE; options ends it with no next scene. reset() restores the unpressed
 * buttons at once and clears alive, so taps are blocked again for the same delay.
 */
package ch.teltalia.appmo.racer.scenes;

import ch.teltalia.appmo.racer.R;
import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.ResourceHelper;
import ch.teltalia.appmo.racer.helper.Scenes;

public class Menu extends SceneComponent {

    private int period = 0;
    private int offset = 0;
    private int alive = 0;
    private int timerShowLabels = 1200;
    private final int TOUCH_PROTECTION = 1200;
    /**
     * Makes the delayed reveal happen once; reset leaves it set and shows the buttons directly
     * instead.
     */
    private boolean timerShowLabelsInitiated = false;
    public boolean settingsSent = false;

    private GameComponent start;
    private GameComponent startOn;
    private GameComponent options;
    private GameComponent optionsOn;

    public Menu() {
        super(Scenes.MENU);
        this.period = GameHelper.FRAME_PERIOD;
        this.offset = ResourceHelper.getInstance().getDeviceOffsetY();

        // Hintergrund
        GameComponent bg = new Graphic(R.drawable.titlescreen);
        bg.posX = 0;
        bg.posY = 0;
        addObject(bg);

        // Start-Button
        this.start = new Graphic(R.drawable.items);
        start.clipX = 0;
        start.clipY = 0;
        start.clipWidth = 230;
        start.clipHeight = 70;
        start.done = true;
        start.posX = 45;
        start.posY = 310 - offset;
        addObject(start);
        addTouchableObject(start);
        this.startOn = new Graphic(R.drawable.items);
        startOn.clipX = 230;
        startOn.clipY = 0;
        startOn.clipWidth = 230;
        startOn.clipHeight = 70;
        startOn.done = true;
        startOn.posX = 45;
        startOn.posY = 310 - offset;
        startOn.done = true;
        addObject(startOn);
        // The On graphics are touchable too, but touched reacts only to start and options.
        addTouchableObject(startOn);

        // Options-Button
        options = new Graphic(R.drawable.items);
        options.clipX = 0;
        options.clipY = 210;
        options.clipWidth = 230;
        options.clipHeight = 70;
        options.done = true;
        options.posX = 45;
        options.posY = 390 - offset;
        addObject(options);
        addTouchableObject(options);
        optionsOn = new Graphic(R.drawable.items);
        optionsOn.clipX = 230;
        optionsOn.clipY = 210;
        optionsOn.clipWidth = 230;
        optionsOn.clipHeight = 70;
        optionsOn.done = true;
        optionsOn.posX = 45;
        optionsOn.posY = 390 - offset;
        addObject(optionsOn);
        addTouchableObject(optionsOn);
    }

    @Override
    public void update(float timeElapsed) {
        this.alive += period;
        if (this.alive > timerShowLabels && !timerShowLabelsInitiated) {
            this.start.done = false;
            this.options.done = false;
            this.timerShowLabelsInitiated = true;
        }

        super.update(timeElapsed);
    }

    @Override
    public void input(float x, float y, float z) {
        //nothing
    }

    @Override
    public void touched(GameComponent gc) {
        if (this.alive > TOUCH_PROTECTION) {
            if (gc.equals(start)) {
                start.done = true;
                startOn.done = false;
                // reset GameHelper
                GameHelper.getInstance().reset();
                // set Stage as next scene
                setNextScene(Scenes.STAGE);
                setDone(true);
            } else if (gc.equals(options)) {
                options.done = true;
                optionsOn.done = false;
                // Options ends the scene with a null next scene, which is what sets it apart from
                // start.
                setNextScene(null);
                setDone(true);
            }
        }
    }

    public void reset() {
        // Unlike the constructor, reset shows the normal buttons right away; only the touch delay
        // restarts.
        this.options.done = false;
        this.optionsOn.done = true;
        this.start.done = false;
        this.startOn.done = true;
        this.done = false;
        this.settingsSent = false;
        this.alive = 0;
    }
}
