/*
 * Replacement for the app's backend, which can't be had here: the API at http://203.0.113.10:200/api/
 * and the media under http://203.0.113.20/jeefw/api/public/media/ (and 203.0.113.70). It listens on
 * 127.0.0.1 at a free port; the app reaches it as its HTTP proxy, so requests arrive with the whole
 * URL and are matched on the path only, whatever the host. State is in memory (Store), seeded from
 * stubs/backend/seed.json. Parameters are read from the query string, a form or JSON body, or a
 * multipart upload.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	static final String MEDIA_PATH = "/jeefw/api/public/media/";
	static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
	final Store store;
	final HttpServer http;

	BackendServer(Store store, HttpServer http) {
		this.store = store;
		this.http = http;
	}

	/**
	 * Loads stubs/backend/seed.json (relative to the working dir) and starts on 127.0.0.1 at the port
	 * the app's proxy setting names (http.proxyPort), or at a free port when none is set.
	 */
	public static BackendServer start() {
		try {
			BackendServer b = new BackendServer(new Store(Paths.get("stubs/backend/seed.json")),
					HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
							Integer.getInteger("http.proxyPort", 0)), 0));
			b.http.createContext("/", b::handle);
			b.http.start();
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last verification code sent to this phone (registration or reset), or null. */
	public String code(String phone) {
		synchronized (store) {
			return store.codes.get(phone);
		}
	}

	public static void main(String[] args) {
		System.out.println("BackendServer listening on 127.0.0.1:" + start().port());
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
			byte[] body = ex.getRequestBody().readAllBytes(), out;
			int status = 200;
			synchronized (store) {
				if (path.startsWith(MEDIA_PATH)) { // <id> or <id>/1/<width>/<height>: the stored bytes either way
					String id = path.substring(MEDIA_PATH.length()).split("/")[0];
					out = store.media.get(id);
					type = Store.contentType(id);
				} else if (path.startsWith("/api/")) {
					Map<String, byte[]> files = new TreeMap<>();
					JsonObject r;
					try {
						r = store.call(path.substring(5), params(ex, body, files), files, ex.getRequestHeaders().getFirst("x-auth-token"));
					} catch (RuntimeException e) {
						e.printStackTrace();
						r = Store.fail("请求参数错误");
					}
					out = r == null ? null : r.toString().getBytes(StandardCharsets.UTF_8);
				} else {
					out = null;
				}
				if (out == null) {
					status = 404;
					type = "application/json; charset=utf-8";
					out = Store.fail("接口不存在").toString().getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	/** Query string plus the body: multipart (files go to files as "field\nfilename", sorted by field), JSON or form. */
	static Map<String, String> params(HttpExchange ex, byte[] body, Map<String, byte[]> files) {
		Map<String, String> q = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), q);
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (ct.contains("multipart/")) {
			String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher n = NAME.matcher(part), f = FILE.matcher(part);
				if (h < 0 || !n.find() || n.start() > h) continue;
				String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				if (f.find() && f.start() < h) files.put(n.group(1) + "\n" + f.group(1), bytes);
				else q.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		} else if (ct.contains("json")) {
			for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet())
				if (!e.getValue().isJsonNull())
					q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		} else {
			form(text, q);
		}
		return q;
	}

	static void form(String s, Map<String, String> q) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			q.putIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), decode(i < 0 ? "" : kv.substring(i + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
