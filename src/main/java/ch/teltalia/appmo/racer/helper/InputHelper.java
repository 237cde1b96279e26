package ch.teltalia.appmo.racer.helper;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * as the name says - somwhere you have to catch the touches on the touch
 * screen.
 * 
 * The InputHelper is responsible to catch them and give the game loops the
 * opportunity to read it on their own.
 * 
 */
public class InputHelper implements View.OnTouchListener {

	private static InputHelper helper = null;

	public float x = 0.0f;
	public float y = 0.0f;
	private boolean touched = false;

	private InputHelper() {
	}

	/**
	 * singleton instance
	 * 
	 * @return the instance
	 */
	public static InputHelper getInstance() {
		if (null == InputHelper.helper) {
			InputHelper.helper = new InputHelper();
		}

		return InputHelper.helper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.v("touch", "x: " + event.getX() + ", y: " + event.getY());

		// Only the last position is kept, and touched stays true until reset, so several touches
		// between reads count as one.
		this.x = event.getX();
		this.y = event.getY();
		this.touched = true;

		// Returning true consumes the event, so the view keeps delivering the rest of the gesture.
		return true;
	}
	
	/**
	 * check if touch event occured
	 * @return true if a touch occured since the last reset
	 */
	public boolean isTouched() {
		return this.touched;
	}
	
	/**
	 * reset touch indicator.
	 */
	public void reset() {
		this.touched = false;
	}
}
