/*
 * Moves the player's graphic sideways on each update according to the last steering value, keeping
 * x between 78 and 204.
 */
package ch.teltalia.appmo.racer.comps;

public class PlayerActor {

	private static final int MAX_DEGREE = 4;
	private static final int MAX_LEFT = 78;
	private static final int MAX_RIGHT = 204;
	
	private float speed = 1.5f;
	private float direction = 0;
	public Graphic graphic;
	
	public PlayerActor(Graphic graphic) {
		this.graphic = graphic;
	}
	
	public void update(float elapsedTime) {
		// Steering is capped at 4, so one update moves at most 1.5 * 4 = 6 units; for example, a
		// direction of 10 moves right by 6.
		if (direction > 0) {
			float degree = direction > MAX_DEGREE ? MAX_DEGREE : direction;
			if (graphic.posX + speed * degree >= MAX_RIGHT)
				graphic.posX = MAX_RIGHT;
			else
				graphic.posX += speed * degree;
		} else if (direction < 0) {
			float degree = direction < -MAX_DEGREE ? -MAX_DEGREE : direction;
			if (graphic.posX + speed * degree <= MAX_LEFT)
				graphic.posX = MAX_LEFT;
			else
				graphic.posX += speed * degree;
		}
	}

	public void setSteering(float value) {
		// The sign is flipped, so a negative input steers right.
		direction  = -1 * value;
	}

}
