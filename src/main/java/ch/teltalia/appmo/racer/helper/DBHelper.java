package ch.teltalia.appmo.racer.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database of the game. Its table progress keeps the score of
 * every finished run with its stage and whether the stage was cleared.
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "racer.db";
	private static final int DB_VERSION = 1;

	private static DBHelper helper = null;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * singleton instance. Creating it hands it to GameHelper, which runs its
	 * SQL on it.
	 * 
	 * @param context
	 *            android context of application.
	 * @return the instance
	 */
	public static DBHelper getInstance(Context context) {
		if (null == DBHelper.helper) {
			DBHelper.helper = new DBHelper(context.getApplicationContext());
			GameHelper.getInstance().setDb(DBHelper.helper);
		}

		return DBHelper.helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE progress (score INTEGER, stage INTEGER, cleared INTEGER, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
