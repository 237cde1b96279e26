package ch.teltalia.appmo.racer.helper;

/**
 * Model class for a event inside a maneuver.
 */
public class ManeuverEvent {
	/**
	 * One class holds either spawn or move parameters, depending on the event code; the set that
	 * is not used keeps its defaults.
	 */
	private int event = 0;
	private int type = 0;
	private float spawnX = 0.0f;
	private float speedMin = 0.0f;
	private float speedMax = 0.0f;
	private int points = 0;

	private float posX = 0.0f;
	private float posY = 0.0f;
	private float time = 0.0f;

	/**
	 * -1 means no target on that axis; ManeuverCar.isMoving relies on the same marker.
	 */
	private int moveX = -1;
	private int moveY = -1;
	private int moveSpeed = -1;

	/**
	 * Maneuver event constructor.
	 * 
	 * @param event
	 *            the event code
	 * @param time
	 *            time to spawn the event (where -1 disables)
	 * @param x
	 *            x position to trigger (where -1 disables)
	 * @param y
	 *            y position to trigger (where -1 disables)
	 */
	public ManeuverEvent(int event, float time, float x, float y) {
		this.event = event;
		this.time = time;
		this.posX = x;
		this.posY = y;
	}

	/**
	 * Sets all event params.
	 * 
	 * @param type
	 *            car type
	 * @param spawnX
	 *            x position to launch the car
	 * @param speedMin
	 *            min. speed
	 * @param speedMax
	 *            max. speed
	 * @param points
	 *            points the player gets
	 */
	public void setParam(int type, float spawnX, float speedMin, float speedMax, int points) {
		this.type = type;
		this.spawnX = spawnX;
		this.speedMin = speedMin;
		this.speedMax = speedMax;
		this.points = points;
	}

	/**
	 * Sets all move params.
	 * 
	 * @param moveX
	 *            x move/target position (where -1 disables)
	 * @param moveY
	 *            y move/target position (where -1 disables)
	 * @param moveSpeed
	 *            speed to move
	 */
	public void setParam(int moveX, int moveY, int moveSpeed) {
		// Chosen over the spawn overload only by the argument list: three ints here, five mixed
		// values there.
		this.moveX = moveX;
		this.moveY = moveY;
		this.moveSpeed = moveSpeed;
	}

	/**
	 * Checks if the event should trigger.
	 * 
	 * @param elapsed
	 *            how long the event elapsed
	 * @param x
	 *            x position of observed entity
	 * @param y
	 *            y position of observed entity
	 * @return true/false
	 */
	public boolean checkTrigger(float elapsed, float x, float y) {
		// With time -1, the trigger is positional, and either axis is enough. A threshold of 0 or
		// more fires at or beyond it; -1 disables its axis, and a lower one fires at or below its
		// absolute value, so posY -150 fires once y <= 150. Otherwise it fires when the maneuver's
		// total elapsed time reaches time.
		return time == -1.0f ? posX >= 0 && x >= posX || posX < -1.0f && x <= posX * -1.0f || posY >= 0 && y >= posY || posY < -1.0f && y <= posY * -1.0f : elapsed >= time;
	}

	/**
	 * Retrieves the event code.
	 * 
	 * @return event
	 */
	public int getEvent() {
		return event;
	}

	/**
	 * Retrieves the car type of the event.
	 * 
	 * @return type of the event
	 */
	public int getType() {
		return type;
	}

	/**
	 * Retrieves the x position where the car spawns.
	 * 
	 * @return x spawn position
	 */
	public float getSpawnX() {
		return spawnX;
	}

	/**
	 * Retrieves the min. speed of the car.
	 * 
	 * @return min speed
	 */
	public float getSpeedMin() {
		return speedMin;
	}

	/**
	 * Retrieves the max. speed of the car.
	 * 
	 * @return max speed
	 */
	public float getSpeedMax() {
		return speedMax;
	}

	/**
	 * Retrieves the score points the player gets when passing.
	 * 
	 * @return points
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * Retrieves the x position or target position of a move event.
	 * 
	 * @return move/target x position
	 */
	public int getMoveX() {
		return moveX;
	}

	/**
	 * Retrieves the y position or target position of a move event.
	 * 
	 * @return move/target y position
	 */
	public int getMoveY() {
		return moveY;
	}

	/**
	 * Retrieves the speed to move.
	 * 
	 * @return move speed
	 */
	public int getMoveSpeed() {
		return moveSpeed;
	}
}
