/*
 * Serves the four form endpoints on loopback only and keeps everything in memory. Session and
 * level-play ids come from counters that start at 1 on every run. level_end merges its fields into
 * the play with that id, and each call is logged with its decoded parameters and its reply.
 */
package de.qx.tellerel.statistic.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A stand-in for the game's statistics server, the one StatisticsManager posts to. It serves
 * user.php, session.php, level_start.php and level_end.php under /stats/ on 127.0.0.1: it
 * registers users, hands out session and level-play ids (the response body is the id, as
 * StatisticsManager reads it) and logs each call with its form parameters.
 *
 * Start: java -cp ... de.qx.tellerel.statistic.server.StatisticsServer [port] (default 18080, the
 * port statistics.conf.json names).
 */
public class StatisticsServer {

	public static final int DEFAULT_PORT = 18080;

	private final HttpServer server;
	private final PrintStream log;
	private final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
	private final Map<Integer, Map<String, String>> sessions = new ConcurrentHashMap<Integer, Map<String, String>>();
	private final Map<Integer, Map<String, String>> levelPlays = new ConcurrentHashMap<Integer, Map<String, String>>();
	private final AtomicInteger nextSession = new AtomicInteger(1);
	private final AtomicInteger nextLevelPlay = new AtomicInteger(1);

	public StatisticsServer(int port, PrintStream log) throws IOException {
		this.log = log;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/stats/user.php", new Endpoint() {
			@Override
			String answer(Map<String, String> params) {
				users.put(params.get("id"), params);
				return "OK";
			}
		});
		this.server.createContext("/stats/session.php", new Endpoint() {
			@Override
			String answer(Map<String, String> params) {
				int id = nextSession.getAndIncrement();
				sessions.put(id, params);
				return Integer.toString(id);
			}
		});
		this.server.createContext("/stats/level_start.php", new Endpoint() {
			@Override
			String answer(Map<String, String> params) {
				int id = nextLevelPlay.getAndIncrement();
				levelPlays.put(id, params);
				return Integer.toString(id);
			}
		});
		this.server.createContext("/stats/level_end.php", new Endpoint() {
			@Override
			String answer(Map<String, String> params) {
				// A missing or non-numeric id becomes -1, which no play has, so the end is dropped
				// but still answered OK.
				Map<String, String> play = levelPlays.get(parseId(params.get("id")));
				if (play != null) {
					play.putAll(params);
				}
				return "OK";
			}
		});
	}

	public void start() {
		this.server.start();
		this.log.println("statistics stand-in listening on http://127.0.0.1:" + this.server.getAddress().getPort() + "/stats/");
	}

	public void stop() {
		this.server.stop(0);
	}

	private static int parseId(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private abstract class Endpoint implements HttpHandler {

		abstract String answer(Map<String, String> params);

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			Map<String, String> params = parseForm(body.toString(StandardCharsets.UTF_8));
			String answer = answer(params);
			log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + params + " -> " + answer);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new StatisticsServer(port, System.out).start();
	}
}
