package ch.teltalia.appmo.racer.comps;

import android.graphics.Bitmap;

import ch.teltalia.appmo.racer.helper.ResourceHelper;

/**
 * Base for drawable items. Each has a position, an optional clip rectangle into its bitmap, a
 * hitbox, an alpha of 0 to 255 and a done flag. SceneComponent skips the item in update and draw
 * once done is set.
 */
public abstract class GameComponent {
	
	public float posX;
	public float posY;
	public float clipX;
	public float clipY;
	public int clipWidth;
	public int clipHeight;
	public int hitboxLeft;
	public int hitboxRight;
	public int hitboxTop;
	public int hitboxBottom;
	public Boolean done;
	public int alpha;
	
	public Bitmap bitmap;
	
	public GameComponent(int identifier) {
		done = false;
		posX = 0;
		posY = 0;
		// -1 means no clip. The clip applies only when all four clip values differ from -1.
		clipX = -1;
		clipY = -1;
		clipWidth = -1;
		clipHeight = -1;
		hitboxLeft = 0;
		hitboxRight = 0;
		hitboxTop = 0;
		hitboxBottom = 0;
		alpha = 255;
		
		bitmap = ResourceHelper.getInstance().getBitmap(identifier);
	}
	
	public GameComponent(Bitmap bm) {
		done = false;
		posX = 0;
		posY = 0;
		clipX = -1;
		clipY = -1;
		clipWidth = -1;
		clipHeight = -1;
		hitboxLeft = 0;
		hitboxRight = 0;
		hitboxTop = 0;
		hitboxBottom = 0;
		alpha = 255;
		
		bitmap = bm;
	}
	
	/**
	 * Updates the component
	 * @param elapsedTime
	 */
	public abstract void update(float elapsedTime);
	
	/**
	 * Get the effective width of the component
	 * @return (the clipped) width
	 */
	public float getEffectiveWidth(){
		// For example, clipWidth 32 on a 128 px bitmap gives 32. If any clip value is -1, it gives
		// 128.
		return isClipped()?clipWidth:bitmap.getWidth();
	}
	
	/**
	 * Get the effective height of the component
	 * @return (the clipped) height
	 */
	public float getEffectiveHeight(){
		return isClipped()?clipHeight:bitmap.getHeight();
	}
	
	/**
	 * Gets the clipped state of the component
	 * @return true when the component is clipped
	 */
	private boolean isClipped() {
		return (clipY != -1 && clipX != -1 && clipWidth != -1 && clipHeight != -1);
	}
}
