// Stand-in for the maker's bus data server, which can't be had: a small working replacement on the
// JDK's HTTP server. GET /arrivals?stop=S answers one "LINE MINUTES" a line, the next two buses of
// each line that serves stop S, computed from the clock and stubs/server/timetable.txt (no line
// for an unknown stop). GET /compound answers "trial=" with no date, as the trial is always
// refused, then the messages of stubs/server/messages.txt.
// Start it from the project's root: java stubs/server/busserver/BusServer.java [port]
package busserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.List;

public class BusServer {

	static final String DIR = "stubs/server/";

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/arrivals", exchange -> {
			LocalTime now = LocalTime.now();
			reply(exchange, arrivals(param(exchange, "stop"), now.getHour() * 60 + now.getMinute()));
		});
		server.createContext("/compound", exchange ->
				reply(exchange, "trial=\n" + String.join("\n", read("messages.txt")) + "\n"));
		server.start();
		return server;
	}

	/** Each timetable row: stop, line, first and last departure (HH:mm), minutes between buses, minutes to the stop. */
	static String arrivals(String stop, int now) throws IOException {
		StringBuilder out = new StringBuilder();
		for (String row : read("timetable.txt")) {
			String[] f = row.split("\\s+");
			if (!f[0].equals(stop)) continue;
			int first = minutes(f[2]), last = minutes(f[3]), every = Integer.parseInt(f[4]), toStop = Integer.parseInt(f[5]);
			int found = 0;
			// Today's buses, then tomorrow's, until two are found that have not yet passed.
			for (int day = 0; day < 2 && found < 2; day++) {
				for (int dep = first; dep <= last && found < 2; dep += every) {
					int wait = day * 1440 + dep + toStop - now;
					if (wait >= 0) {
						out.append(f[1]).append(' ').append(wait).append('\n');
						found++;
					}
				}
			}
		}
		return out.toString();
	}

	static int minutes(String hhmm) {
		String[] t = hhmm.split(":");
		return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
	}

	/** The file's rows, without blank lines and # comments. */
	public static List<String> read(String name) throws IOException {
		List<String> rows = Files.readAllLines(Paths.get(DIR + name), StandardCharsets.UTF_8);
		rows.removeIf(r -> r.trim().isEmpty() || r.startsWith("#"));
		return rows;
	}

	static String param(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		}
		return "";
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
}
