// Stand-in for the billing server billing.example, which can't be had here. It answers the two
// calls the app makes from the query it gets, one JSON line each, and never reports anything paid.
// It listens on 127.0.0.1 at the port of the JVM setting http.proxyPort; with http.proxyHost set to
// 127.0.0.1, the app's http://billing.example/... requests reach it unchanged.
package billing.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingServer {
	static final String API = "/billing/gf_api/phone/";

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 8080)), 0);
		server.createContext(API + "mUrl.aspx", exchange -> {
			Map<String, String> q = query(exchange);
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("authCode", Integer.toHexString((q.get("userid") + q.get("product")).hashCode()));
			answer.put("tradeType", q.get("product"));
			answer.put("hash", Integer.toHexString(exchange.getRequestURI().getRawQuery().hashCode()));
			answer.put("facMemId", q.get("userid"));
			answer.put("facId", q.get("faceextra"));
			answer.put("url", "http://billing.example" + API + "onlinePoint.aspx");
			reply(exchange, answer);
		});
		server.createContext(API + "GetServiceListSv.aspx", exchange -> {
			Map<String, String> q = query(exchange);
			List<Object> table = new ArrayList<Object>();
			String[] factories = { "CreditCard", "ATM", "Telecom" };
			for (int i = 0; i < factories.length; i++) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("Price", q.get("price"));
				row.put("FactoryName", factories[i]);
				row.put("StoreProductServiceId", q.get("game") + (i + 1) + q.get("price"));
				table.add(new JSONObject(row));
			}
			reply(exchange, Collections.singletonMap("Table", new JSONArray(table)));
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return q;
	}

	private static void reply(HttpExchange exchange, Map<String, ?> answer) throws IOException {
		byte[] body = (new JSONObject(answer) + "\n").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
