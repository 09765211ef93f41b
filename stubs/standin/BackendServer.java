// Stand-in for the app's backend server, which can't be had here (see the README's "Stand-ins
// (stubs/)"): a small HTTP server that answers every path the app calls, whatever host the app's
// code names (the app sends any address here with its path kept). It reads form-encoded POST
// bodies, the query of a GET and multipart uploads, does the work in the route classes of each part
// (AccountRoutes, TripRoutes, OrderRoutes, WalletRoutes) on the state in Store, and replies JSON in
// UTF-8, plain text, or the bytes of an image.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	private static final String JSON = "application/json; charset=UTF-8";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** The paths of one part of the app. */
	interface Routes {
		/** The reply to a call of this part's word, or null when the word is not this part's. */
		Object answer(String word, Call call) throws Exception;
	}

	/** A file part of a multipart upload. */
	static class Upload {
		final String filename;
		final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	/** What a request sent: its text fields, its files and the host it named. */
	static class Call {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Upload> files = new HashMap<String, Upload>();
		String host;

		/** The field trimmed, "" when it was not sent. */
		String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value.trim();
		}

		/** The field as a whole number, -1 when it is missing or not a number. */
		int number(String key) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return -1;
			}
		}
	}

	/** Milliseconds each call waits before it is read and answered, as over a slow network; 0 at first. */
	public volatile long latency;
	private final HttpServer http;
	private final ExecutorService workers;
	private final Store store;
	private final OrderRoutes orders;
	private final Routes[] routes;

	private BackendServer(int port) throws IOException {
		store = new Store();
		orders = new OrderRoutes(store);
		routes = new Routes[] { new AccountRoutes(store), new TripRoutes(store), orders, new WalletRoutes(store) };
		http = HttpServer.create(new InetSocketAddress(port), 0);
		workers = Executors.newCachedThreadPool();
		http.setExecutor(workers);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
	}

	/** Starts the server on the port args[0] and prints its address. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("usage: standin.BackendServer <port>");
			return;
		}
		BackendServer server = start(Integer.parseInt(args[0]));
		System.out.println("stand-in backend server at http://127.0.0.1:" + server.port()
				+ " (run the app with -Dpassenger.server=http://127.0.0.1:" + server.port() + ")");
	}

	/** Starts a server on the port (0: any free port) and returns it running. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
	}

	/** The last SMS code sent to the phone, as the SMS gateway would deliver it; null if none. */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.smsCodes.get(phone);
		}
	}

	/**
	 * The driver's answer to the refund asked for the order (status 7), as the driver's side would
	 * give it: agreed (status 8, the amount back to the balance) or refused (status 9). False when
	 * the order has no refund waiting.
	 */
	public boolean answerRefund(String orderid, boolean agree) {
		synchronized (store) {
			return orders.answerRefund(orderid, agree);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = JSON;
		byte[] body;
		String path = exchange.getRequestURI().getPath();
		try {
			Thread.sleep(latency);
			Call call = read(exchange);
			Object reply;
			synchronized (store) {
				reply = route(path, call);
			}
			if (reply == null) {
				status = 404;
				body = GSON.toJson(Store.reply(0, "没有这个地址：" + path)).getBytes("UTF-8");
			} else if (reply instanceof byte[]) {
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
				body = (byte[]) reply;
			} else if (reply instanceof String) {
				type = "text/plain; charset=UTF-8";
				body = ((String) reply).getBytes("UTF-8");
			} else {
				body = GSON.toJson(reply).getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = GSON.toJson(Store.reply(0, "服务器出错")).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** /client/<word> goes to the route classes, other paths too (the bank-card lookup), then to the files. */
	private Object route(String path, Call call) throws Exception {
		String word = path.startsWith("/client/") ? path.substring(8) : path.substring(1);
		for (Routes part : routes) {
			Object reply = part.answer(word, call);
			if (reply != null) {
				return reply;
			}
		}
		return store.file(path.substring(1));
	}

	private Call read(HttpExchange exchange) throws IOException {
		Call call = new Call();
		call.host = exchange.getRequestHeaders().getFirst("Host");
		if (call.host == null) {
			call.host = "127.0.0.1:" + port();
		}
		form(exchange.getRequestURI().getRawQuery(), call);
		byte[] body = Store.bytes(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (boundary.find()) {
				multipart(body, boundary.group(1), call);
			}
		} else if (body.length > 0) {
			form(new String(body, "UTF-8"), call);
		}
		return call;
	}

	private static void form(String text, Call call) throws IOException {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				call.params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private static void multipart(byte[] body, String boundary, Call call) throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] headEnd = "\r\n\r\n".getBytes("ISO-8859-1");
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int next = indexOf(body, delimiter, start);
			int dataStart = indexOf(body, headEnd, start);
			if (next < 0 || dataStart < 0 || dataStart > next) {
				break;
			}
			String head = new String(body, start, dataStart - start, "UTF-8");
			// the part's data ends with the CRLF before the next delimiter
			byte[] data = Arrays.copyOfRange(body, dataStart + 4, Math.max(dataStart + 4, next - 2));
			Matcher name = NAME.matcher(head);
			Matcher filename = FILENAME.matcher(head);
			if (name.find()) {
				if (!filename.find()) {
					call.params.put(name.group(1), new String(data, "UTF-8"));
				} else if (data.length > 0) {
					call.files.put(name.group(1), new Upload(filename.group(1), data));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
