package ch.teltalia.appmo.racer.helper;

/**
 * Structural constants to create a scene switch.
 */
public enum Scenes {
	/**
	 * Each value selects one branch of ResourceHelper.getNextScene.
	 */
	SPLASH, MENU, GAME, STAGE, HIGHSCORE
}
