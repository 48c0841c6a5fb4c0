package com.landano.distributedserver.common.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

/**
 * A server on the loopback address for the tests: it keeps the last request that it got and
 * answers with the body and cookies that a test gives it.
 */
class LoopbackServer {
	volatile String method;
	volatile Headers requestHeaders;
	volatile byte[] requestBody;
	byte[] answer = "ok".getBytes();
	ArrayList<String> cookies = new ArrayList<String>();
	private HttpServer server;

	LoopbackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			requestHeaders = exchange.getRequestHeaders();
			requestBody = exchange.getRequestBody().readAllBytes();
			for (String cookie : cookies) {
				exchange.getResponseHeaders().add("Set-Cookie", cookie);
			}
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	/**
	 * A client whose host configuration points at this server, so requests carry paths only.
	 */
	HttpClient client() {
		HttpClient httpClient = new HttpClient();
		httpClient.getHostConfiguration().setHost("127.0.0.1", server.getAddress().getPort());
		return httpClient;
	}

	void stop() {
		server.stop(0);
	}
}
