/*
 * A drawable component that does nothing per frame and can be copied with its position, clip,
 * hitbox and done state.
 */
package ch.teltalia.appmo.racer.comps;

import android.graphics.Bitmap;

public class Graphic extends GameComponent {
	
	public int identifier = 0;
	
	public Graphic(int identifier) {
		super(identifier);
		
		this.identifier = identifier;
	}
	
	public Graphic(Bitmap bm) {
		super(bm);
	}

	@Override
	public void update(float elapsedTime) {
		// Does nothing
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// The copy shares this Bitmap instead of loading it again, and keeps the default alpha of
		// 255 and identifier of 0.
		Graphic c = new Graphic(bitmap);
		c.posX = posX;
		c.posY = posY;
		c.clipX = clipX;
		c.clipY = clipY;
		c.clipWidth = clipWidth;
		c.clipHeight = clipHeight;
		c.hitboxLeft = hitboxLeft;
		c.hitboxRight = hitboxRight;
		c.hitboxTop = hitboxTop;
		c.hitboxBottom = hitboxBottom;
		c.done = done;
		
		return c;
	}
}
