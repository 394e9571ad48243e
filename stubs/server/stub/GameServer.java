/*
 * Stand-in for the game's login and log server (the real one is not rebuilt here), on 127.0.0.1 at
 * a free port, run in-process by the tests. /login answers resultCode 1001 with an account that it
 * keeps per device id; /log keeps each report that it is sent.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
	private final Map<String, Integer> accounts = new HashMap<>();
	private final HttpServer server;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login", exchange -> answer(exchange, login(form(exchange))));
		server.createContext("/log", exchange -> {
			reports.add(form(exchange));
			answer(exchange, "ok");
		});
		server.start();
	}

	public String getAddr() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String login(Map<String, String> form) {
		String did = String.valueOf(form.get("did"));
		Integer id = accounts.get(did);
		if (id == null) {
			id = accounts.size() + 1;
			accounts.put(did, id);
		}
		return "{\"resultCode\":1001,\"resultMsg\":{\"id\":" + id + ",\"n\":\"player" + id
				+ "\",\"s\":\"m\",\"b\":" + (100 + id) + ",\"ac\":1,\"wp\":2,\"dp\":3,\"i\":\"127.0.0.1\",\"p\":"
				+ server.getAddress().getPort() + "}}";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"),
					kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : null);
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
