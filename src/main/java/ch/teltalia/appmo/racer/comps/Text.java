/*
 * A static bitmap component that does nothing on update.
 */
package ch.teltalia.appmo.racer.comps;

import android.graphics.Bitmap;

public class Text extends GameComponent {

	public Text(Bitmap bm) {
		super(bm);
	}

	@Override
	public void update(float elapsedTime) {
		
	}

}
