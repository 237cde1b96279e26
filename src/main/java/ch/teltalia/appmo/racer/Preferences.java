/*
 * Settings screen that GameMechanic starts from its menu. It loads its preference entries from
 * R.layout.settings and turns the resetData entry into a confirmation dialog. Choosing yes clears
 * the highscores through GameHelper and shows a short toast; choosing no only closes the dialog.
 */
package ch.teltalia.appmo.racer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import ch.teltalia.appmo.racer.helper.GameHelper;

/**
 * This class is for SharedPreferences Activity. The settings will be set in Preferences Activity.
 * 
 *
 */
public class Preferences extends PreferenceActivity {

	private AlertDialog.Builder alert = null;
	/**
	 * Holds the activity for the toast inside the listener, where this refers to the listener.
	 */
	private Preferences self = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.settings);
        self = this;

        // The builder is set up once; each click calls show, which creates a fresh dialog from it.
        alert = new AlertDialog.Builder(this);
 
        alert.setMessage(R.string.dialog_reset_question);
 
        alert.setPositiveButton(R.string.dialog_reset_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	GameHelper.getInstance().resetHighscores();
            	Toast.makeText(self, "Highscores are reset.", Toast.LENGTH_SHORT).show();
            }
        });
        alert.setNegativeButton(R.string.dialog_reset_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        
        final Preference resetPreference = findPreference("resetData");        
        
        resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				alert.show();										
				// Returning false leaves the click unmarked as handled.
				return false;
			}
		});
       
    }
	
}
