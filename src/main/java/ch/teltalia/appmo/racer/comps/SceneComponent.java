package ch.teltalia.appmo.racer.comps;

import android.graphics.Canvas;
import android.graphics.Paint;

import ch.teltalia.appmo.racer.helper.Scenes;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a screen. It keeps drawn objects and touchable objects in separate lists and records
 * the current and next Scenes. done marks the screen as finished.
 */
public abstract class SceneComponent {

	/**
	 * Object which say if a screen is finished or not
	 */
	public volatile Boolean done = false;
	private Paint paint;
	private ArrayList<GameComponent> objects;
	private Scenes currentScene;
	private Scenes nextScene;
	private ArrayList<GameComponent> touchableObjects;

	public SceneComponent(Scenes scene) {
		paint = new Paint();
		currentScene = scene;

		objects = new ArrayList<GameComponent>();
		touchableObjects = new ArrayList<GameComponent>();
	}

	/**
	 * Set the done attribute to say if a screen is finished or not.
	 * @param value is the new value of done
	 */
	public void setDone(Boolean value) {
		done = value;
	}

	/**
	 * Calls the update method on every object which are registered
	 */
	public void update(float elapsedTime) {
		// Done components stay in the list but are skipped by both update and draw.
		for (GameComponent gc : objects) {
			if (gc.done == false) {
				gc.update(elapsedTime);
			}
		}
	}

	/**
	 * Draws every objects registered
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		for (GameComponent gc : objects) {
			if (gc.done == false) {
				// One Paint is shared by all components, so alpha is set again before each draw.
				paint.setAlpha(gc.alpha);
				if (gc.clipY != -1 && gc.clipX != -1 && gc.clipWidth != -1
						&& gc.clipHeight != -1) {
					// The clip is restored after the bitmap, so it cuts no later component.
					canvas.save();
					canvas.clipRect(gc.posX, gc.posY, gc.posX + gc.clipWidth,
							gc.posY + gc.clipHeight);
					// The bitmap is shifted back by the clip offset so the clipped region lands at
					// posX,posY. For example, clipX 64 and posX 10 draw the bitmap at -54.
					canvas.drawBitmap(gc.bitmap, gc.posX - gc.clipX, gc.posY
							- gc.clipY, paint);
					canvas.restore();
				} else {
					canvas.drawBitmap(gc.bitmap, gc.posX, gc.posY, paint);
				}
			}
		}
	}

	/**
	 * add an object which will be handled by the methods update and draw
	 * @param g
	 */
	public void addObject(GameComponent g) {
		// Objects draw in insertion order, so later ones paint over earlier ones.
		objects.add(g);
	}
	
	/**
	 * add an touchable object which will be handled by the method touched.
	 * @param g
	 */
	public void addTouchableObject(GameComponent g) {
		// Touchable objects are neither updated nor drawn unless they are also added with
		// addObject.
		touchableObjects.add(g);
	}

	public abstract void input(float x, float y, float pressure);
	public abstract void touched(GameComponent touchedElement);
	
	public List<GameComponent> getTouchableElements() {
		// Returns the live list, not a copy.
		return touchableObjects;
	}

	public Scenes getNextScene() {
		return nextScene;
	}
	
	public Scenes getCurrentScene() {
		return currentScene;
	}

	public void setNextScene(Scenes nextScene) {
		this.nextScene = nextScene;
	}

}
