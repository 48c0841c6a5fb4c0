package com.landano.distributedserver.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpMethodParamUtilTest {
	private LoopbackServer server;
	private HttpClient httpClient;
	private HttpMethodParamUtil util;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer();
		httpClient = server.client();
		util = new HttpMethodParamUtil("http", "example.test", "UTF-8");
		util.setDefaultParams("User-Agent", "test-agent");
	}

	@After
	public void tearDown() {
		// Stops the server so that its port is freed between tests.
		server.stop();
	}

	private String received(String name) {
		// getFirst gives the first value sent under that header name, or null when the request had
		// none.
		return server.requestHeaders.getFirst(name);
	}

	private static ArrayList<NameValuePair> pairs(String name, String value) {
		ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new NameValuePair(name, value));
		// Every list gets a second pair id=7, so each encoded body ends with &id=7.
		nameValuePairList.add(new NameValuePair("id", "7"));
		return nameValuePairList;
	}

	@Test
	public void getAnswerIsReadInTheSetCharset() throws Exception {
		util.setCharsSet("Shift_JIS");
		// The answer is Shift_JIS bytes ending in CRLF, so a match proves two things: decoding
		// used the set charset, and the line end came back unchanged.
		server.answer = "<p>\u65e5\u672c</p>\r\n".getBytes("Shift_JIS");
		GetMethod first = util.createGetMethodAndExcute(httpClient, "/page?q=1");
		assertEquals("GET", server.method);
		assertEquals("test-agent", received("User-Agent"));
		assertNull(received("Referer"));
		assertEquals("<p>\u65e5\u672c</p>\r\n", util.getResponseAsString(first));

		GetMethod second = util.createGetMethodAndExcute(httpClient, "/page");
		// The query string of the previous GET is kept in the Referer.
		assertEquals("http://example.test/page?q=1", received("Referer"));
		assertEquals("\u65e5\u672c", util.getResponseAsDoc(second).select("p").text());

		server.answer = "{\"name\":\"\u65e5\u672c\"}".getBytes("Shift_JIS");
		GetMethod third = util.createGetMethodAndExcute(httpClient, "/data");
		assertEquals("\u65e5\u672c", util.getResponseAsJSON(third).get("name"));
	}

	@Test
	public void httpsUrlIsItsOwnReferer() {
		// Only creates the method without executing it; the absolute https URL is then used as the
		// Referer as it stands, not prefixed with the util's scheme and host.
		util.createGetMethod("https://secure.test/login");
		PostMethod postMethod = util.createPostMethod("/next");
		assertEquals("https://secure.test/login", postMethod.getRequestHeader("Referer").getValue());
	}

	@Test
	public void formPostIsUrlEncodedInTheSetCharset() throws Exception {
		// The client executes this method directly, yet the util still recorded its path, which
		// becomes the Referer of the next POST.
		httpClient.executeMethod(util.createPostMethod("/form"));
		assertEquals("POST", server.method);
		assertEquals("no-cache", received("Cache-Control"));

		util.setCharsSet("Shift_JIS");
		util.createPostMethodAndExcute(httpClient, "/save", pairs("name", "\u65e5 x"));
		// A URL-encoded body is pure ASCII, so decoding it as US-ASCII is exact.
		String body = new String(server.requestBody, "US-ASCII");
		// URLEncoder with Shift_JIS gives the expected percent-escaped bytes, and the space
		// becomes a plus sign.
		assertEquals("name=" + URLEncoder.encode("\u65e5 x", "Shift_JIS") + "&id=7", body);
		assertEquals("application/x-www-form-urlencoded; charset=Shift_JIS", received("Content-Type"));
		// Because the body is ASCII, its character count equals its byte count, which is what
		// Content-Length states.
		assertEquals(body.length() + "", received("Content-Length"));
		assertEquals("http://example.test/form", received("Referer"));
	}

	@Test
	public void jsonPostAsksForJSONAndReadsIt() throws Exception {
		// A default Accept is set first, to show that JSON posts replace it rather than add a
		// second value.
		util.setDefaultParams("Accept", "text/html");
		server.answer = "{\"ok\":true}".getBytes("UTF-8");
		PostMethod plain = util.createJSONRequestPostMethodAndExcute(httpClient, "/api");
		assertEquals("POST", server.method);
		// The list form, with exactly one entry, proves that a single Accept value was sent.
		assertEquals("[application/json;]", server.requestHeaders.get("Accept").toString());
		assertEquals("XMLHttpRequest", received("X-Requested-With"));
		assertEquals(Boolean.TRUE, util.getResponseAsJSON(plain).get("ok"));

		PostMethod withPairs = util.createJSONRequestPostMethodAndExcute(httpClient, "/api/save", pairs("name", "a"));
		// The pairs are form-encoded even though the post asks for JSON.
		assertEquals("name=a&id=7", new String(server.requestBody, "US-ASCII"));
		assertEquals("[application/json;]", server.requestHeaders.get("Accept").toString());
		assertEquals("XMLHttpRequest", received("X-Requested-With"));
		assertEquals("http://example.test/api", received("Referer"));
		assertEquals(Boolean.TRUE, util.getResponseAsJSON(withPairs).get("ok"));
	}

	@Test
	public void multipartPostSendsItsParts() throws Exception {
		ArrayList<Part> multiPartList = new ArrayList<Part>();
		multiPartList.add(new StringPart("title", "hello"));
		util.createMultiPartRequestPostMethodAndExcute(httpClient, "/upload", multiPartList);
		String contentType = received("Content-Type");
		assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
		String body = new String(server.requestBody, "US-ASCII");
		// The body must open with two hyphens and the boundary named in Content-Type, as
		// multipart/form-data requires.
		assertTrue(body, body.startsWith("--" + contentType.substring(contentType.indexOf('=') + 1)));
		assertTrue(body, body.contains("name=\"title\"") && body.contains("\r\n\r\nhello\r\n"));
		// requestBody.length is a byte count, so it must equal the sent Content-Length.
		assertEquals(server.requestBody.length + "", received("Content-Length"));
	}
}
