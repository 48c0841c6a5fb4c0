// One short example of the library, against the web service at HOST:PORT (the stand-in in stubs/).
// Run: java -cp "target/classes:target/dependency/*" example/Example.java 127.0.0.1:PORT

import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.simple.JSONObject;
import org.jsoup.nodes.Element;

import com.landano.distributedserver.common.utils.ContentUtil;
import com.landano.distributedserver.common.utils.HttpMethodParamUtil;
import com.landano.distributedserver.common.utils.ParamUtil;
import com.landano.distributedserver.model.MediaContent;
import com.landano.distributedserver.model.MediaInfo;

/**
 * Needs the address as its only argument in host:port form, and each request below goes to that
 * address.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Splitting on the colon puts the host at index 0 and the port at index 1, so an argument
		// without a port throws ArrayIndexOutOfBoundsException.
		String[] hostAndPort = args[0].split(":");
		HttpClient httpClient = new HttpClient();
		httpClient.getHostConfiguration().setHost(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
		// The util gets the same host:port string, which together with the scheme forms the
		// Referer of later requests; the POST below prints that Referer back.
		HttpMethodParamUtil util = new HttpMethodParamUtil("http", args[0], "UTF-8");
		util.setDefaultParams("User-Agent", "common-utils-example");

		GetMethod getMethod = util.createGetMethodAndExcute(httpClient, "/form?step=1");
		System.out.println("GET answer: " + util.getResponseAsJSON(getMethod));
		// Prints the Set-Cookie values of the answer as name=value pairs, without attributes such
		// as Path.
		System.out.println("Cookie:" + ParamUtil.getCookie(getMethod));

		Element form = ParamUtil.parseToHtml("<form><input type=\"text\" name=\"title\" value=\"hello\">"
				+ "<input type=\"hidden\" name=\"token\" value=\"abc\"></form>").select("form").first();
		// Both inputs, the text one and the hidden one, become name=value pairs for the POST body.
		ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(ParamUtil.convertInputTagToNameValuePairMap(form).values());
		PostMethod postMethod = util.createPostMethodAndExcute(httpClient, "/save", nameValuePairList);
		JSONObject seen = util.getResponseAsJSON(postMethod);
		System.out.println("POST body seen: " + seen.get("body"));
		System.out.println("POST Referer seen: " + ((JSONObject) seen.get("headers")).get("Referer"));

		MediaContent mediaContent = new MediaContent();
		mediaContent.setContentTitle("Today on %%%%\u5a92\u4f53\u540d%%%%");
		mediaContent.setContentBody("");
		mediaContent.setOptionContentList(new ArrayList<String>());
		MediaInfo mediaInfo = new MediaInfo();
		mediaInfo.setMediaName("Example TV");
		// The %%%%-wrapped placeholder in the title is expected to be replaced with the media
		// name, as ContentUtilTest checks.
		System.out.println("Title: " + ContentUtil.reservedWordChange(mediaContent, mediaInfo).getContentTitle());
	}
}
