/*
 * Stand-in for the museum's server, which can't be had here: on 127.0.0.1 it takes the two
 * things that the app's Java code sends over HTTP. POST /M2/upload.jsp stores the photo of a
 * multipart upload and answers the name it is stored under; GET /M2/gps.jsp records the
 * location report in its query. It serves no pages.
 * Alone: java stubs/host/museum/MuseumServer.java [port]
 */
package museum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuseumServer {

	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]+)\"");

	private final HttpServer server;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final List<String> reports = new CopyOnWriteArrayList<>();

	public MuseumServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/M2/upload.jsp", this::upload);
		server.createContext("/M2/gps.jsp", this::report);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The stored photos by the names answered for them. */
	public Map<String, byte[]> uploads() {
		return uploads;
	}

	/** The query of each location report, in the order they came. */
	public List<String> reports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	private void upload(HttpExchange exchange) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = exchange.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int boundaryAt = type.indexOf("boundary=");
		int start = text.indexOf("\r\n\r\n") + 4;
		int end = boundaryAt < 0 ? -1 : text.indexOf("\r\n--" + type.substring(boundaryAt + 9), start);
		Matcher name = FILENAME.matcher(text.substring(0, Math.max(start, 0)));
		if (end < 0 || !name.find()) {
			answer(exchange, 400, "no file");
			return;
		}
		String stored = (uploads.size() + 1) + "_" + name.group(1);
		uploads.put(stored, Arrays.copyOfRange(body, start, end));
		answer(exchange, 200, stored);
	}

	private void report(HttpExchange exchange) throws IOException {
		reports.add(exchange.getRequestURI().getRawQuery());
		answer(exchange, 200, "ok");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		MuseumServer server = new MuseumServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Museum server stand-in at " + server.address());
	}
}
