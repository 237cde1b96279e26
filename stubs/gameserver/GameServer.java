package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the game server that DeathReporter reports to, which is not rebuilt here. It
 * listens on a loopback port, answers each GET on the path of DeathReporter.HOSTNAME with 200
 * and prints the query that it got. The game reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 * 
 * Start: java stubs/gameserver/GameServer.java [PORT]
 */
public class GameServer {

	public static final String PATH = "/droid/cityracer.php";

	/** queries of the reports received, oldest first */
	public final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();

	private final HttpServer server;

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, exchange -> {
			if (exchange.getRequestMethod().equals("GET")) {
				String query = exchange.getRequestURI().getRawQuery();
				System.out.println("death report: " + query);
				reports.add(query);
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("game server stand-in on 127.0.0.1:" + server.getPort() + PATH);
	}
}
