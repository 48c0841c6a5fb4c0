// A stand-in for the remote web service that the library's requests go to. It answers every
// request with 200 and a JSON object of what it received (method, path with query, headers,
// body), and sets a cookie that counts the requests it has served.
// Run: java -cp "target/dependency/*" stubs/EchoServer.java PORT (listens on 127.0.0.1 only)

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpServer;

public class EchoServer {
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws IOException {
		AtomicInteger served = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			JSONObject echo = new JSONObject();
			echo.put("method", exchange.getRequestMethod());
			echo.put("path", exchange.getRequestURI().toString());
			echo.put("headers", new JSONObject(exchange.getRequestHeaders()));
			echo.put("body", new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] answer = echo.toJSONString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.getResponseHeaders().set("Set-Cookie", "served=" + served.incrementAndGet() + "; Path=/");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.out.println("EchoServer listening on 127.0.0.1:" + args[0]);
	}
}
