/*
 * The contract for scene transitions, which are updated and drawn each frame until isDone and can
 * be reset for reuse.
 */
package ch.teltalia.appmo.racer.comps.transitions;

import android.graphics.Canvas;

public interface Transitionable {
	public Boolean isDone();
	public void setTime(int time);
	public void update(float elapsedTime);
	public void draw(Canvas canvas);
	public void reset();
}
