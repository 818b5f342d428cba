package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pay SDK's server, which can't be had here: a small HTTP server on this
 * machine's loopback address. /standalone/makeOrder stores the posted order and answers its id;
 * /standalone/cardRecharge answers unpaid for a known order, unless a test's own call of
 * NextPayment.succeed("card") made it pay, and 404 for an unknown one.
 */
public class SdkServer {
	private final HttpServer server;
	private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

	public SdkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/standalone/makeOrder", new Handler() {
			@Override
			JSONObject answer(JSONObject body) throws JSONException {
				orders.put(body.getString("orderId"), body);
				return new JSONObject().put("orderId", body.getString("orderId"));
			}
		});
		server.createContext("/standalone/cardRecharge", new Handler() {
			@Override
			JSONObject answer(JSONObject body) throws JSONException {
				String orderId = body.getString("orderId");
				if (!orders.containsKey(orderId)) {
					return null;
				}
				return new JSONObject().put("orderId", orderId).put("paid", NextPayment.take("card"));
			}
		});
		server.start();
	}

	/** Scheme, host and port, as DKSingleSDKSettings.SERVER_URL takes them. */
	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/** The orders stored so far, by order id. */
	public Map<String, JSONObject> getOrders() {
		return orders;
	}

	public void stop() {
		server.stop(0);
	}

	private abstract static class Handler implements HttpHandler {
		/** The answer to a posted JSON body, or null for an unknown order. */
		abstract JSONObject answer(JSONObject body) throws JSONException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			int status = 200;
			String reply;
			try {
				JSONObject answer = answer(new JSONObject(read(exchange.getRequestBody())));
				if (answer == null) {
					status = 404;
					reply = "{\"error\":\"unknown order\"}";
				} else {
					reply = answer.toString();
				}
			} catch (JSONException e) {
				status = 400;
				reply = "{\"error\":\"bad request\"}";
			}
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}

		private static String read(InputStream in) throws IOException {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		}
	}
}
