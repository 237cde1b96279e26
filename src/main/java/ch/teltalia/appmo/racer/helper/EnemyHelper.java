package ch.teltalia.appmo.racer.helper;

import android.content.Context;
import android.util.Log;

import ch.teltalia.appmo.racer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This helper provides all functionality to organize enemy actors while playing
 * the game. It will read in a defined list of recorded maneuvers and will
 * provide them at a logical order.
 * 
 */
public class EnemyHelper {

	/**
	 * This object provides itself in a singleton manner
	 */
	private static EnemyHelper enemy = null;

	/** current level within the stage */
	private int currentLevel = 1;
	private int currentStage = 0;

	/**
	 * Turns counted in the current level. update compares this count with the trashCars limit for
	 * that level.
	 */
	private int turns = 0;
	private int totalTurns = 0;

	/**
	 * Seconds added up by update. No maneuver is started until this passes 3.
	 */
	private float alive = 0;
	private boolean cleared = false;

	/**
	 * This map will index all loaded maneuvers with their action through
	 * loadManeuvers(). They are used to map the car movement to their
	 * maneuvers..
	 */
	private Map<String, Maneuver> maneuvers = new HashMap<String, Maneuver>();

	/**
	 * This map will index the maneuvers of each level of a stage
	 */
	private Map<Integer, Map<Integer, List<Maneuver>>> stages = new HashMap<Integer, Map<Integer, List<Maneuver>>>();
	/**
	 * Maps each level of the current stage to its maneuvers. setStage assigns it, and update reads
	 * it without a null check.
	 */
	private Map<Integer, List<Maneuver>> flow = null;
	private Map<Integer, Map<Integer, Integer>> allTrashCars = new HashMap<Integer, Map<Integer, Integer>>();
	/**
	 * Maps each level to the number of turns allowed before the level advances. A limit of 0 means
	 * the level never advances by count.
	 */
	private Map<Integer, Integer> trashCars = new HashMap<Integer, Integer>();

	private int maneuversBeforeBoss = 0;

	private List<Maneuver> currentManeuvers = new ArrayList<Maneuver>();
	private List<Maneuver> deleteManeuvers = new ArrayList<Maneuver>();
	/**
	 * Starts and removals are collected here and in deleteManeuvers. They are applied after the
	 * loops because changing currentManeuvers while iterating it throws
	 * ConcurrentModificationException.
	 */
	private List<Maneuver> addManeuvers = new ArrayList<Maneuver>();

	private EnemyHelper() {
	}

	/**
	 * This object provides itself in a singleton manner.
	 * 
	 * @return singleton instance of this object.
	 */
	public static EnemyHelper getInstance() {
		if (EnemyHelper.enemy == null) {
			EnemyHelper.enemy = new EnemyHelper();
		}
		return EnemyHelper.enemy;
	}

	/**
	 * Read the maneuvers raw resource file. Prepare them to be initialized in a
	 * pool.
	 * 
	 * Call this function on the loading thread of the game before accessing
	 * update functionality.
	 * 
	 * @param c
	 *            android context of application.
	 */
	public void loadManeuvers(Context c) {
		InputStream is = c.getResources().openRawResource(R.raw.maneuvers);

		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader read = new BufferedReader(isr);

			// use some variables to remember when interpret commands
			Maneuver current = null;
			// Command 2 sets these values, and only the next command uses them. Every other line
			// resets them to zero.
			float tmpTime = 0, tmpX = 0, tmpY = 0;

			while (true) {
				String line = read.readLine();

				if (line == null) {
					break;
				}

				// The command is the first character. The whole line is split on commas, so
				// param[0] still holds the command character.
				String command = line.substring(0, 1);
				String[] param = line.split(",");

				// a line starting with '#' defines a new maneuver
				if (line.indexOf("#") == 0) {
					String name = param[0].substring(1);
					int type = Integer.valueOf(param[1]);
					int readyForNext = Integer.valueOf(param[2]);

					// set new current maneuver
					current = new Maneuver(type, name, readyForNext);
					// and add it to loaded maneuvers
					this.maneuvers.put(name, current);

					// remembered position is kept for the next command
					continue;
				} else if (command.equals("1")) {
					// A wrong field count is only logged, and parsing carries on.
					if (param.length != 6) {
						Log.e("loadManeuvers",
								"event command wrong parsed: "
										+ param.toString());
					}

					// spawn new car event
					int type = Integer.valueOf(param[1]);
					// Fields go through Integer.valueOf, so the file must hold whole numbers even
					// where floats are stored.
					float x = Integer.valueOf(param[2]).intValue();
					float min = Integer.valueOf(param[3]).intValue();
					float max = Integer.valueOf(param[4]).intValue();
					int points = Integer.valueOf(param[5]);

					current.addSpawnEvent(tmpTime, tmpX, tmpY, type, x, min,
							max, points, 1);

				} else if (command.equals("2")) {
					if (param.length != 4) {
						Log.e("loadManeuvers",
								"event command wrong parsed: "
										+ param.toString());
					}

					// start and remember new time x y position for all spawn
					// event
					tmpTime = Integer.valueOf(param[1]).intValue();
					tmpX = Integer.valueOf(param[2]).intValue();
					tmpY = Integer.valueOf(param[3]).intValue();

				} else if (command.equals("3")) {
					// move car event
					int x = Integer.valueOf(param[1]);
					int y = Integer.valueOf(param[2]);
					int speed = Integer.valueOf(param[3]);

					current.addMoveEvent(tmpTime, tmpX, tmpY, x, y, speed);

				} else if (command.equals("4")) {
					// player move to block the car event
					int lane = Integer.valueOf(param[1]);
					int delay = Integer.valueOf(param[2]);

					current.addPlayerMoveEvent(lane, delay);
				} else if (command.equals("5")) {
					if (param.length != 6) {
						Log.e("loadManeuvers",
								"event command wrong parsed: "
										+ param.toString());
					}

					// spawn new car event
					int type = Integer.valueOf(param[1]);
					float x = Integer.valueOf(param[2]).intValue();
					float min = Integer.valueOf(param[3]).intValue();
					float max = Integer.valueOf(param[4]).intValue();
					int points = Integer.valueOf(param[5]);

					// This has the same layout as command 1. Only the last argument given to
					// addSpawnEvent differs.
					current.addSpawnEvent(tmpTime, tmpX, tmpY, type, x, min,
							max, points, 5);

				}

				// Example: after "2,100,20,30", the next command uses time 100, x 20, y 30. The
				// command after that uses 0, 0, 0.
				if (!command.equals("2")) {
					// reset position, so they won't get accumulated
					tmpTime = tmpX = tmpY = 0;
				}
			}
		} catch (IOException e) {
			Log.e("loadManeuvers", e.getStackTrace().toString());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns a maneuver object or null if maneuver is not existing.
	 * 
	 * @param name
	 *            name of the maneuver to return.
	 * @return maneuver object.
	 */
	public Maneuver getManeuver(String name) {
		return this.maneuvers.get(name);
	}

	public void setStage(int stage) {
		this.currentStage = stage;

		// Any stage up to the number of mapped stages is accepted, so stage keys are expected to
		// run from 1 to n.
		if (stage <= this.stages.size()) {
			this.flow = this.stages.get(stage);
			this.trashCars = this.allTrashCars.get(stage);
			// This must come after flow is set, because setManeuversBeforeBoss reads this.flow.
			this.setManeuversBeforeBoss(stage);

			this.cleared = false;
		} else {
			Log.e("setStage", "stage exceeded amount of mapped stages: "
					+ stage);
		}
	}
	
	public int getCurrentStage() {
		return this.currentStage;
	}

	/**
	 * This will check if another car must be spawned by increasing
	 * internal timer.
	 * 
	 * @param elapsed
	 *            delta time since last call of this function.
	 */
	public void update(float elapsed) {
		this.alive += elapsed;

		// this ensures that first maneuver is spawned correctly with some time
		// latency
		if (this.alive > 3.0f) {

			// ONLY check when there is no maneuver at all
			if (this.currentManeuvers.isEmpty()) {
				// A random maneuver of the current level starts only when nothing is running.
				if (this.flow.containsKey(this.currentLevel)) {
					// get maneuvers of current level
					List<Maneuver> mans = this.flow.get(this.currentLevel);
					int ran = ResourceHelper.getInstance().getRandom()
							.nextInt(mans.size());

					Maneuver man = mans.get(ran);
					man.reset();
					man.setInProgress(true);

					this.currentManeuvers.add(man);

					// count maneuver turn if current level is greater than 0
					if (this.currentLevel > 0) {
						this.turns++;
					}
				}
			}

			// A follow-up is queued while turns are below the level's limit or the limit is 0.
			// Otherwise the level advances, but only if level + 1 has a limit entry.
			for (Maneuver currentManeuver : this.currentManeuvers) {
				// check amount of turn is met
				if (this.trashCars.containsKey(this.currentLevel)
						&& (this.turns < this.trashCars.get(this.currentLevel)
								.intValue() || this.trashCars.get(
								Integer.valueOf(this.currentLevel)).intValue() == 0)) {
					// check current maneuver has prepared next maneuver
					if (currentManeuver.isReadyForNext()
							&& this.flow.containsKey(this.currentLevel)) {
						// 'roll a dice'

						// get maneuvers of current level
						List<Maneuver> mans = this.flow
								.get(this.currentLevel);
						int ran = ResourceHelper.getInstance().getRandom()
								.nextInt(mans.size());
						Maneuver man = mans.get(ran);

						// count tries, loop failed maneuver finding maximal (50
						// tries / loops)
						int tmpTries = 0;
						// The same Maneuver object cannot run twice, so the pick is rolled again.
						// The loop stops at tmpTries 52, and only a free maneuver found in fewer
						// than 50 re-rolls is started.
						while (man.isInProgress()) {
							ran = ResourceHelper.getInstance().getRandom()
									.nextInt(mans.size());
							man = mans.get(ran);
							tmpTries++;

							// leave current loop once the tries are used up
							if (tmpTries > 51)
								break;
						}

						if (tmpTries < 50) {
							man.reset();
							man.setInProgress(true);

							// add to maneuver add list (see below)
							this.addManeuvers.add(man);

							currentManeuver.setReadySent(true);

							// new turn because a new car is on track now
							this.turns++;
						} else {
							Log.i("EnemyHelper",
									"Tries exceeded (50)! at currentLevel: "
											+ this.currentLevel + " - turn: "
											+ this.turns);
						}
					}
				} else {
					// check there's next level remaining
					if (this.trashCars.containsKey(this.currentLevel + 1)) {
						this.currentLevel++;
						this.turns = 0;
					}
				}
			}

			// Each finished maneuver adds one to totalTurns, which getMapDelta uses.
			for (Maneuver man : this.currentManeuvers) {
				if (!man.isDone()) {
					man.update(elapsed);
				} else {
					// add to maneuvers delete list
					this.deleteManeuvers.add(man);
					this.totalTurns++;
				}
			}

			// check if a maneuver must be deleted.
			if (!this.deleteManeuvers.isEmpty()) {
				for (Maneuver man : this.deleteManeuvers) {
					// The stage counts as cleared when a boss finishes and no level after
					// currentLevel holds another boss. The search stops at the first missing level
					// key.
					if (man.isBoss()) {
						boolean found = false;

						// check if current boss is the latest one for the stage
						// that was started. (if stage start at level 1)
						int i = this.currentLevel + 1;

						while (this.flow.containsKey(i)) {
							// in remaining maneuvers of flow, check boss
							for (Maneuver m : this.flow.get(i)) {
								if (m.isBoss()) {
									found = true;
									break;
								}
							}

							if (found) {
								break;
							} else {
								i++;
							}
						}

						if (!found) {
							this.cleared = true;
						}
					}

					// remove here from in progress
					this.currentManeuvers.remove(man);
				}

				this.deleteManeuvers.clear();
			}

			// now finally add prepared new maneuvers.
			if (!this.addManeuvers.isEmpty()) {
				// New maneuvers are added after the update loop, so their first update happens on
				// the next call.
				for (Maneuver man : this.addManeuvers) {
					this.currentManeuvers.add(man);
				}

				this.addManeuvers.clear();
			}
		}
	}

	public boolean isCompleted() {
		return this.cleared;
	}

	/**
	 * This creates an empty maneuver list for the level, so it must be called before
	 * mapCarToLevel. Calling it again replaces the list and drops any maneuvers already mapped.
	 */
	public void setTrashCars(int stage, int level, int num) {
		if (!this.allTrashCars.containsKey(stage)) {
			this.allTrashCars.put(stage, new HashMap<Integer, Integer>());
		}

		this.allTrashCars.get(stage).put(level, num);

		if (!this.stages.containsKey(stage)) {
			this.stages.put(stage, new HashMap<Integer, List<Maneuver>>());
		}

		this.stages.get(stage).put(level, new ArrayList<Maneuver>());
	}

	/**
	 * This needs a prior setTrashCars for the same stage and level. Otherwise the lookup returns
	 * null.
	 */
	public void mapCarToLevel(int stage, int level, Maneuver maneuver) {
		this.stages.get(stage).get(level).add(maneuver);
	}

	/**
	 * Reset everything, so they can be used again. This doesn't reset the level
	 * or turn!
	 */
	public void subReset() {
		for (Maneuver man : this.currentManeuvers) {
			man.reset();
		}

		this.currentManeuvers.clear();
		this.deleteManeuvers.clear();
		this.addManeuvers.clear();
	}

	/**
	 * Reset everything, so they can be used again. This also resets the level,
	 * the turns and the alive time.
	 */
	public void reset() {
		this.currentLevel = 1;
		this.subReset();

		this.alive = 0;
		this.turns = 0;
		this.totalTurns = 0;
	}

	/**
	 * Adds up the limits of the levels before the first level that holds a boss. Example: limits 4
	 * and 5 for levels 1 and 2, with the boss in level 3, give 9. Every level in flow needs an
	 * allTrashCars entry.
	 */
	public void setManeuversBeforeBoss(int stage) {
		int i = 1;
		this.maneuversBeforeBoss = 0;
		boolean bossFound = false;

		while (this.flow.containsKey(i)) {
			// in remaining maneuvers of flow, check boss
			for (Maneuver man : this.flow.get(i)) {
				if (man.isBoss()) {
					bossFound = true;
				}
			}

			if (!bossFound) {
				this.maneuversBeforeBoss += this.allTrashCars.get(stage).get(i).intValue();
			}

			i++;
		}
	}

	/**
	 * Progress is scaled to max and capped there. Example: 3 of 9 with max 300 gives 100. With
	 * maneuversBeforeBoss at 0 the float division gives NaN or Infinity, and max is returned.
	 */
	public int getMapDelta(int max) {
		if (((float) this.totalTurns / (float) this.maneuversBeforeBoss) <= 1.0f) {
			return (int) (((float) this.totalTurns / (float) this.maneuversBeforeBoss) * max);
		} else {
			return max;
		}
	}

	/**
	 * This checks whether a boss maneuver is about to come.
	 * 
	 * @return true when the boss is about to come. false otherwise.
	 */
	public boolean isBossIncoming() {
		boolean incoming = false;

		for (Maneuver man : this.currentManeuvers) {
			// A boss counts as incoming only while its elapsed time is between 1.5 and 4.0
			// seconds.
			if (man.isBoss() && man.getElapsed() > 1.5f
					&& man.getElapsed() < 4.0f) {
				incoming = true;
			}
		}

		return incoming;
	}

	/**
	 * Provides the elapsed time of the first current maneuver.
	 * 
	 * @return elapsed in maneuver, -1 if there is none
	 */
	public float getElapsedManeuverTime() {
		float elapsed = -1.0f;

		for (Maneuver man : this.currentManeuvers) {
			elapsed = man.getElapsed();
			break;
		}

		return elapsed;
	}

	/**
	 * Provides the name of the first current maneuver.
	 * 
	 * @return the name of the latest maneuver.
	 */
	public String getLatestManeuverName() {
		String name = "none";

		for (Maneuver man : this.currentManeuvers) {
			name = man.getName();
			break;
		}

		return name;
	}

	/**
	 * Provides the amount of stages that was mapped.
	 * 
	 * @return stages amount.
	 */
	public int getStagesAmount() {
		return this.stages.size();
	}

	/**
	 * This will decrease turns by the number of current maneuvers. Also it
	 * will reduce the alive time.
	 * */
	public void turnBack() {
		// decrease alive time by highest entered maneuver time. time keep
		// running when enemy cars repeat

		Maneuver highest = null;
		// alive is reduced by the longest running elapsed time. Example: alive 10 minus 8 leaves
		// 2, so update waits again until alive passes 3.
		if (this.currentManeuvers.size() > 0) {
			highest = this.currentManeuvers.get(0);
		}

		for (Maneuver man : this.currentManeuvers) {
			if (man.getElapsed() > highest.getElapsed()) {
				highest = man;
			}
		}

		if (highest != null) {
			this.alive -= highest.getElapsed();
		}

		// One turn is undone per running maneuver. At zero turns, the level steps back and turns
		// becomes that level's limit minus 1. At level 1, both counters go to 0 and the loop
		// stops.
		for (int i = 0; i < this.currentManeuvers.size(); i++) {
			if (this.turns - 1 < 0) {
				if (this.currentLevel > 1) {
					this.currentLevel--;
					this.turns = this.trashCars.containsKey(Integer
							.valueOf(this.currentLevel)) ? this.trashCars.get(
							Integer.valueOf(this.currentLevel)).intValue() - 1
							: 0;

					this.totalTurns--;
				} else {
					this.turns = 0;
					this.totalTurns = 0;
					break;
				}
			} else {
				this.turns--;
				this.totalTurns--;
			}
		}

		// this will ensure spreading gap of enemy cars
		this.subReset();
	}
}
