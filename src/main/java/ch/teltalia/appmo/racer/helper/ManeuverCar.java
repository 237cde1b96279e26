package ch.teltalia.appmo.racer.helper;

import ch.teltalia.appmo.racer.comps.GameComponent;

/**
 * Model class for a car inside a maneuver.
 */
public class ManeuverCar {
	private GameComponent car;
	private int points;
	/**
	 * Multiplied by the frame's elapsed seconds in Maneuver, so it is distance per second.
	 */
	private float speed;
	/**
	 * Holds the spawn event code (1 = downward, 5 = upward), not the sprite kind.
	 */
	private int type;
	private float spawnX = 0.0f;

	/**
	 * -1 means no target on that axis. Once either axis has a target, isMoving is true and
	 * Maneuver moves the car toward it instead of at its constant speed.
	 */
	private int moveX = -1;
	private int moveY = -1;
	private int moveSpeed = -1;
	private boolean scoreAcquired = false;

	/**
	 * Sets the spawn position of the car.
	 * 
	 * @param x
	 *            x position where the car will spawn
	 */
	public void setSpawn(float x) {
		spawnX = x;
	}

	/**
	 * Sets the moving speed of the car.
	 * 
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Sets points you get when passing the car.
	 * 
	 * @param points
	 *            the points to set
	 */
	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * Sets the car type.
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Retrieves the x position where to spawn the car.
	 * 
	 * @return x spawn position
	 */
	public float getSpawnX() {
		return spawnX;
	}

	/**
	 * Retrieves the moving speed of a car.
	 * 
	 * @return moving speed
	 */
	public float getSpeed() {
		return speed;
	}

	/**
	 * Retrieves the car points.
	 * 
	 * @return car points
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * Retrieves the car type.
	 * 
	 * @return car type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the game component.
	 * 
	 * @param car
	 *            the game component of the car
	 */
	public void setGameComponent(GameComponent car) {
		this.car = car;
	}

	/**
	 * Retrieves the game component.
	 * 
	 * @return game component of the car
	 */
	public GameComponent getSprite() {
		// The component comes from the shared pool in ResourceHelper; position, clip and the done
		// flag all live there.
		return car;
	}

	/**
	 * Checks if the score is already acquired.
	 * 
	 * @return true/false
	 */
	public boolean scoreAcquired() {
		return scoreAcquired;
	}

	/**
	 * Sets the score acquired.
	 * 
	 * @param b
	 *            true/false
	 */
	public void setScoreAcquired(boolean b) {
		this.scoreAcquired = b;
	}

	/**
	 * Sets the movement of the car.
	 * 
	 * @param moveX
	 *            target of new x position (-1 for ignore)
	 * @param moveY
	 *            target of new y position (-1 for ignore)
	 * @param moveSpeed
	 *            how fast the car should move
	 */
	public void setMovement(int moveX, int moveY, int moveSpeed) {
		this.moveX = moveX;
		this.moveY = moveY;
		this.moveSpeed = moveSpeed;
	}

	/**
	 * Retrieves the x position of the car to move to.
	 * 
	 * @return x position of the car
	 */
	public int getMoveX() {
		return moveX;
	}

	/**
	 * Retrieves the y position of the car to move to.
	 * 
	 * @return y position of the car
	 */
	public int getMoveY() {
		return moveY;
	}

	/**
	 * Retrieves the move speed of the car to move to.
	 * 
	 * @return move speed of the car
	 */
	public int getMoveSpeed() {
		return moveSpeed;
	}

	/**
	 * Checks if the car has a movement target.
	 * 
	 * @return true/false
	 */
	public boolean isMoving() {
		// Because -1 marks "no target", -1 can never be used as a real target coordinate.
		return moveX != -1 || moveY != -1;
	}
}
