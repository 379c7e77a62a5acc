// Stand-in for the game's question-update server: a small HTTP server on 127.0.0.1 that answers
// Constant.server_update + version with the questions of that version from stubs/server/updates.json.
package updateserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	private final HttpServer server;
	private final JSONObject versions;

	private UpdateServer(String dataFile) throws IOException, JSONException {
		versions = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update", this::answer);
		server.start();
	}

	/** Starts the server on an ephemeral port with the updates of stubs/server/updates.json. */
	public static UpdateServer start() throws IOException, JSONException {
		return new UpdateServer("stubs/server/updates.json");
	}

	/** The prefix to put in Constant.server_update: the version number follows it. */
	public String prefix() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/update?version=";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * available_update is 200 with the version's questions and answers, or 204 when the data file
	 * has none for that version.
	 */
	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String version = query == null ? "" : query.replaceFirst("^version=", "");
		JSONObject reply = new JSONObject();
		try {
			JSONObject update = versions.optJSONObject(version);
			if (update == null) {
				reply.put("available_update", 204);
			} else {
				reply.put("available_update", 200);
				reply.put("questions", update.getJSONArray("questions"));
				reply.put("answers", update.getJSONArray("answers"));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
