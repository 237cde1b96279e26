package ch.teltalia.appmo.racer.helper;

/**
 * This event will save information that are required to sync with the game server
 *
 */
public class DeathEvent {
	/** x position where the death occurred */
	public int x = 0;

	/** elapsed time when death occurs */
	public float elapsed = 0.0f;

	/** a score */
	public int score = 0;

	/** id of the player */
	public String id = null;

	/** current maneuver which is played */
	public String maneuver = null;

	/** session id */
	public String session = null;
}
