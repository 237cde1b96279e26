/*
 * Hosts the racing game as one portrait Android activity. onCreate wires up the shared helper
 * singletons, the stage tables in EnemyHelper, the ad view, the wake lock and two reusable
 * dialogs, and the lifecycle methods tie sensor registration, wake lock and music to resume and
 * pause. GameThread loops call update and draw each frame, while accelerometer events, key presses
 * and dialog buttons arrive outside those loops and act on the same currentScene. A scene ends a
 * step by setting done; update then opens settings, shows the crash or clear dialog, or swaps in
 * the next scene that ResourceHelper builds. Dialog and ad-view changes are posted to view
 * handlers so they run on the UI thread.
 */
package ch.teltalia.appmo.racer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ch.teltalia.appmo.racer.comps.GameComponent;
import ch.teltalia.appmo.racer.comps.SceneComponent;
import ch.teltalia.appmo.racer.comps.transitions.FadeTransition;
import ch.teltalia.appmo.racer.comps.transitions.Transitionable;
import ch.teltalia.appmo.racer.helper.DBHelper;
import ch.teltalia.appmo.racer.helper.DeathEvent;
import ch.teltalia.appmo.racer.helper.EnemyHelper;
import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.InputHelper;
import ch.teltalia.appmo.racer.helper.ResourceHelper;
import ch.teltalia.appmo.racer.helper.Scenes;
import ch.teltalia.appmo.racer.scenes.Game;
import ch.teltalia.appmo.racer.scenes.Menu;
import ch.teltalia.appmo.racer.scenes.Splash;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

/**
 * The main class of this game.
 *
 */
public class GameMechanic extends Activity implements SensorEventListener{

    /**
     * Registered for the accelerometer in onResume and unregistered in onPause.
     */
    private SensorManager sensorManager;
	private RacerView view = null;
	private PowerManager.WakeLock wl = null;
	private AdView adView = null;
	/**
	 * Volatile because the update thread, the draw thread and UI-thread callbacks (sensor, back
	 * key, dialog button) all read it, and update replaces it when a scene finishes; each reader
	 * then sees the latest scene without locking.
	 */
	private volatile SceneComponent currentScene;
	/**
	 * Drawn over the scene and advanced in update until it reports done; it is created once in
	 * onCreate and not replaced in this class.
	 */
	private Transitionable transition;

	//GameOver stuff;
	private Dialog dialog = null;
	/**
	 * Congratulations dialog, shown from the crash/clear dialog's OK handler only after the last
	 * stage is completed.
	 */
	private AlertDialog gzDialog = null;
	
	//Preferences
	private SharedPreferences preferences = null;
	
	//Dialog Text
	private TextView highscore = null; 
	/**
	 * Both text views live inside dialog and are refilled with the current score and stage
	 * highscore each time it is shown.
	 */
	private TextView score = null; 
	
	/**
	 * Copied into GameHelper once in onCreate, so changing it takes effect only when the activity
	 * is created again.
	 */
	private boolean invincible = false;	
	/**
	 * When true, onCreate registers test devices with the ad manager before the first ad request.
	 */
	private boolean useTestAd = false;
	
    /**
     * Sets the ResourceHelper offset and resources before the Splash scene is created, and loads
     * musicOn and soundOn from preferences before initSound runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.v("state", "onCreate");
        setContentView(R.layout.main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		// Get Version and set it to GameHelper
		try {
			// Reads this package's own versionCode; if the lookup fails, the stack trace is
			// printed and GAME_VERSION keeps its previous value.
			GameHelper.GAME_VERSION = this.getPackageManager().getPackageInfo("ch.teltalia.appmo.racer", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//Display Workaround
		int offsetY = 0;
		WindowManager mWinMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int displayHeight = mWinMgr.getDefaultDisplay().getHeight();		
		
		// Only a display exactly 480 pixels high gets offsetY 50; an 800-pixel display, for
		// example, keeps 0. The value reaches ResourceHelper before setResources.
		if(displayHeight == 480){
			offsetY = 50;
		}
		ResourceHelper.getInstance().setDeviceOffsetY(offsetY);
		//End Display Workaround
		
		// Give ResourceHelper the current resources
		ResourceHelper.getInstance().setResources(getResources(), getAssets(),this);						
		
		// The game starts with the Splash scene and a fade transition running over it.
		currentScene = new Splash();
		transition = new FadeTransition();			
		
		// Register the test device when test ads are enabled
        if (useTestAd) {
            AdManager.setTestDevices(new String[] { "YOUR_TEST_DEVICE_ID" });
        }

		// Request ads and show the ad view
        adView = (AdView)this.findViewById(R.id.ad);
        // The ad is shown at start; update hides it while a GAME scene runs and shows it again
        // afterwards.
        adView.requestFreshAd();     
        adView.setVisibility(View.VISIBLE);
		    
        // View and handle EventListener
		view = (RacerView) this.findViewById(R.id.racer);
		view.setClickable(true);
		// The InputHelper singleton receives the touches; update reads its position and touched
		// state each frame and then resets it.
		view.setOnTouchListener(InputHelper.getInstance());
		// Called only to hand this context to the shared instance; the result is not kept.
		DBHelper.getInstance(this);
		
		//Activate Invinciblity through GameHelper
		GameHelper.getInstance().setInvincible(invincible);
		
		// Get the UniqueID of the device.
		String uniqueID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);		
		GameHelper.getInstance().setUniqueId(uniqueID);
		
		// WakeLocks prevents the phone to go to sleep
		this.wl = ((PowerManager)this.getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "CityRacerON");
	
		// Fills EnemyHelper's stage tables each time the activity is created.
		initEnemyHelper();
				
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			        		          
		// Built once and reused. The buttons dismiss it so the same dialog can be shown again
		// later.
		gzDialog = new AlertDialog.Builder(this).create();
		gzDialog.setTitle("Congratulations!");
		gzDialog.setMessage("You have completed the stages!\nMake sure to leave a rating if you'd like to see more updates!");
		gzDialog.setButton("Rate on Market", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens this app's store details page through an ACTION_VIEW intent before closing
				// the dialog.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ch.teltalia.appmo.racer"));
				startActivity(i);
				gzDialog.dismiss();
			}
		});
		
		gzDialog.setButton2("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gzDialog.dismiss();
			}
		});
	
		
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog);
		
		Button okButton = (Button) dialog.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With STAGE set as the next scene, none of update's null-next-scene branches
				// match, so the next update call swaps scenes through ResourceHelper.
				currentScene.setNextScene(Scenes.STAGE);
				currentScene.done = true;
				dialog.hide();
				// The congratulations dialog appears only when the stage is completed and it is
				// the last one. For example, finishing stage 3 when getStagesAmount returns 3
				// shows it; initEnemyHelper defines stages 1 to 3.
				if(EnemyHelper.getInstance().isCompleted() && EnemyHelper.getInstance().getCurrentStage() == EnemyHelper.getInstance().getStagesAmount() ){
					gzDialog.show();
				}
			}
		});
		highscore = (TextView)dialog.findViewById(R.id.highscore); 
		score = (TextView)dialog.findViewById(R.id.score);
		
		// These defaults (music off, sound on) match the ones onResume uses, so both reads agree
		// when the keys have never been saved.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		GameHelper.getInstance().musicOn = preferences.getBoolean("checkMusic", false);
		GameHelper.getInstance().soundOn = preferences.getBoolean("checkSound", true);
		ResourceHelper.getInstance().initSound();
	}
	
	/**
	 * Builds the stage tables. In setTrashCars(stage, level, n) and mapCarToLevel the first
	 * argument matches the STAGE heading the call sits under. A level can receive several
	 * maneuvers looked up by name, and loadManeuvers runs before any getManeuver lookup. Stage 1
	 * uses levels 1 to 4, stage 2 levels 1 to 7 and stage 3 levels 1 to 16, and each level gets
	 * both a setTrashCars call and at least one maneuver.
	 */
	private void initEnemyHelper(){
		EnemyHelper enemy = EnemyHelper.getInstance();
		enemy.loadManeuvers(this);
		
		enemy.setTrashCars(1, 1, 2); //Stage_1
		enemy.setTrashCars(1, 2, 6); //Stage_2
		enemy.setTrashCars(1, 3, 5); //Stage_3
		enemy.setTrashCars(1, 4, 1); //Boss
		
		//STAGE 1
		enemy.mapCarToLevel(1, 1, enemy.getManeuver("L1_SINGLE_LEFT"));
		enemy.mapCarToLevel(1, 1, enemy.getManeuver("L1_SINGLE_MIDDLE"));
		enemy.mapCarToLevel(1, 1, enemy.getManeuver("L1_SINGLE_RIGHT"));

		enemy.mapCarToLevel(1, 2, enemy.getManeuver("L2_DOUBLE_MIDDLE_RIGHT_1"));
		enemy.mapCarToLevel(1, 2, enemy.getManeuver("L2_DOUBLE_MIDDLE_RIGHT_2"));
		enemy.mapCarToLevel(1, 2, enemy.getManeuver("L2_DOUBLE_LEFT_MIDDLE_1"));
		enemy.mapCarToLevel(1, 2, enemy.getManeuver("L2_DOUBLE_LEFT_MIDDLE_2"));
		enemy.mapCarToLevel(1, 2, enemy.getManeuver("L2_DOUBLE_LEFT_RIGHT"));

		enemy.mapCarToLevel(1, 3, enemy.getManeuver("L3_TRIPLE_LEFT_RIGHT"));
		enemy.mapCarToLevel(1, 3, enemy.getManeuver("L3_TRIPLE_RIGHT_LEFT"));
		enemy.mapCarToLevel(1, 3, enemy.getManeuver("L3_TRIPLE_LEFT_RIGHT_MIDDLE"));

		enemy.mapCarToLevel(1, 4, enemy.getManeuver("BOSS_1"));
		
		
		//STAGE 2
		enemy.setTrashCars(2, 1, 4);
		enemy.setTrashCars(2, 2, 7);
		enemy.setTrashCars(2, 3, 1);
		enemy.setTrashCars(2, 4, 1);
		enemy.setTrashCars(2, 5, 1);
		enemy.setTrashCars(2, 6, 1);
		enemy.setTrashCars(2, 7, 1);
						
		enemy.mapCarToLevel(2, 1, enemy.getManeuver("S2_L1_DOUBLE_LEFT_MIDDLE_1"));		
		enemy.mapCarToLevel(2, 1, enemy.getManeuver("S2_L1_DOUBLE_MIDDLE_RIGHT_1"));		
		enemy.mapCarToLevel(2, 1, enemy.getManeuver("S2_L1_DOUBLE_LEFT_RIGHT"));		
		
		enemy.mapCarToLevel(2, 2, enemy.getManeuver("S2_L2_TRIPPLE_BIKE_MIDDLE"));
		enemy.mapCarToLevel(2, 2, enemy.getManeuver("S2_L2_TRIPPLE_BIKE_RIGHT"));
		enemy.mapCarToLevel(2, 2, enemy.getManeuver("S2_L2_TRIPPLE_BIKE_LEFT"));			
		enemy.mapCarToLevel(2, 2, enemy.getManeuver("S2_L2_DOUBLE_BIKE_CAR_1"));
		enemy.mapCarToLevel(2, 2, enemy.getManeuver("S2_L2_DOUBLE_BIKE_CAR_2"));
		
		enemy.mapCarToLevel(2, 3, enemy.getManeuver("S2_L3_SLALOM_1"));
		enemy.mapCarToLevel(2, 4, enemy.getManeuver("S2_L4_SLALOM_1"));
		enemy.mapCarToLevel(2, 5, enemy.getManeuver("S2_L5_SLALOM_1"));

		enemy.mapCarToLevel(2, 6, enemy.getManeuver("BOSS_2_1"));
		enemy.mapCarToLevel(2, 7, enemy.getManeuver("BOSS_2_2"));
								
		//STAGE 3
		
		enemy.setTrashCars(3, 1, 2);
		enemy.setTrashCars(3, 2, 2);
		enemy.setTrashCars(3, 3, 3);
		enemy.setTrashCars(3, 4, 1);
		enemy.setTrashCars(3, 5, 3);
		enemy.setTrashCars(3, 6, 1);
		enemy.setTrashCars(3, 7, 1);
		enemy.setTrashCars(3, 8, 1);
		enemy.setTrashCars(3, 9, 1);
		enemy.setTrashCars(3, 10, 1);
		enemy.setTrashCars(3, 11, 1);
		enemy.setTrashCars(3, 12, 1);
		enemy.setTrashCars(3, 13, 1);
		enemy.setTrashCars(3, 14, 1);
		enemy.setTrashCars(3, 15, 1);
		enemy.setTrashCars(3, 16, 1);
		
		enemy.mapCarToLevel(3, 1, enemy.getManeuver("S3_L1_SOLO_BIKE_1"));
		enemy.mapCarToLevel(3, 1, enemy.getManeuver("S3_L1_SOLO_BIKE_2"));
		enemy.mapCarToLevel(3, 1, enemy.getManeuver("S3_L1_SOLO_BIKE_3"));

		enemy.mapCarToLevel(3, 2, enemy.getManeuver("S3_L1_BIKE_CAR_MOVER_1"));
		enemy.mapCarToLevel(3, 2, enemy.getManeuver("S3_L1_BIKE_CAR_MOVER_2"));

		enemy.mapCarToLevel(3, 3, enemy.getManeuver("S3_L2_CAR_TOMIDDLE_A_1"));
		enemy.mapCarToLevel(3, 3, enemy.getManeuver("S3_L2_CAR_TOMIDDLE_A_2"));
		enemy.mapCarToLevel(3, 3, enemy.getManeuver("S3_L2_CAR_TOMIDDLE_A_3"));
		enemy.mapCarToLevel(3, 3, enemy.getManeuver("S3_L2_CAR_TOMIDDLE_A_4"));
		enemy.mapCarToLevel(3, 4, enemy.getManeuver("S3_L2_CAR_TOMIDDLE_END_1"));

		enemy.mapCarToLevel(3, 5, enemy.getManeuver("S3_L2_DARE_LEFT_1"));
		enemy.mapCarToLevel(3, 5, enemy.getManeuver("S3_L2_DARE_RIGHT_1"));
		enemy.mapCarToLevel(3, 5, enemy.getManeuver("S3_L2_DARE_MIDDLE_1"));

		enemy.mapCarToLevel(3, 6, enemy.getManeuver("S3_BOSS_BEGIN"));
		enemy.mapCarToLevel(3, 7, enemy.getManeuver("S3_BOSS_WAVE_1"));
		enemy.mapCarToLevel(3, 8, enemy.getManeuver("S3_BOSS_WAVE_2"));
		enemy.mapCarToLevel(3, 9, enemy.getManeuver("S3_BOSS_WAVE_3_A"));
		enemy.mapCarToLevel(3, 10, enemy.getManeuver("S3_BOSS_WAVE_3_B"));
		enemy.mapCarToLevel(3, 11, enemy.getManeuver("S3_BOSS_WAVE_3_C"));

		enemy.mapCarToLevel(3, 12, enemy.getManeuver("S3_BOSS_WAVE_4"));
		enemy.mapCarToLevel(3, 13, enemy.getManeuver("S3_BOSS_WAVE_5"));
		enemy.mapCarToLevel(3, 14, enemy.getManeuver("S3_BOSS_WAVE_6"));
		enemy.mapCarToLevel(3, 15, enemy.getManeuver("S3_BOSS_WAVE_7"));
		enemy.mapCarToLevel(3, 16, enemy.getManeuver("S3_BOSS_END"));
		
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("state", "onResume");
		// With no handler given, sensor callbacks arrive on the main thread and go straight to
		// currentScene.input.
		sensorManager.registerListener(this,
	              sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	              SensorManager.SENSOR_DELAY_FASTEST);
		// Acquired here and released in onPause, so each acquire has one matching release and the
		// screen stays on only while the game is in the foreground.
		this.wl.acquire();
		if(preferences.getBoolean("checkMusic", false)){
			ResourceHelper.getInstance().playSound(0);
			GameHelper.getInstance().musicOn = true;
		}else{
			GameHelper.getInstance().musicOn = false;
		}
		
		if(preferences.getBoolean("checkSound", true)){
			GameHelper.getInstance().soundOn = true;
		}else{
			GameHelper.getInstance().soundOn = false;
		}
		
		view.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("state", "onPause");
		// Undoes onResume: wake lock, sensor, then music. Sound 0 is paused only when musicOn is
		// set, mirroring the playSound(0) in onResume.
		this.wl.release();
		sensorManager.unregisterListener(this);
		if(GameHelper.getInstance().musicOn){
			ResourceHelper.getInstance().pauseSound(0);
		}
		
		view.onPause();
	}
    
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("state", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.v("state", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v("state", "onStop");
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();

		Log.v("state", "onDestroy");
		// Dismissing both dialogs here keeps them from outliving the activity's window.
		dialog.dismiss();
		gzDialog.dismiss();
		
	}

	
	/**
	 * Called once per frame by the UPDATE GameThread with the elapsed time in seconds. Touch hits
	 * reach the scene before its update, and InputHelper is reset after the frame's work. Scene
	 * changes, dialogs, ad visibility and death events are looked at only while currentScene.done
	 * is true.
	 */
	public void update(float elapsed){
		
		//check if the finger touches the screen and check the intersection with the touchable elements
		if(InputHelper.getInstance().isTouched()){
			// Every touchable element that contains the touch point is passed to touched, so
			// overlapping elements all receive the same touch.
			for(GameComponent gc : currentScene.getTouchableElements()){
				if(GameHelper.intersectPoint(gc, InputHelper.getInstance().x,InputHelper.getInstance().y)){					
					currentScene.touched(gc);
				}
			}
		}
		
		currentScene.update(elapsed);
		
		//Looping the scene
		if(currentScene.done){
			// Ad-view changes are posted to its handler because views may only be changed on the
			// UI thread. Leaving for GAME requests a fresh ad and hides the view; any other target
			// shows the view again if it was hidden.
			if(currentScene.getNextScene() == Scenes.GAME){
				adView.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						adView.requestFreshAd();
						if(adView.getVisibility() == View.VISIBLE){
							adView.setVisibility(View.GONE);
						}
					}
				});
			}else{
				if(currentScene.getNextScene() != Scenes.GAME && adView.getVisibility() == View.GONE){
					adView.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							adView.setVisibility(View.VISIBLE);
						}
					});
				}
			}
			// A done Menu with no next scene asks for the settings screen. settingsSent makes it
			// start Preferences only once, and done goes back to false so the menu keeps running
			// instead of being swapped out.
			if(currentScene.getCurrentScene() == Scenes.MENU && currentScene.getNextScene() == null){				
				if(!((Menu)currentScene).settingsSent){
					currentScene.done = false;
					((Menu) currentScene).settingsSent = true;
					Intent settingsActivity = new Intent(getBaseContext(),Preferences.class);
					startActivity(settingsActivity);
					((Menu) currentScene).reset();
				}				
			}else if(currentScene.getCurrentScene() == Scenes.GAME && currentScene.getNextScene() == null && !EnemyHelper.getInstance().isCompleted()){
				// A done Game with no next scene shows the crash dialog while the stage is not
				// completed. dialogSent stops the dialog from being posted again on every later
				// frame while done stays true.
				if(!((Game)currentScene).dialogSent){
					((Game)currentScene).dialogSent = true;
					view.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							dialog.setTitle(GameHelper.DIALOG_TITLE_CRASH);
							score.setText(String.valueOf(GameHelper.getInstance().getScore()));
							highscore.setText(String.valueOf(GameHelper.getInstance().getStageHighscore()));
							dialog.show();
							
						}
					});										
				}
				
			}
			else if(currentScene.getCurrentScene() == Scenes.GAME && currentScene.getNextScene() == null && EnemyHelper.getInstance().isCompleted()){
				// Same as the crash case but with the clear title, chosen when EnemyHelper reports
				// the stage completed.
				if(!((Game)currentScene).dialogSent){
					((Game)currentScene).dialogSent = true;
					view.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							dialog.setTitle(GameHelper.DIALOG_TITLE_CLEAR);
							score.setText(String.valueOf(GameHelper.getInstance().getScore()));
							highscore.setText(String.valueOf(GameHelper.getInstance().getStageHighscore()));
							dialog.show();
							
						}
					});
				}
			}else{		
				//when none of the exceptions is true, load next Scene and call GC																			
				currentScene = ResourceHelper.getInstance().getNextScene(currentScene.getNextScene());
				// Only this branch replaces currentScene, using the scene ResourceHelper returns
				// for the requested next scene; a garbage collection is then requested.
				System.gc();
				
			}
			
			//Checking for deathEvent
			if(GameHelper.getInstance().isDeathEventWaiting()){				
				// A waiting death event is handed to the view only on frames where the scene is
				// done, because this check sits inside the done block.
				DeathEvent evt = GameHelper.getInstance().retreiveDeathEvent();
				view.pushDeath(evt);
			}
		}
		
		//Update the transition
		if(transition != null && !transition.isDone()){
			// The transition keeps advancing until isDone, regardless of scene changes.
			transition.update(elapsed);
		}
		
		//Reset InputHelper		
		InputHelper.getInstance().reset();
	}
	
	/**
	 * Called by the DRAW thread with the locked canvas; the transition is drawn after the scene so
	 * it covers it.
	 */
	public void draw(Canvas canvas){		
		currentScene.draw(canvas);
		if(transition != null && !transition.isDone()){
			transition.draw(canvas);
		}
					
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	    // Passes the accelerometer's three raw axis values, in x, y, z order, to whichever scene
	    // is current.
	    currentScene.input(
	    		event.values[0],
	    		event.values[1],
	            event.values[2]
	            );			
	}
	
	/**
	 * Back moves one scene up, GAME to STAGE and STAGE to MENU, through the same next-scene and
	 * done flags that update reads. In MENU and SPLASH, back is left to the Activity's default
	 * handling. For any other scene value the key is consumed with no change, and other keys get
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				switch (currentScene.getCurrentScene()) {
				case MENU:
					return super.onKeyDown(keyCode, event);	
				case SPLASH:
					return super.onKeyDown(keyCode, event);	
				case GAME:
					currentScene.setNextScene(Scenes.STAGE);
					currentScene.setDone(true);
					break;
				case STAGE:
					currentScene.setNextScene(Scenes.MENU);
					currentScene.setDone(true);
					break;
				}
			return true;	
		default:
			return super.onKeyDown(keyCode, event);
		}
		

	}	
}
