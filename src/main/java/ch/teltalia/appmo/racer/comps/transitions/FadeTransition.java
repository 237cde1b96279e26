/*
 * Fades a black overlay from opaque to clear over a set time (2500 by default) and then reports
 * done; reset makes the overlay opaque again.
 */
package ch.teltalia.appmo.racer.comps.transitions;

import android.graphics.Canvas;

import ch.teltalia.appmo.racer.helper.GameHelper;

public class FadeTransition implements Transitionable {
	
	private Boolean done;
	private float alpha;
	private int time;

	public FadeTransition() {
		reset();
		time = 2500;
	}
	
	@Override
	public Boolean isDone() {
		return done;
	}

	@Override
	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public void update(float elapsedTime) {
		// The step is 255 * (FRAME_PERIOD / time) * elapsedTime * MAX_FPS; once a step would take
		// alpha below zero, alpha is pinned at 0 and done is set.
		if((alpha - ((GameHelper.FRAME_PERIOD/((float) time)) * ((elapsedTime * GameHelper.MAX_FPS)) * 255)) < 0){
			alpha = 0;
			done = true;
		}else{
			alpha -= ((GameHelper.FRAME_PERIOD/((float) time)) * ((elapsedTime * GameHelper.MAX_FPS)) * 255);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawARGB((int)alpha, 0, 0, 0);
	}

	@Override
	public void reset() {
		done = false;
		alpha = 255;
	}

}
