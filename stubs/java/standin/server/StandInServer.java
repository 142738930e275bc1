/*
 * Stand-in for the servers the SDK talks to: the account and pay servers (MEServerConfig), the channel
 * framework server and data reporting (MEFrameServerConfig, MEDataCenter), the aggregation layer's login and
 * order calls and the channel SDK's requests. These are sign-in and billing services that are not rebuilt;
 * this plain in-memory server only lets the project's own code run against this machine (system property
 * me.server, read by MEHttpClient). As a billing stand-in it answers unpaid.
 *
 * The one wire format of every server:
 *   request = HTTP POST, body application/x-www-form-urlencoded UTF-8, one field per Bundle key (string values),
 *             or HTTP GET with the same fields as the query string (MEHttpClient.getAsync);
 *   reply   = HTTP 200 with JSON {"code":1000,"msg":"...","data":{...}}; code 1000 = OK, any other code is an
 *             error and msg is its human message. The channel SDK's paths (ChannelSdkPaths) answer code 200 for
 *             OK instead, because its BindEmailTask reads 200. Pages, images and files are sent as they are.
 * Routes are matched by the exact URL path, the host ignored; a path with no route gets HTTP 404.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cn.qualemex.common.utils.MEUtils;

public class StandInServer {
	public interface Route {
		/** params: the form or query fields; returns the reply body. */
		String handle(Map<String, String> params) throws Exception;
	}

	/** A refused request: answered as error(code, message). */
	static class Refusal extends Exception {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** phone -> last code sent (codes are printed instead of sent). */
	public final Map<String, String> smsCodes = new HashMap<String, String>();

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	private StandInServer(HttpServer http) {
		this.http = http;
	}

	/** Binds 127.0.0.1 (port 0 = a free port), registers every area's paths and starts. */
	public static StandInServer start(int port) {
		try {
			final StandInServer s = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
			AccountPaths.register(s);
			PayPaths.register(s);
			FramePaths.register(s);
			SplusPaths.register(s);
			ChannelSdkPaths.register(s);
			s.http.createContext("/", ex -> s.serve(ex));
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Registers a route for an exact path, e.g. "/Member/login/". */
	public void on(String path, Route route) {
		routes.put(path, route);
	}

	public static String ok(JSONObject data) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", 1000).put("msg", "ok").put("data", data == null ? new JSONObject() : data);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o.toString();
	}

	public static String error(int code, String msg) {
		JSONObject o = new JSONObject();
		try {
			o.put("code", code).put("msg", msg).put("data", new JSONObject());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o.toString();
	}

	/** Refuses a request whose sign is not the one MEUtils.genSign gives for its other fields and the key. */
	static void checkSign(Map<String, String> params, String key) throws Refusal {
		StringBuilder sb = new StringBuilder();
		for (String k : new TreeMap<String, String>(params).keySet()) {
			if (!k.equals("sign")) {
				sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(params.get(k));
			}
		}
		if (!md5(sb.append(key).toString()).equals(params.get("sign"))) {
			throw new Refusal(1001, "签名错误");
		}
	}

	static String md5(String s) {
		return MEUtils.md5(s);
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String reply;
		Route route = routes.get(ex.getRequestURI().getPath());
		if (route == null) {
			status = 404;
			reply = error(404, "not found: " + ex.getRequestURI().getPath());
		} else {
			try {
				Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
				params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
				reply = route.handle(params);
			} catch (Refusal e) {
				reply = error(e.code, e.getMessage());
			} catch (Exception e) {
				reply = error(-1, String.valueOf(e.getMessage()));
			}
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type",
				(reply.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Map<String, String> parse(String s) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}
}
