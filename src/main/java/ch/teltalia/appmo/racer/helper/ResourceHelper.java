package ch.teltalia.appmo.racer.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.Log;

import ch.teltalia.appmo.racer.R;
import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.Graphic;
import ch.teltalia.appmo.racer.comps.PopUpScore;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.scenes.Game;
import ch.teltalia.appmo.racer.scenes.Highscore;
import ch.teltalia.appmo.racer.scenes.Menu;
import ch.teltalia.appmo.racer.scenes.Splash;
import ch.teltalia.appmo.racer.scenes.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * This helper class offers resources for the whole game. This includes bitmaps,
 * sounds, object pools etc.
 */
public class ResourceHelper {
    public static final int MAX_MAP_BAR_WIDTH = 52;

    /**
     * Resource helper class instance.
     */
    private static ResourceHelper instance;
    /**
     * Resource object.
     */
    private Resources res;
    /**
     * Asset manager object for getting the font.
     */
    private AssetManager asset;

    /**
     * Shared pool of car graphics.
     */
    private List<GameComponent> carPool = new ArrayList<GameComponent>();

    /**
     * Shared map of all resource images.
     */
    private Map<Integer, Bitmap> resources = new HashMap<Integer, Bitmap>();

    /**
     * Shared pool map of score pop up objects.
     */
    private List<PopUpScore> popUps = new ArrayList<PopUpScore>();

    /**
     * Shared pool of highscore tile objects.
     */
    private List<GameComponent> highscores = new ArrayList<GameComponent>();

    /**
     * Global random generator.
     */
    private Random random = new Random();

    /**
     * The fixed width of the logical game area.
     */
    private final int width = 320;

    /**
     * The fixed height of the logical game area.
     */
    private final int height = 480;

    /**
     * Game menu screen object that can be reset and reused.
     */
    private Menu menuScreen = null;

    /**
     * Game screen object that can be reset and reused.
     */
    private Game gameScreen = null;

    /**
     * Game stage screen object that can be reset and reused.
     */
    private Stage stage = null;

    /**
     * Highscore screen object that can be reset and reused.
     */
    private Highscore scoreScreen = null;

    /**
     * Char buffer for all pop up characters.
     */
    private char[] popUpChar = new char[10];

    /**
     * Offset Y to get from the border of the aspect ratio to the full display
     * screen.
     */
    private int deviceOffsetY = 0;

    /**
     * Activity context.
     */
    private Context context = null;

    /**
     * Index of next free car graphic.
     */
    private int freeCar = 0;

    /**
     * Global theme media player.
     */
    private MediaPlayer theme = null;

    /**
     * Global car start sound media player.
     */
    private MediaPlayer startCar = null;

    /**
     * Global screech sound media player.
     */
    private MediaPlayer screech = null;

    /**
     * Filled by saveHealthContainer and read by index through getHealthContainer.
     */
    private GameComponent[] healths;

    /**
     * Private empty constructor.
     */
    private ResourceHelper() {

    }

    /**
     * Retrieves the instance of the resource helper class.
     * 
     * @return the instance of the resource helper class
     */
    public static ResourceHelper getInstance() {
        // Created on the first call; every caller after that shares this one instance and its
        // pools.
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    /**
     * Sets the resources and the assets giving by the activity to the resource
     * helper class.
     * 
     * @param res
     *            the resources to save in the helper
     * @param asset
     *            the asset manager to save in the activity
     * @param context
     *            the application context
     */
    public void setResources(Resources res, AssetManager asset, Context context) {
        // Must run before getBitmap, getFont and initSound, which all read these fields.
        this.res = res;
        this.asset = asset;
        this.context = context;
    }

    /**
     * Retrieves a shared bitmap.
     * 
     * @param identifier
     *            the resource identifier
     * @return the shared bitmap
     */
    public Bitmap getBitmap(int identifier) {
        // Each bitmap is decoded once and then shared. A decode that yields null is tried again on
        // the next call.
        if (resources.get(identifier) == null) {
            resources.put(identifier, BitmapFactory.decodeResource(res, identifier));
        }
        return resources.get(identifier);
    }

    /**
     * Retrieves the font.
     * 
     * @return the font
     */
    public Typeface getFont() {
        // Builds a new Typeface on every call; nothing is cached.
        return Typeface.createFromAsset(asset, "fonts/foo.ttf");
    }

    /**
     * Retrieves the view width.
     * 
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Retrieves the view height.
     * 
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Retrieves the next screen to show.
     * 
     * @param scn
     *            the scene representation which should be retrieved
     * @return next scene object
     */
    public SceneComponent getNextScene(Scenes scn) {
        SceneComponent component = null;

        switch (scn) {
        case SPLASH:
            component = new Splash();
            break;
        case MENU:
            // re-use scene object
            if (menuScreen == null) {
                menuScreen = new Menu();
            } else {
                // Menu, game and stage objects are built once and reset when reused; only SPLASH
                // gets a new object every time.
                menuScreen.reset();
            }
            component = menuScreen;
            break;
        case GAME:
            // re-use scene object
            if (gameScreen == null) {
                gameScreen = new Game();
            } else {
                gameScreen.reset();
            }
            component = gameScreen;
            break;
        // Progress is loaded before the stage is built or reset, so Stage sees the stored state.
        case STAGE:
            // load the stored progress
            GameHelper.getInstance().retreiveDBProgress();

            // offer stage scene
            if (stage == null) {
                stage = new Stage();
            } else {
                stage.reset();
            }
            component = stage;
            break;
        case HIGHSCORE:
            if (scoreScreen == null) {
                scoreScreen = new Highscore();
            }
            // Unlike the other scenes, reset runs even right after construction.
            scoreScreen.reset();
            component = scoreScreen;
            break;
        // An unhandled scene value returns null.
        default:
            break;
        }

        return component;
    }

    /**
     * Adds a game component to the pool of free available cars.
     * 
     * @param g
     *            game component (car) which is added to the pool
     */
    public void addCar(Graphic g) {
        // The order of adding sets the round-robin order of getFreeCar.
        carPool.add(g);
    }

    /**
     * Returns total car list.
     * 
     * @return car objects
     */
    public List<GameComponent> getCarPool() {
        return carPool;
    }

    /**
     * Retrieves the next free car on the pool.
     * 
     * @return the next free car
     */
    public GameComponent getFreeCar() {
        // Hands out cars in turn without checking done, so with N cars the (N+1)th request gets
        // the first car again. An empty pool throws IndexOutOfBoundsException.
        GameComponent g = carPool.get(freeCar);

        // next free car, in pool a fixed number of cars is available
        freeCar++;
        if (freeCar >= carPool.size()) {
            freeCar = 0;
        }
        return g;
    }

    /**
     * Retrieves the global random generator.
     * 
     * @return random generator
     */
    public Random getRandom() {
        return random;
    }

    /**
     * Sets a score block to a score number.
     * 
     * @param num
     *            point to set (from 0-9)
     * @param g
     *            graphic object on which the number should be shown
     */
    public void setScoreNumber(int num, Graphic g) {
        if (num >= 0 && num <= 9) {
            // Digit sprites are 11 wide starting at 0: 7 gives clipX 77.
            g.clipX = num * 11;
        } else {
            Log.e("setScoreNumber", "Number is out of bounds");
        }
    }

    /**
     * Adds another score pop up object to the shared pool.
     * 
     * @param gc
     *            graphic component which should be added to the pool
     */
    public void addPopUpScore(PopUpScore gc) {
        popUps.add(gc);
    }

    /**
     * Adds another highscore tile object to the shared pool.
     * 
     * @param gc
     *            graphic component which should be added to the pool
     */
    public void addScoreObject(GameComponent gc) {
        highscores.add(gc);
    }

    /**
     * Retrieves the next free pop up score game component.
     * 
     * @return free score pop up object
     */
    private PopUpScore getFreePopUp() {
        PopUpScore g = null;

        for (PopUpScore gc : popUps) {
            if (gc.done) {
                g = gc;
                g.reset();
                break;
            }
        }

        if (g == null) {
            Log.w("getFreePopUp", "no free pop up resources found.");
            // With no free pop-up, the first one is taken over without reset; an empty pool
            // throws.
            g = popUps.get(0);
        }

        return g;
    }

    /**
     * Shows the score pop up over a car.
     * 
     * @param score
     *            points to show
     * @param positionX
     *            x position of the car to put up over it (score will be
     *            horizontal centered above the car)
     */
    public void showPopUpScore(int score, int positionX) {
        // reset to undefined
        for (int i = 0; i < this.popUpChar.length; i++) {
            this.popUpChar[i] = '\u00ff';
        }

        int counter = this.popUpChar.length - 1;
        int value = 0;
        int rest = 0;
        int length = 0;

        // split each number digit
        for (int i = counter; i >= 0; i--) {
            // value is the left over after dropping the rest (in case the digit
            // is 0 or more than one number is necessary to display the main
            // number)
            value = (int) (score / Math.pow(10, i));

            // Digits come out from the most significant: the digit is score / 10^i minus the
            // previous value times 10. For 305: 3, then 30 - 30 = 0, then 305 - 300 = 5. Leading
            // zeros give value 0 and stay unmarked; length counts the digits. A score of 0 shows
            // only the prefix.
            if (value > 0) {
                // get the left over (with the highest resolution (10^x))
                this.popUpChar[i] = (char) (value - (rest * 10));
                rest = value;
                length++;
            }
        }

        PopUpScore pop = getFreePopUp();
        // The first pop-up shows the prefix glyph at clip 110. Glyphs are 13 wide and centred on
        // positionX: with 3 digits the prefix is at x - 19 and the digits at x - 6, x + 7 and x +
        // 20.
        pop.posX = positionX - (length * 13) / 2;
        pop.clipX = 110.0f;

        // for each digit prepare number and set
        int j = 0;
        for (int i = counter; i >= 0; i--) {
            if (this.popUpChar[i] != '\u00ff') {
                // Each glyph takes its own pop-up from the pool.
                pop = getFreePopUp();
                pop.posX = positionX - (length * 13) / 2 + ((j + 1) * 13);
                // Digit glyphs start at 121, 11 apart, just after the prefix at 110: 5 gives 176.
                pop.clipX = (this.popUpChar[i]) * 11 + 121;
                j++;
            }
        }
    }

    /**
     * Marks every highscore tile as free.
     */
    public void resetHighscoreTiles() {
        for (GameComponent gc : this.highscores) {
            gc.done = true;
        }
    }

    /**
     * Retrieves a free highscore tile and marks it as used.
     * 
     * @return a free highscore object
     */
    public GameComponent getFreeHighscoreTile() {

        GameComponent gc = null;

        for (GameComponent comp : highscores) {
            if (comp.done) {
                gc = comp;
                gc.done = false;
                break;
            }
        }

        // Returns null when all tiles are in use; callers must handle that.
        if (gc == null) {
            Log.e("getFreeHighscoreTile", "no free highscore resources found.");
        }

        return gc;
    }

    /**
     * Sets the device offset y if necessary once.
     * 
     * @param y
     *            offset y from aspect ratio border to the display height
     */
    public void setDeviceOffsetY(int y) {
        deviceOffsetY = y;
    }

    /**
     * Retrieves the device offset y to the full display screen.
     * 
     * @return offset y from aspect ratio border to the display height
     */
    public int getDeviceOffsetY() {
        return deviceOffsetY;
    }

    /**
     * Initializes all sounds and create the instances. Must be called after
     * ResourceHelper.setResources.
     */
    public void initSound() {
        theme = MediaPlayer.create(context, R.raw.theme);
        theme.setLooping(true);
        startCar = MediaPlayer.create(context, R.raw.carstart);
        startCar.setLooping(false);
        screech = MediaPlayer.create(context, R.raw.crash);
        screech.setLooping(false);
    }

    /**
     * Plays a sound.
     * 
     * @param type
     *            sound to play (0 = theme, 1 = car start, 2 = screech)
     */
    public void playSound(int type) {
        // Needs initSound to have run. An unknown type is ignored.
        switch (type) {
        case 0:
            theme.start();
            break;
        case 1:
            startCar.start();
            break;
        case 2:
            screech.start();
            break;
        default:
            break;
        }
    }

    /**
     * Pauses a sound.
     * 
     * @param type
     *            sound to pause (0 = theme, 1 = car start, 2 = screech)
     */
    public void pauseSound(int type) {
        switch (type) {
        case 0:
            theme.pause();
            break;
        case 1:
            startCar.pause();
            break;
        case 2:
            screech.pause();
            break;
        default:
            break;
        }
    }

    /**
     * Retrieves the context of the application.
     * 
     * @return context of this application
     */
    public Context getContext() {
        return context;
    }

    public void saveHealthContainer(GameComponent[] h) {
        healths = h;
    }

    public GameComponent getHealthContainer(int index) {
        if (index > GameHelper.healthContainers) {
            Log.e("getHealthContainer", "index out of bounds!");
        }

        return healths[index];
    }

    public void resetCarPool() {
        // Frees every pooled car. The round-robin index keeps its place, so getFreeCar continues
        // from where it was.
        for (GameComponent car : carPool) {
            if (!car.done) {
                car.done = true;
            }
        }
    }
}
