/*
 * Fades a score image by 2.5 alpha per update, whatever the elapsed time, and marks it done at
 * zero; reset shows it again.
 */
package ch.teltalia.appmo.racer.comps;

public class PopUpScore extends GameComponent {
	
	private final static float ALPHA_DECREASE = 2.5f;

	public PopUpScore(int identifier) {
		super(identifier);
	}

	@Override
	public void update(float elapsedTime) {
		if((alpha - ALPHA_DECREASE) < 0){
			alpha = 0;
			done = true;
		}else{
			alpha -= ALPHA_DECREASE;
		}	
	}
	
	public void reset(){
		alpha = 255;
		done = false;
		
	}

}
