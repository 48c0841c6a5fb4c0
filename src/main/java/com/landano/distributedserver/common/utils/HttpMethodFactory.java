/*
 * Builds commons-httpclient GET and POST methods carrying a fixed Host header, shared default
 * headers and a Referer chained from the previous request. Each create call records protocol +
 * host + url as the referer for the next call, so the order in which methods are created decides
 * which Referer each one sends. Nothing is executed here.
 */
package com.landano.distributedserver.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpMethodFactory {
	/**
	 * Entries are sent as request headers, not as query or body parameters.
	 */
	private Map<String, String> defaultParams;
	private String referer = null;
	private String protocol = "http://";
	private String host = "";

	public HttpMethodFactory(String host) {
		this.host = host;
		defaultParams = new HashMap<String, String>();
	}

	public void setHost(String host){
		this.host = host;
	}

	public void setDefaultParams(String paramName,String paramValue){
		defaultParams.put(paramName, paramValue);
	}

	public GetMethod createGetMethod(String url) {
		GetMethod getMethod = new GetMethod(url);
		// Defaults are applied after Host, and setRequestHeader replaces a same-named header, so a
		// "Host" default entry would win.
		getMethod.setRequestHeader("Host", host);
		Iterator<String> keys = defaultParams.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = defaultParams.get(key);
			getMethod.setRequestHeader(key, value);
		}
		if (referer != null) {
			getMethod.setRequestHeader("Referer", referer);
		}

		referer = protocol + host + url;

		return getMethod;
	}

	public PostMethod createPostMethod(String url) {
		PostMethod postMethod = new PostMethod(url);
		postMethod.setRequestHeader("Host", host);
		postMethod.setRequestHeader("Cache-Control", "no-cache");
		Iterator<String> keys = defaultParams.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = defaultParams.get(key);
			postMethod.setRequestHeader(key, value);
		}
		if (referer != null) {
			postMethod.setRequestHeader("Referer", referer);
		}

		referer = protocol + host + url;

		return postMethod;
	}

	public PostMethod createPostMethodForJSON(String url) {
		PostMethod postMethod = new PostMethod(url);
		postMethod.setRequestHeader("Host", host);
		Iterator<String> keys = defaultParams.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			// An Accept default is skipped so that the JSON Accept set below is the only one sent.
			if (!key.equals("Accept")) {
				String value = defaultParams.get(key);
				postMethod.setRequestHeader(key, value);
			}
		}
		postMethod.setRequestHeader("Accept", "application/json;");
		postMethod.setRequestHeader("X-Requested-With", "XMLHttpRequest");
		if (referer != null) {
			postMethod.setRequestHeader("Referer", referer);
		}

		referer = protocol + host + url;

		return postMethod;
	}
}
