/*
 * Runs one of two frame loops, chosen by GameThreadType: DRAW locks the surface canvas and calls
 * GameMechanic.draw, and UPDATE calls GameMechanic.update with the elapsed time in seconds. Both
 * loops pad each pass with a sleep up to GameHelper.FRAME_PERIOD and run until setRunning(false)
 * clears the shared flag; the thread is named after its type.
 */
package ch.teltalia.appmo.racer;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import ch.teltalia.appmo.racer.helper.GameHelper;
import ch.teltalia.appmo.racer.helper.GameThreadType;

import java.util.concurrent.atomic.AtomicBoolean;

public class GameThread extends Thread {

	private GameMechanic mechanic;
	private SurfaceHolder surfaceHolder;
	/**
	 * Atomic, so a setRunning call from another thread is seen by the loop at its next check.
	 */
	private AtomicBoolean running = new AtomicBoolean(true);
	private GameThreadType type;
	
	public GameThread(SurfaceHolder surfaceHolder, GameMechanic mechanic,GameThreadType type){
		super(type.name());
		this.surfaceHolder = surfaceHolder;
		this.mechanic = mechanic;
		this.type = type;
	}
	
	
	@Override
	public void run() {
		
		
		long lastFrame = System.currentTimeMillis();
		int sleepTime;
		if(this.type == GameThreadType.DRAW){
			while(running.get()){
				Canvas canvas = null;
				try{					
					canvas = surfaceHolder.lockCanvas();
					synchronized(surfaceHolder){
						long elapsed = System.currentTimeMillis() - lastFrame;
						lastFrame = System.currentTimeMillis();
						
						if(canvas != null){						
							mechanic.draw(canvas);
						}
						// sleepTime is what is left of FRAME_PERIOD after this pass's work. A pass
						// that takes FRAME_PERIOD or longer gives zero or less and skips the
						// sleep, which here happens while the canvas is still locked.
						sleepTime = (int)(GameHelper.FRAME_PERIOD-(System.currentTimeMillis() - lastFrame));	
						if(sleepTime > 0){
							try{
								// An interrupt only cuts the sleep short; the loop still stops
								// only through running.
								Thread.sleep(sleepTime);
							}catch (InterruptedException e) {					
							}
						}							
							
					}
				}finally{					
					// Runs even if draw throws, so a locked canvas is always posted back to the
					// surface.
					if(canvas != null){
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
				
			}
		}else if(this.type == GameThreadType.UPDATE){
				while(running.get()){
					long elapsed = System.currentTimeMillis() - lastFrame;
					lastFrame = System.currentTimeMillis();					
					// Milliseconds become seconds; for example, 16 ms elapsed gives 0.016F.
					mechanic.update(elapsed/ 1000.0F);
					sleepTime = (int)(GameHelper.FRAME_PERIOD-(System.currentTimeMillis() - lastFrame));
					if(sleepTime > 0){
						try{
							Thread.sleep(sleepTime);
						}catch (InterruptedException e) {						
						}
					}										
					
				}
			
		}
		
	}
	
	public void setRunning(boolean isRunning){
		this.running.set(isRunning);
	}
}
