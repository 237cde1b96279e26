/*
 * Hosts the game on a drawing surface. onResume starts one drawing and one updating GameThread
 * over this view's SurfaceHolder, both driven by the hosting context as a GameMechanic, plus a
 * DeathReporter on its own thread. onPause asks all three to stop, and pushDeath forwards events
 * to the reporter. The thread fields stay null until onResume runs, so onResume must come before
 * onPause, pushDeath or surface destruction.
 */
package ch.teltalia.appmo.racer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ch.teltalia.appmo.racer.helper.DeathEvent;
import ch.teltalia.appmo.racer.helper.DeathReporter;
import ch.teltalia.appmo.racer.helper.GameThreadType;

public class RacerView extends SurfaceView implements SurfaceHolder.Callback {
 
    private Context context;
    private GameThread draw;
    private GameThread update;
    private DeathReporter deathReporter;
    private Thread deathReporterThread;
    
    /**
     * Constructor
     * @param c
     */
    public RacerView(Context c, AttributeSet attrs) {
        super(c, attrs);
        // Registers this view to receive its own surface lifecycle callbacks.
        getHolder().addCallback(this);
        context = c;
        
        setFocusable(true);
    }
 
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
 
    }
 
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v("state", "surfaceCreated");
    }
 
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("state", "surfaceDestroyed");
        boolean retry = true;
        // Repeats both joins if this thread is interrupted while waiting, so the loop is left only
        // after both game threads have ended.
        while (retry) {
            try {
            	draw.join();
            	update.join();
            	draw.setRunning(false);
            	update.setRunning(false);
                retry = false;
            } catch (InterruptedException e) {
 
            }
        }
    }
    
    /**
     * Kill the threads on a paused state
     */
    public void onPause(){
    	draw.setRunning(false);
    	update.setRunning(false);
    	deathReporter.setRunning(false);
    }
    
    /**
     * Create the threads on a resume state
     */
    public void onResume() {
        // Fresh threads are built on each resume, and the context must implement GameMechanic or
        // this cast fails.
        draw = new GameThread(getHolder(), (GameMechanic) context, GameThreadType.DRAW);
        update = new GameThread(getHolder(), (GameMechanic) context, GameThreadType.UPDATE);
    	draw.start();
    	update.start();
    	
    	deathReporter = new DeathReporter();
    	deathReporterThread = new Thread(deathReporter);
    	deathReporterThread.start();
    }
    
    /**
     * Push a death onto the death reporter
     * @param evt the death to send 
     */
    public void pushDeath(DeathEvent evt) {
    	deathReporter.pushDeath(evt);
    }
}
