package ch.teltalia.appmo.racer.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for a maneuver/scene.
 */
public class Maneuver {
	private int type = 0;
	private String name = "";
	private boolean done = false;
	/**
	 * Set from outside through setReadySent so that isReadyForNext reports true only once per run;
	 * reset() clears it.
	 */
	private boolean readyAlreadySent = false;
	private boolean inProgress = false;
	private int currentEvent = 0;
	private int totalCars = 0;
	private ManeuverCar currentCar = null;
	private float elapsed = 0.0f;
	private float readyForNext = 0.0f;
	private int playerMoveY = -1;
	private int playerMoveSpeed = 0;
	private List<ManeuverCar> cars;
	private List<ManeuverEvent> events;
	/**
	 * For the first 5 seconds of a boss maneuver, update() only adds up time: no events fire and
	 * no cars move.
	 */
	public static final float WAIT_TIME_BOSS = 5.0f;
	private static final int POSITION_SCORE_ACQUIRE = 80;
	private static final int MAX_DIFFERENT_CARS = 5;
	private static final int MAX_DIFFERENT_BIKES = 3;

	/**
	 * Maneuver constructor.
	 * 
	 * @param type
	 *            type of the maneuver (1 = boss)
	 * @param name
	 *            name of the maneuver
	 * @param readyForNext
	 *            y position of the last car at which the next maneuver may
	 *            start (negative = upwards)
	 */
	public Maneuver(int type, String name, float readyForNext) {
		// Type 1 marks a boss maneuver; every other value counts as a normal one.
		this.type = type;
		this.name = name;
		this.readyForNext = readyForNext;
		cars = new ArrayList<ManeuverCar>();
		events = new ArrayList<ManeuverEvent>();
	}

	/**
	 * Creates a new event inside the maneuver.
	 * 
	 * @param event
	 *            the event to trigger
	 * @param time
	 *            how long the event should be delayed (-1 = ignore)
	 * @param x
	 *            the x position to trigger the event on (-1 = ignore)
	 * @param y
	 *            the y position to trigger the event on (-1 = ignore)
	 * @return event which was added
	 */
	public ManeuverEvent addEvent(int event, float time, float x, float y) {
		ManeuverEvent e = new ManeuverEvent(event, time, x, y);
		events.add(e);
		return e;
	}

	/**
	 * Checks if the maneuver is a boss maneuver.
	 * 
	 * @return true/false
	 */
	public boolean isBoss() {
		return type == 1;
	}

	/**
	 * Adds an spawn event.
	 * 
	 * @param time
	 *            after how many seconds the spawn should happen
	 * @param x
	 *            x position to trigger
	 * @param y
	 *            y position to trigger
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
	 * @param event
	 *            spawn from top/bottom
	 */
	public void addSpawnEvent(float time, float x, float y, int type, float spawnX, float speedMin, float speedMax,
			int points, int event) {
		ManeuverEvent evt = addEvent(event, time, x, y);
		evt.setParam(type, spawnX, speedMin, speedMax, points);
		// Counts only spawn events, so isReadyForNext can tell when every planned car has spawned.
		totalCars++;
	}

	/**
	 * Adds an move events.
	 * 
	 * @param time
	 *            after how many seconds the move should happen
	 * @param x
	 *            x position to trigger
	 * @param y
	 *            y position to trigger
	 * @param targetX
	 *            x position of where to move to (-1 = ignore)
	 * @param targetY
	 *            y position of where to move to (-1 = ignore)
	 * @param targetSpeed
	 *            speed at which the car moves
	 */
	public void addMoveEvent(float time, float x, float y, int targetX, int targetY, int targetSpeed) {
		ManeuverEvent evt = addEvent(3, time, x, y);
		evt.setParam(targetX, targetY, targetSpeed);
	}

	/**
	 * Adds an move player events.
	 * 
	 * @param targetY
	 *            where the player should move
	 * @param targetSpeed
	 *            speed at which the movement should happen
	 */
	public void addPlayerMoveEvent(int targetY, int targetSpeed) {
		ManeuverEvent evt = addEvent(4, -1.0f, -1.0f, -1.0f);
		evt.setParam(-1, targetY, targetSpeed);
	}

	/**
	 * Spawns an car on the track.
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
	 * @param event
	 *            spawn from top/bottom
	 */
	private void spawn(int type, float spawnX, float speedMin, float speedMax, int points, int event) {
		ManeuverCar car = new ManeuverCar();
		car.setSpawn(spawnX);
		// Random whole speed from speedMin to speedMax inclusive, with both truncated first: 100.7
		// and 120.2 give 100 to 120. Random.nextInt throws unless truncated speedMax is at least
		// truncated speedMin.
		car.setSpeed(ResourceHelper.getInstance().getRandom().nextInt((int) speedMax - (int) speedMin + 1) + (int) speedMin);
		car.setPoints(points);
		car.setGameComponent(ResourceHelper.getInstance().getFreeCar());
		// Stores the spawn event code (1 or 5), not the car type; update() reads it to pick the
		// direction and the score rule.
		car.setType(event);

		// set initial position based on spawn direction
		car.getSprite().posY = event == 5 ? 520.0f + car.getSprite().getEffectiveHeight()
				: 0 - car.getSprite().getEffectiveHeight();
		car.getSprite().posX = spawnX;
		car.getSprite().done = false;
		car.getSprite().alpha = 255;

		if (type == 0 || type == 1) {
			// Picks one of the MAX_DIFFERENT_CARS sprites, which sit 27 apart from x 29: index 2
			// gives 2 * 27 + 29 = 83. Other types keep the clip the pooled sprite already had.
			car.getSprite().clipX = (ResourceHelper.getInstance().getRandom().nextInt(MAX_DIFFERENT_CARS)) * 27 + 1 + 28;
			car.getSprite().clipY = 412;
			car.getSprite().clipWidth = 27;
			car.getSprite().clipHeight = 68;
			car.getSprite().hitboxTop = -17;
			car.getSprite().hitboxBottom = -2;
		} else if (type == 2) {

			// Bike sprites sit 13 apart from x 166, so clipX is 166, 179 or 192.
			car.getSprite().clipX = (ResourceHelper.getInstance().getRandom().nextInt(MAX_DIFFERENT_BIKES)) * 13 + 1 + 165;
			car.getSprite().clipY = 433;
			car.getSprite().clipWidth = 13;
			car.getSprite().clipHeight = 45;
			car.getSprite().hitboxTop = -10;
			car.getSprite().hitboxBottom = 0;
		}

		// The newest car is the one later triggers are measured against and the one move events
		// steer.
		currentCar = car;
		cars.add(car);
	}

	/**
	 * Retrieves all cars of this maneuver.
	 * 
	 * @return List with all cars of this maneuver
	 */
	public List<ManeuverCar> getCars() {
		return cars;
	}

	/**
	 * Checks if the maneuver is done.
	 * 
	 * @return true/false
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * Checks if the maneuver is ready for the next and it's not already sent
	 * 
	 * @return true/false
	 */
	public boolean isReadyForNext() {
		// Ready once every spawn has happened and the newest car has passed readyForNext. A
		// positive value means below that y, a negative one means above its absolute value: -100
		// is ready when posY < 100. A maneuver without cars is never ready; it ends instead.
		return cars.size() == totalCars && currentCar != null
				&& (readyForNext >= 0 && currentCar.getSprite().posY > readyForNext || readyForNext < 0 && currentCar.getSprite().posY < readyForNext * -1.0f)
				&& !readyAlreadySent;
	}

	/**
	 * Checks if the maneuver is in progress.
	 * 
	 * @return true/false
	 */
	public boolean isInProgress() {
		return inProgress;
	}

	/**
	 * Sets if the "ready" is already sent.
	 * 
	 * @param val
	 *            true/false
	 */
	public void setReadySent(boolean val) {
		readyAlreadySent = val;
	}

	/**
	 * Updates all current cars and goes to next when current got destroyed.
	 * 
	 * @param elapsed
	 *            time elapsed
	 */
	public void update(float elapsed) {
		// Total time since the last reset; time triggers compare against this sum, not against the
		// time of the frame.
		this.elapsed += elapsed;
		// no cars handled in a boss stage before WAIT_TIME_BOSS seconds
		if (!isBoss() || isBoss() && this.elapsed >= WAIT_TIME_BOSS) {
			// no spawns left and all cars destroyed?
			// the maneuver is marked as done
			if (events.size() <= currentEvent && isCarDone()) {
				// Stays done until reset(); later calls return here straight away.
				done = true;
				inProgress = false;
				return;
			}

			// all events on the queue
			while (events.size() > currentEvent) {
				// Events run strictly in order, so one unmet trigger holds back all later ones.
				// Before the first spawn there is no current car and events fire with no trigger
				// check.
				ManeuverEvent e = events.get(currentEvent);

				// stop when the trigger is not reached
				if (currentCar != null) {
					// Triggers follow the newest spawned car, so a position trigger waits on that
					// car's movement.
					if (!e.checkTrigger(this.elapsed, currentCar.getSprite().posX, currentCar.getSprite().posY)) {
						break;
					}
				}

				// 1 and 5 spawn a car (5 from below), 3 steers the newest car, 4 moves the player.
				// Any other code does nothing but still uses up its slot.
				switch (e.getEvent()) {
				case 1:
				case 5:
					spawn(e.getType(), e.getSpawnX(), e.getSpeedMin(), e.getSpeedMax(), e.getPoints(), e.getEvent());
					break;
				case 3:
					currentCar.setMovement(e.getMoveX(), e.getMoveY(), e.getMoveSpeed());
					break;
				case 4:
					playerMoveY = e.getMoveY();
					playerMoveSpeed = e.getMoveSpeed();
					break;
				}

				// next event
				currentEvent++;
			}

			// move player
			if (playerMoveY > -1) {
				// The player moves only upward and snaps onto the target instead of overshooting
				// it. From y 400 to 300 at speed 200, a 0.1 s frame gives 380. The -1 then ends
				// the move.
				if (GameHelper.getInstance().getPlayerActor().graphic.posY - playerMoveSpeed * elapsed < playerMoveY) {
					GameHelper.getInstance().getPlayerActor().graphic.posY = playerMoveY;
					playerMoveY = -1;
				} else {
					GameHelper.getInstance().getPlayerActor().graphic.posY -= playerMoveSpeed * elapsed;
				}
			}

			// move all cars
			for (ManeuverCar car : cars) {
				// only update cars which are available
				if (!car.getSprite().done) {
					if (car.isMoving()) {
						// Steers toward the target without overshooting it. An axis whose target
						// is -1 stays put, and a car with a target no longer drifts at its own
						// speed.
						if (car.getSprite().posX != car.getMoveX() && car.getMoveX() != -1) {

							if (car.getSprite().posX > car.getMoveX()) {
								if (car.getSprite().posX - car.getMoveSpeed() * elapsed < car.getMoveX()) {
									car.getSprite().posX = car.getMoveX();
								} else {
									car.getSprite().posX -= car.getMoveSpeed() * elapsed;
								}
							} else {
								if (car.getSprite().posX + car.getMoveSpeed() * elapsed > car.getMoveX()) {
									car.getSprite().posX = car.getMoveX();
								} else {
									car.getSprite().posX += car.getMoveSpeed() * elapsed;
								}
							}

						}

						if (car.getSprite().posY != car.getMoveY() && car.getMoveY() != -1) {
							if (car.getSprite().posY > car.getMoveY()) {
								if (car.getSprite().posY - car.getMoveSpeed() * elapsed < car.getMoveY()) {
									car.getSprite().posY = car.getMoveY();
								} else {
									car.getSprite().posY -= car.getMoveSpeed() * elapsed;
								}
							} else {
								if (car.getSprite().posY + car.getMoveSpeed() * elapsed > car.getMoveY()) {
									car.getSprite().posY = car.getMoveY();
								} else {
									car.getSprite().posY += car.getMoveSpeed() * elapsed;
								}
							}
						}

					} else {
						// always move
						if (car.getType() == 5) {
							// Cars from event 5 travel up the screen; all others travel down.
							car.getSprite().posY -= car.getSpeed() * elapsed;
						} else {
							car.getSprite().posY += car.getSpeed() * elapsed;
						}
					}

					// check if the car is passed and the score can be added
					if (car.getType() == 1 && !car.scoreAcquired() && car.getSprite().posY > GameHelper.positionPlayerY) {
						// Adds the points once when a downward car passes y 400; the flag stops
						// this from repeating. Zero points are still added, only the pop-up is
						// skipped.
						GameHelper.getInstance().addScore(car.getPoints());
						// show pop up score
						if (car.getPoints() > 0) {
							ResourceHelper.getInstance().showPopUpScore(car.getPoints(), (int) car.getSprite().posX);
						}
						car.setScoreAcquired(true);
					}

					// car passed player?
					if (car.getType() == 1) {
						if (car.getSprite().posY > 520.0f) {
							// Off screen past y 520. Marking the sprite done makes the car count
							// as finished in isCarDone.
							car.getSprite().done = true;
							car.setScoreAcquired(false);
						}
						// or passed the opposed way?
					} else if (car.getType() == 5 && car.getSprite().posY < 0 - car.getSprite().getEffectiveHeight()) {
						car.getSprite().done = true;
						car.setScoreAcquired(false);
					}
				}
			}

		}
	}

	/**
	 * Checks if all cars of the maneuver are done.
	 * 
	 * @return true/false
	 */
	private boolean isCarDone() {
		// An empty car list counts as done.
		boolean done = true;
		for (ManeuverCar car : cars) {
			if (!car.getSprite().done) {
				done = false;
				break;
			}
		}

		return done;
	}

	/**
	 * Clears the maneuver.
	 */
	public void reset() {
		done = false;
		readyAlreadySent = false;
		elapsed = 0.0f;
		inProgress = false;
		// Events and totalCars are kept, so the same script can run again. Clearing the list
		// leaves the sprites' done flags as they are.
		cars.clear();
		currentCar = null;
		currentEvent = 0;
	}

	/**
	 * Retrieves how long the maneuver is going on.
	 * 
	 * @return time in seconds
	 */
	public float getElapsed() {
		return elapsed;
	}

	/**
	 * Sets if the maneuver is currently in progress.
	 * 
	 * @param val
	 *            true/false
	 */
	public void setInProgress(boolean val) {
		inProgress = val;
	}

	/**
	 * Retrieves the maneuver name.
	 * 
	 * @return the name of the maneuver
	 */
	public String getName() {
		return name;
	}
}
