package ch.teltalia.appmo.racer.helper;

/**
 * all type of Threads that can be used by the program
 * 
 */
public enum GameThreadType {
	/**
	 * Draw thread.
	 */
	DRAW,
	
	/**
	 * Update thread.
	 */
	UPDATE
}
