/*
 * Drives one HttpMethodFactory through a sequence of methods and checks only the request headers
 * it sets. Host comes from the factory, setDefaultParams adds defaults, and Referer is built from
 * the previous method's path. JSON posts get a fixed Accept and an X-Requested-With header. The
 * order of calls matters, since each Referer assertion depends on the method created just before
 * it.
 */
package com.landano.distributedserver.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.junit.Test;

public class HttpMethodFactoryTest {
	/**
	 * Returns null when the header is absent, so that assertNull can check it.
	 */
	private static String header(HttpMethodBase method, String name) {
		return method.getRequestHeader(name) == null ? null : method.getRequestHeader(name).getValue();
	}

	@Test
	public void methodsCarryHostDefaultsAndRefererChain() {
		HttpMethodFactory factory = new HttpMethodFactory("example.test");
		PostMethod firstJsonMethod = factory.createPostMethodForJSON("/start");
		assertEquals("example.test", header(firstJsonMethod, "Host"));
		// The first method has no earlier path, so it gets no Referer.
		assertNull(header(firstJsonMethod, "Referer"));
		assertEquals("application/json;", header(firstJsonMethod, "Accept"));
		assertEquals("XMLHttpRequest", header(firstJsonMethod, "X-Requested-With"));

		factory.setDefaultParams("User-Agent", "test-agent");

		GetMethod getMethod = factory.createGetMethod("/list");
		assertEquals("example.test", header(getMethod, "Host"));
		assertEquals("test-agent", header(getMethod, "User-Agent"));
		assertEquals("http://example.test/start", header(getMethod, "Referer"));

		PostMethod postMethod = factory.createPostMethod("/save");
		assertEquals("no-cache", header(postMethod, "Cache-Control"));
		assertEquals("test-agent", header(postMethod, "User-Agent"));
		assertEquals("http://example.test/list", header(postMethod, "Referer"));

		factory.setHost("other.test");
		factory.setDefaultParams("Accept", "text/html");
		PostMethod jsonMethod = factory.createPostMethodForJSON("/api");
		assertEquals("other.test", header(jsonMethod, "Host"));
		// The default Accept set just before is overridden by the JSON method's own Accept.
		assertEquals("application/json;", header(jsonMethod, "Accept"));
		assertEquals("XMLHttpRequest", header(jsonMethod, "X-Requested-With"));
		// Changing the host does not rewrite the stored Referer, which still carries the old host.
		assertEquals("http://example.test/save", header(jsonMethod, "Referer"));
	}
}
