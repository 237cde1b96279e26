package ch.teltalia.appmo.racer.helper;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This will report death event objects to the game server in a thread safe way
 *
 */
public class DeathReporter implements Runnable {
	/** hostname where game server is running */
	private static final String HOSTNAME = "http://game-server.example/droid/cityracer.php";

	/** run state */
	private volatile boolean running = true;

	/** death event to send, guarded by lock */
	private DeathEvent event = null;

	/** lock object */
	private Object lock = new Object();

	@Override
	public void run() {
		// setRunning(false) wakes the thread, and the loop ends before it waits again.
		while (running) {
			DeathEvent event = null;
			try {
				synchronized (lock) {
					// stop thread here until notify will be called, unless an event is waiting
					Log.d("state", "DeathReporter locked");
					if (running && this.event == null) {
						lock.wait();
					}
					// Each pass sends at most one event: whichever one pushDeath stored last. The
					// field is cleared so that an event pushed while this one is sent waits for the
					// next pass.
					event = this.event;
					this.event = null;
				}

				// send death event that was pushed before
				if (event != null) {
					URL url = null;
					HttpURLConnection conn = null;
					try {
						// build url and send http get request
						url = new URL(HOSTNAME + "?x=" + event.x
								+ "&elapsed=" + event.elapsed + "&score="
								+ event.score + "&identifier="
								+ event.id + "&maneuver="
								+ event.maneuver + "&version="
								+ GameHelper.GAME_VERSION + "&session="
								+ event.session);

						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setDoOutput(true);
						// A read timeout of zero means the response is waited for without a time
						// limit.
						conn.setReadTimeout(0);
						conn.connect();
						
						// getResponseCode sends the request and reads the status line. The
						// response body is never read.
						int response = conn.getResponseCode();
						Log.d("Report Event", "DeathEvent response ("
								+ response + ") from "
								+ conn.getURL().toString());
					} catch (Exception e) {
						// TODO maybe some handling of this situation
					} finally {
						conn.disconnect();
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * This function can is called by update thread to push a death event that
	 * will be send to the game server.
	 * 
	 * @param event
	 *            the death event object.
	 */
	public void pushDeath(DeathEvent event) {
		// an death event was added, so release the waiting thread
		Log.d("state", "DeathReporter notify");
		synchronized (lock) {
			// The event is stored before notify so that the woken thread finds it.
			this.event = event;
			lock.notify();
		}
	}

	/**
	 * Call this function before application ends to stop the worker thread.
	 * 
	 * @param running
	 *            true thread should run, false thread will be stopped.
	 */
	public void setRunning(boolean running) {
		this.running = running;
		// release the waiting thread, so that it sees the new state
		synchronized (lock) {
			lock.notify();
		}
	}
}
