/*
 * A transition that is done from the start and draws nothing, so it ends at once; the value passed
 * to setTime is stored but not used.
 */
package ch.teltalia.appmo.racer.comps.transitions;

import android.graphics.Canvas;

public class EmptyTransition implements Transitionable {

	private Boolean done = true;
	private int time;
	
	@Override
	public Boolean isDone() {
		return done;
	}
	
	@Override
	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public void update(float elapsedTime) {}

	@Override
	public void draw(Canvas canvas) {}

	@Override
	public void reset() {}

}
