/*
 * Builds commons-httpclient GET, form POST, JSON-expecting POST and multipart POST methods, and
 * can optionally execute them and decode their responses. Each builder copies defaultParams in as
 * headers, adds a Referer taken from the previous build, then records the current URL as the next
 * referer. Relative URLs are prefixed with the protocol and host, while absolute ones are stored
 * as they are. The response readers decode the body with charSet through MyNetworkApi.getResponse
 * and return a Jsoup Document, a JSONObject or a String. On error they print the stack trace and
 * return null.
 */
package com.landano.distributedserver.common.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HttpMethodParamUtil {
	private Map<String, String> defaultParams;
	/**
	 * Holds the absolute URL of the last request built. It is null until the first build, so the
	 * first request sends no Referer.
	 */
	private String referer = null;
	private String prefix;
	private String host;
	/**
	 * Used both for the form Content-Type charset and for decoding responses; setCharsSet changes
	 * both for later calls.
	 */
	private String charSet;
	
	public HttpMethodParamUtil(String protocol,String host,String charSet){
		this.prefix = protocol + "://";
		this.host = host;
		this.charSet = charSet;
		defaultParams = new HashMap<String, String>();
	}
	
	public void setDefaultParams(String paramName,String paramValue){
		defaultParams.put(paramName, paramValue);
	}
	
	/**
	 * The referer advances while the method is built, so it has already moved on even if
	 * executeMethod throws.
	 */
	public GetMethod createGetMethodAndExcute(HttpClient httpClient ,String url) throws HttpException, IOException{
		GetMethod getMethod = createGetMethod(url);
		httpClient.executeMethod(getMethod);
		return getMethod; 
	}
	
	public GetMethod createGetMethod(String url) {
		GetMethod getMethod = new GetMethod(url);
		Iterator<String> keys = defaultParams.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = defaultParams.get(key);
			// Default entries become request headers, and setRequestHeader replaces an existing
			// header of the same name.
			getMethod.setRequestHeader(key, value);
		}
		if (referer != null) {
			getMethod.setRequestHeader("Referer", referer);
		}
		if(!url.startsWith("https://") && !url.startsWith("http://")){
			referer = prefix + this.host + url;
		}else{
			referer = url;
		}
		return getMethod;
	}
	
	public PostMethod createPostMethod(String url) {
		PostMethod postMethod = new PostMethod(url);
		// Cache-Control is set before the defaults, so a default with the same name overrides it.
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
		if(!url.startsWith("https://") && !url.startsWith("http://")){
			referer = this.prefix + this.host + url;
		}else{
			referer = url;
		}
		return postMethod;
	}
	
	public void setCharsSet(String charsSet){
		this.charSet = charsSet;
	}
	
	public PostMethod createPostMethod(String url, ArrayList<NameValuePair> nameValuePairList) {
		NameValuePair[] pairs = new NameValuePair[nameValuePairList.size()];
		nameValuePairList.toArray(pairs);
		PostMethod postMethod = new PostMethod(url);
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

		// Content-Type and the body are set after the defaults, so they override any default
		// Content-Type.
		postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + charSet);
		postMethod.setRequestBody(pairs);
		// The length is read from the entity that setRequestBody has just built, so this call must
		// follow it.
		postMethod.setRequestHeader("Content-Length", postMethod.getRequestEntity().getContentLength() + "");

		if(!url.startsWith("https://") && !url.startsWith("http://")){
			referer = this.prefix + this.host + url;
		}else{
			referer = url;
		}
		return postMethod;
	}
	
	public PostMethod createPostMethodAndExcute(HttpClient httpClient,String url, ArrayList<NameValuePair> nameValuePairList) throws HttpException, IOException{
		PostMethod postMethod = createPostMethod(url,nameValuePairList);
		httpClient.executeMethod(postMethod);
		return postMethod;
	}
	
	public PostMethod createJSONRequestPostMethodAndExcute(HttpClient httpClient,String url) throws HttpException, IOException{
		PostMethod postMethod = createJSONRequestPostMethod(url);
		httpClient.executeMethod(postMethod);
		return postMethod;
	}
	
	public PostMethod createJSONRequestPostMethod(String url) {
		PostMethod postMethod = new PostMethod(url);
		postMethod.setRequestHeader("Cache-Control", "no-cache");
		Iterator<String> keys = defaultParams.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = defaultParams.get(key);
			postMethod.setRequestHeader(key, value);
		}
		// Removes any Accept header copied from the defaults, so only the JSON Accept remains.
		postMethod.removeRequestHeader("Accept");
		postMethod.setRequestHeader("Accept", "application/json;");
		postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + charSet);
		postMethod.setRequestHeader("X-Requested-With", "XMLHttpRequest");
		if (referer != null) {
			postMethod.setRequestHeader("Referer", referer);
		}
		if(!url.startsWith("https://") && !url.startsWith("http://")){
			referer = this.prefix + this.host + url;
		}else{
			referer = url;
		}
		return postMethod;
	}
	
	public PostMethod createJSONRequestPostMethod(String url, ArrayList<NameValuePair> nameValuePairList) {
		NameValuePair[] pairs = new NameValuePair[nameValuePairList.size()];
		nameValuePairList.toArray(pairs);
		PostMethod postMethod = new PostMethod(url);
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

		// As in the variant without pairs, the JSON headers are set after the defaults so they
		// take precedence.
		postMethod.removeRequestHeader("Accept");
		postMethod.setRequestHeader("Accept", "application/json;");
		postMethod.setRequestHeader("X-Requested-With", "XMLHttpRequest");
		postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + charSet);
		postMethod.setRequestBody(pairs);
		postMethod.setRequestHeader("Content-Length", postMethod.getRequestEntity().getContentLength() + "");

		if (referer != null) {
			postMethod.setRequestHeader("Referer", referer);
		}
		if(!url.startsWith("https://") && !url.startsWith("http://")){
			referer = this.prefix + this.host + url;
		}else{
			referer = url;
		}
		return postMethod;
	}
	
	public PostMethod createJSONRequestPostMethodAndExcute(HttpClient httpClient,String url, ArrayList<NameValuePair> nameValuePairList) throws HttpException, IOException{
		PostMethod postMethod = createJSONRequestPostMethod(url,nameValuePairList);
		httpClient.executeMethod(postMethod);
		return postMethod;
	}
	
	public Document getResponseAsDoc(HttpMethodBase httpMethodBase){
		Document doc = null;
		String res;
		try {
			// Decodes the response body with charSet and passes the text to Jsoup; doc stays null
			// if reading fails.
			res = MyNetworkApi.getResponse(httpMethodBase.getResponseBodyAsStream(), this.charSet);
			doc = Jsoup.parse(res);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return doc;
	}
	
	public JSONObject getResponseAsJSON(HttpMethodBase httpMethodBase){
		JSONParser parser = new JSONParser();
		JSONObject jsonObject = null;
		String res;
		try {
			res = MyNetworkApi.getResponse(httpMethodBase.getResponseBodyAsStream(), this.charSet);
			// Only a top-level JSON object is expected; an array response throws
			// ClassCastException, which is not caught here.
			jsonObject = (JSONObject)parser.parse(res);  
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return jsonObject ;
	}
	
	public PostMethod createMultiPartRequestPostMethod(String url, ArrayList<Part> multiPartList) {
		Part[] parts = new Part[multiPartList.size()];
		multiPartList.toArray(parts);
		PostMethod postMethod = new PostMethod(url);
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

		// The multipart boundary comes from the entity, so Content-Type is read from it rather
		// than written by hand.
		MultipartRequestEntity entity = new MultipartRequestEntity(parts, postMethod.getParams());
		postMethod.setRequestHeader("Content-Type", entity.getContentType());
		postMethod.setRequestEntity(entity);
		// The length is taken from the multipart entity after it is attached, covering every part
		// and its boundaries.
		postMethod.setRequestHeader("Content-Length", postMethod.getRequestEntity().getContentLength() + "");

		if(!url.startsWith("https://") && !url.startsWith("http://")){
			referer = this.prefix + this.host + url;
		}else{
			referer = url;
		}

		return postMethod;
	}
	/**
	 * Builds through createMultiPartRequestPostMethod, so the headers and referer update exactly
	 * as for a build without execution.
	 */
	public PostMethod createMultiPartRequestPostMethodAndExcute(HttpClient httpClient,String url, ArrayList<Part> multiPartList) throws HttpException, IOException{
		PostMethod postMethod = createMultiPartRequestPostMethod(url,multiPartList);
		httpClient.executeMethod(postMethod);
		return postMethod;
	}
	
	public String getResponseAsString(HttpMethodBase httpMethodBase){
		String res = null;
		try {
			// Returns null when reading the body throws IOException.
			res = MyNetworkApi.getResponse(httpMethodBase.getResponseBodyAsStream(), this.charSet);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
}
