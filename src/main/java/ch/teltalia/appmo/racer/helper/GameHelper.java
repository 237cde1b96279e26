package ch.teltalia.appmo.racer.helper;

import android.database.Cursor;

import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.PlayerActor;

import java.util.UUID;

/**
 * Provides gaming functions like score and database functions.
 * 
 */
public class GameHelper {
	/** singleton instance */
	private static GameHelper game = null;

	/** game values */
	public static final int MAX_FPS = 60;
	public static final int GAME_HEIGHT = 480;
	public static final int ADDITIONAL_GAME_HEIGHT = 40;
	/**
	 * 480 - 80 = 400.
	 */
	public static final float positionPlayerY = (GameHelper.GAME_HEIGHT - 80);
	/**
	 * Integer division: 1000 / 60 gives 16 ms per frame.
	 */
	public static final int FRAME_PERIOD = (1000 / GameHelper.MAX_FPS);
	public static float positionReadyForNext = 180.0f;

	/**
	 * DeathReporter sends whatever value this holds with every report.
	 */
	public static int GAME_VERSION = -1;

	public static String DIALOG_TITLE_CRASH = "Crash!";
	public static String DIALOG_TITLE_CLEAR = "Stage Complete!";

	public static int healthContainers = 3;
	/**
	 * This is copied from healthContainers here and again in reset(), so a change to
	 * healthContainers applies from the next reset.
	 */
	public static int currentHealth = GameHelper.healthContainers;

	/** a database helper */
	private DBHelper db = null;

	/** current score */
	private int score = -1;

	/** indicates that a player hits something */
	private boolean hit = false;

	/** indicates that the level is finish */
	private boolean finish = false;

	private boolean invincible = false;

	private int progress = 0;

	private int mapBarDelta = 0;

	/** id of each screen start to identify it */
	private UUID sessionId = UUID.randomUUID();

	/** set an unique id */
	private String uniqueId = "notset";

	/**
	 * event if currently an death event is waiting to be send to the game
	 * server
	 */
	private DeathEvent event = null;
	private boolean deathDataToSend = false;

	/** enables/disables the Music in the game */
	public boolean musicOn = false;

	/** enables/disables the Sound FX in the game */
	public boolean soundOn = false;

	private PlayerActor actor = null;
	
	/**
	 * GameHelper is a singleton and so not constructable.
	 */
	private GameHelper() {
	}

	/**
	 * This provides the singleton instance of GameHelper.
	 * 
	 * @return singleton instance.
	 */
	public static GameHelper getInstance() {
		if (GameHelper.game == null) {
			GameHelper.game = new GameHelper();
		}

		return GameHelper.game;
	}

	public static boolean intersectPoint(GameComponent gc, float x, float y) {

		// Edges are inclusive. The right and bottom hitbox offsets are added on top of the
		// effective width and height.
		return gc.posX + gc.hitboxLeft <= x
				&& gc.posX + gc.hitboxRight + gc.getEffectiveWidth() >= x
				&& gc.posY + gc.hitboxTop <= y
				&& gc.posY + gc.hitboxBottom + gc.getEffectiveHeight() >= y;
	}

	/**
	 * Only the posX/posY corner of each object is tested against the other object's box.
	 */
	public static boolean intersectObjects(GameComponent o1, GameComponent o2) {
		return GameHelper.intersectPoint(o1, o2.posX, o2.posY)
				|| GameHelper.intersectPoint(o2, o1.posX, o1.posY);
	}

	/**
	 * Sets the database helper so it can be used to load and save the
	 * highscore.
	 * 
	 * @param db
	 *            instance of database helper.
	 */
	public void setDb(DBHelper db) {
		this.db = db;
	}

	/**
	 * This provides the actual score value.
	 * 
	 * @return the score.
	 */
	public int getScore() {
		return this.score;
	}

	/**
	 * This will append a value to the score.
	 * 
	 * @param score
	 *            to add.
	 */
	public void addScore(int score) {
		this.score += score;
	}

	/**
	 * This will reset all gaming values.
	 */
	public void reset() {
		this.score = 0;
		this.hit = false;
		GameHelper.currentHealth = GameHelper.healthContainers;
	}

	/**
	 * Indicator that a hit occurs. Reset this value if it is noticed.
	 * 
	 * @param hit
	 *            true if it has to reset, false otherwise.
	 */
	public void setHit(boolean hit) {
		this.hit = hit;
	}

	/**
	 * Indicates that a crash with something occurs.
	 * 
	 * @return true when crash, false otherwise.
	 */
	public boolean isHit() {
		return this.hit;
	}

	public void setMapBarDelta(int delta) {
		mapBarDelta = delta;
	}

	public int getMapBarDelta() {
		return mapBarDelta;
	}

	/**
	 * Indicator that a finish occurs. Reset this value if it is noticed.
	 * 
	 * @param finish
	 *            true if it has to reset, false otherwise.
	 */
	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	/**
	 * Indicates that all stages are complete and the game is finish.
	 * 
	 * @return true when finish, false otherwise.
	 */
	public boolean isFinished() {
		return this.finish;
	}

	/**
	 * Will return session id.
	 * 
	 * @return session id.
	 */
	public String getSessionId() {
		// The UUID is created once with the singleton, so every call returns the same value for as
		// long as the process lives.
		return this.sessionId.toString();
	}

	/**
	 * This will save the score of the current stage to a local database.
	 * 
	 * @param cleared
	 *            indicate if stage was cleared.
	 */
	public void addScoreToDb(Boolean cleared) {
		// cleared must not be null, because unboxing a null Boolean throws.
		int c = cleared ? 1 : 0;
		int stage = EnemyHelper.getInstance().getCurrentStage();

		// The values are ints joined directly into the SQL. SQLite's datetime('now') gives UTC.
		this.db.getWritableDatabase().execSQL(
				"INSERT INTO progress (score, stage, cleared, time) VALUES ("
						+ this.score + ", " + stage + ", " + c
						+ ", datetime('now'));");
	}
	
	/**
	 * After player reaches the finish-line, this will get the current highscore for that stage.
	 * 
	 * @return the highscore for current stage
	 */
	public int getStageHighscore() {
		int highscore = 0;

		// get current stage
		int stage = EnemyHelper.getInstance().getCurrentStage();
		
		// Sorting by score descending with LIMIT 1 picks the best score. The result stays 0 when
		// the stage has no rows.
		Cursor curs = db.getReadableDatabase().rawQuery(
				"SELECT score FROM progress WHERE stage = ? ORDER BY score DESC LIMIT 1",
				new String[] { String.valueOf(stage) });

		if (curs.moveToFirst()) {
			highscore = curs.getInt(0);
		}

		if (curs != null && !curs.isClosed()) {
			curs.close();
		}

		return highscore;
	}

	/**
	 * This provides the best scores of all stages, best first. Ranks without a score stay 0.
	 * 
	 * @param amount
	 *            how many scores to provide
	 * @return the scores
	 */
	public int[] getHighscores(int amount) {
		int[] scores = new int[amount];

		Cursor curs = db.getReadableDatabase().rawQuery(
				"SELECT score FROM progress ORDER BY score DESC LIMIT ?",
				new String[] { String.valueOf(amount) });

		for (int i = 0; curs.moveToNext(); i++) {
			scores[i] = curs.getInt(0);
		}
		curs.close();

		return scores;
	}

	public void resetHighscores() {
		this.db.getWritableDatabase().execSQL("DELETE FROM progress");
	}

	public void retreiveDBProgress() {
		Cursor curs = this.db.getReadableDatabase().rawQuery(
				"SELECT MAX(stage) FROM progress WHERE cleared = '1'", null);

		if (curs.moveToFirst()) {
			this.progress = curs.getInt(0);
		}

		if (curs != null && !curs.isClosed()) {
			curs.close();
		}
	}

	public int getProgress() {
		return this.progress;
	}

	public void setInvincible(boolean i) {
		this.invincible = i;
	}

	public boolean isInvincible() {
		return this.invincible;
	}

	/**
	 * This function stores the current unique id. A null id is ignored.
	 * 
	 * @param id
	 *            is the current identifier
	 */
	public void setUniqueId(String id) {
		if (id != null)
			this.uniqueId = id;
	}

	/**
	 * This provides the unique id.
	 * 
	 * @return id
	 */
	public String getUniqueId() {
		return this.uniqueId;
	}

	/**
	 * This will push death information to be saved for sending to game server.
	 * 
	 * @param x
	 *            position
	 * @param elapsed
	 *            during current maneuver
	 * @param score
	 *            score
	 * @param maneuver
	 *            the name of current maneuver
	 * @param identifier
	 *            players id
	 * @param session
	 *            current life session
	 */
	public void pushDeathInformation(int x, float elapsed, int score,
			String maneuver, String identifier, String session) {
		this.event = new DeathEvent();
		this.event.x = x;
		this.event.elapsed = elapsed;
		this.event.maneuver = maneuver;
		this.event.score = score;
		this.event.id = identifier;
		this.event.session = session;

		// A second push before retrieval replaces the first event. Only this flag marks waiting,
		// because the event stays referenced after retrieval.
		this.deathDataToSend = true;
	}

	/**
	 * This provides the death event that is currently waiting to be send to the
	 * game server.
	 * 
	 * @return death event
	 */
	public DeathEvent retreiveDeathEvent() {
		this.deathDataToSend = false;

		return this.event;
	}

	/**
	 * Indicator if a death event is waiting to be send.
	 * 
	 * @return true if a death event wait, false otherwise.
	 */
	public boolean isDeathEventWaiting() {
		return this.deathDataToSend;
	}

	/**
	 * Sets the player actor.
	 * @param actor this actor is selected as player
	 */
	public void setActor(PlayerActor actor) {
		this.actor = actor;
	}
	
	/**
	 * Provides the player actor.
	 * @return returns the selected player car
	 */
	public PlayerActor getPlayerActor() {
		return this.actor;
	}
}
