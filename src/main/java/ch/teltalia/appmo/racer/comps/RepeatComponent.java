/*
 * Tiles copies of one graphic vertically to cover a height of 520 and scrolls them, wrapping each
 * copy back above the others once it passes 520. initialize must run before getComponents or move.
 */
package ch.teltalia.appmo.racer.comps;

public class RepeatComponent {
	
	private Graphic originalGraphic;
	private GameComponent[] list;
	private int repeatY = -1;

	public RepeatComponent(Graphic g) {
		originalGraphic = g;
	}
	
	public void setVerticalRepeat(int y){
		repeatY = y;
	}
	
	private int getEffectiveHeight(){
		return (originalGraphic.clipY != -1 && originalGraphic.clipX != -1
				&& originalGraphic.clipWidth != -1 && originalGraphic.clipHeight != -1) ? originalGraphic.clipHeight : originalGraphic.bitmap.getHeight();
	}
	
	public void initialize(){
		if(repeatY == -1){
			repeatY = getEffectiveHeight();
		}
		// For example, a graphic 100 high gives 520/100 + 1 = 6 copies, placed upward from the
		// original's y in steps of 100.
		int amount = ((520 / repeatY) + 1);

		list = new GameComponent[amount];
		
		for (int i = 0; i < amount; i++) {
			try {
				list[i] = (GameComponent) originalGraphic.clone();
				list[i].posY = originalGraphic.posY +  (-i * repeatY);
			} catch (CloneNotSupportedException e) {
				// Should never happen 
			}
		}
	}
	
	public GameComponent[] getComponents(){
		return list;
	}
	
	public void move(float offset) {
		for(GameComponent gc : list) {
			gc.posY += offset;
			if (gc.posY > 520) {
				// Shifting a copy by the full strip height keeps the copies evenly spaced.
				gc.posY -= (list.length * repeatY);
			}
		}
	}
	
}
