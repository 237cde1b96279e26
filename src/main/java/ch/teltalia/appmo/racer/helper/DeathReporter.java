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
	private boolean running = true;

	/** death event to send */
	private DeathEvent event = null;

	/** lock object */
	private Object lock = new Object();

	@Override
	public void run() {
		// setRunning(false) only takes effect after the next wake-up, because the thread stays
		// blocked in wait() until pushDeath notifies it.
		while (running) {
			try {
				synchronized (lock) {
					// stop thread here until notify will be called
					Log.d("state", "DeathReporter locked");
					// Each wake-up sends at most one event: whichever one pushDeath stored last.
					lock.wait();
				}

				// send death event that was pushed before
				if (this.event != null) {
					URL url = null;
					HttpURLConnection conn = null;
					try {
						// build url and send http get request
						url = new URL(HOSTNAME + "?x=" + this.event.x
								+ "&elapsed=" + this.event.elapsed + "&score="
								+ this.event.score + "&identifier="
								+ this.event.id + "&maneuver="
								+ this.event.maneuver + "&version="
								+ GameHelper.GAME_VERSION + "&session="
								+ this.event.session);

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

					// The field is cleared so that a wake-up without a new push sends nothing.
					this.event = null;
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
		// The event is stored before notify so that the woken thread finds it.
		this.event = event;

		// an death event was added, so release the waiting thread
		Log.d("state", "DeathReporter notify");
		synchronized (lock) {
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
	}
}
