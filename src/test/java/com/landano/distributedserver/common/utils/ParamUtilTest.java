/*
 * Exercises the static helpers of ParamUtil. It turns an HTML form into request parameters and
 * multipart parts, reads single field values, builds date lists and date and time strings, and
 * tests a time window. It also covers mapping extensions to content types, collecting cookies from
 * a LoopbackServer answer, random picks, removing duplicates, trimming, URL encoding, JSON
 * parsing, and printing and exporting parameter lists. Clock-based tests compare against values
 * read from the same clock around the call.
 */
package com.landano.distributedserver.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.jsoup.nodes.Element;
import org.junit.Test;

public class ParamUtilTest {
	/**
	 * Mixes every field kind that the converters treat differently: an input without a type, a
	 * text input, a hidden input, two radios with the second checked, a select with a selected
	 * option and one without, a textarea, and three checkboxes of which x and z are checked.
	 */
	private static final String FORM = "<form>"
			+ "<input name=\"plain\" value=\"p\">"
			+ "<input type=\"text\" name=\"title\" value=\"t\">"
			+ "<input type=\"hidden\" name=\"token\" value=\"h\">"
			+ "<input type=\"radio\" name=\"kind\" value=\"a\"><input type=\"radio\" name=\"kind\" value=\"b\" checked>"
			+ "<select name=\"size\"><option value=\"s\">S</option><option value=\"m\" selected>M</option></select>"
			+ "<select name=\"color\"><option value=\"red\">Red</option><option value=\"blue\">Blue</option></select>"
			+ "<textarea name=\"note\">n</textarea>"
			+ "<input type=\"checkbox\" name=\"tag\" value=\"x\" checked><input type=\"checkbox\" name=\"tag\" value=\"y\">"
			+ "<input type=\"checkbox\" name=\"tag\" value=\"z\" checked>"
			+ "</form>";

	private static Element form() {
		return ParamUtil.parseToHtml(FORM).select("form").first();
	}

	/**
	 * The value that a part sends, between the end of its headers and its last line end.
	 */
	private static String valueOf(Part part) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		part.send(os);
		String sent = os.toString("UTF-8");
		// part.send writes headers, a blank line, the value and a closing CRLF, so cutting after
		// the first blank line and before the last CRLF leaves only the value.
		return sent.substring(sent.indexOf("\r\n\r\n") + 4, sent.lastIndexOf("\r\n"));
	}

	@Test
	public void formFieldsBecomeRequestParameters() throws Exception {
		Element form = form();
		// Gives the expected insertion order: the untyped input, then the textarea, then the other
		// inputs and selects in document order. Comparing the keys as a list checks that order.
		List<String> ordered = Arrays.asList("plain", "note", "title", "token", "kind", "size", "color");

		Map<String, Part> partMap = ParamUtil.convertInputTagToPartMap(form, "UTF-8");
		// The plain part map leaves out the textarea and also the select without a selected option
		// (color). Its keys are compared as a set, so their order is not checked.
		assertEquals(new HashSet<String>(Arrays.asList("plain", "title", "token", "kind", "size")), partMap.keySet());
		// Of the two radios that share a name, only the checked one's value is kept.
		assertEquals("b", valueOf(partMap.get("kind")));
		assertEquals("m", valueOf(partMap.get("size")));

		// This variant adds the textarea and falls back to the first option, red, for a select
		// with none selected.
		Map<String, Part> defaultPartMap = ParamUtil.convertInputTagToPartMap_selectDefaultValue(form, "UTF-8");
		assertEquals(ordered, new ArrayList<String>(defaultPartMap.keySet()));
		assertEquals("n", valueOf(defaultPartMap.get("note")));
		assertEquals("m", valueOf(defaultPartMap.get("size")));
		assertEquals("red", valueOf(defaultPartMap.get("color")));

		Map<String, NameValuePair> pairMap = ParamUtil.convertInputTagToNameValuePairMap(form);
		// The pair map includes the textarea but still leaves out the unselected color select.
		assertEquals(new HashSet<String>(Arrays.asList("plain", "title", "token", "kind", "size", "note")), pairMap.keySet());
		assertEquals("p", pairMap.get("plain").getValue());
		assertEquals("n", pairMap.get("note").getValue());

		Map<String, NameValuePair> defaultPairMap = ParamUtil.convertInputTagToNameValuePairMap_selectDefaultOption(form);
		assertEquals(ordered, new ArrayList<String>(defaultPairMap.keySet()));
		assertEquals("red", defaultPairMap.get("color").getValue());

		List<Part> checkedParts = ParamUtil.convertCheckboxToPartList(form, "UTF-8");
		// The list keeps each checked box, x and z, while the two maps keyed by name hold only z,
		// the last checked one.
		assertEquals(2, checkedParts.size());
		assertEquals("x", valueOf(checkedParts.get(0)));
		assertEquals("z", valueOf(ParamUtil.convertCheckBoxToParamMap(form, "UTF-8").get("tag")));
		assertEquals("z", ParamUtil.checkboxToNameValuePairMap(form).get("tag").getValue());
		assertEquals(Arrays.asList(new NameValuePair("tag", "x"), new NameValuePair("tag", "z")),
				ParamUtil.convertCheckboxToNameValuePairList(form));
	}

	@Test
	public void oneFieldValueIsRead() {
		Element form = form();
		Element color = form.select("select[name=color]").first();
		assertEquals("m", ParamUtil.getSelectedValue(form.select("select[name=size]").first()));
		// An empty string, not null, comes back when no option is selected;
		// getSelectedValueSetDefault then falls back to the first option.
		assertEquals("", ParamUtil.getSelectedValue(color));
		assertEquals("red", ParamUtil.getSelectedValueSetDefault(color));
		assertEquals("m", ParamUtil.getSelectedValue(form, "size"));
		assertEquals("", ParamUtil.getSelectedValue(form, "color"));
		// getCheckedValue gives the first checked checkbox, x. For the radio name kind it gives an
		// empty string even though b is checked, so radios need getRadioCheckedValue.
		assertEquals("x", ParamUtil.getCheckedValue(form, "tag"));
		assertEquals("", ParamUtil.getCheckedValue(form, "kind"));
		assertEquals("b", ParamUtil.getRadioCheckedValue(form, "kind"));
		assertEquals("t", ParamUtil.getInputValue(form, "title"));
		assertEquals(Arrays.asList("x", "z"), ParamUtil.getCheckedValueList(form, "tag"));
	}

	@Test
	public void datesOfAWeekFollowTheGivenDay() {
		// Eight consecutive days in yyMMdd form starting at the given day, crossing a month end
		// and a year end: 2012-12-30 gives 121230 through 130106.
		List<String> dates = Arrays.asList("121230", "121231", "130101", "130102", "130103", "130104", "130105", "130106");
		assertEquals(dates, ParamUtil.get8DateList("2012", "12", "30"));
		assertEquals(dates.subList(0, 7), ParamUtil.getDateList("2012", "12", "30"));
		// getNowYear picks a year for a month and day; for 1 January it is this year, and the
		// two-argument getDateList uses it.
		assertEquals(ParamUtil.getYear(), ParamUtil.getNowYear("1", "1"));
		assertEquals(ParamUtil.getDateList(ParamUtil.getNowYear("12", "30"), "12", "30"), ParamUtil.getDateList("12", "30"));
	}

	@Test
	public void todayAndTimeAreGivenAsStrings() {
		long before = System.currentTimeMillis();
		long calendarTime = Long.parseLong(ParamUtil.getCalendarTime());
		long millisecond = Long.parseLong(ParamUtil.getMillisecond());
		// Both values are epoch-millisecond strings; read in order between two clock reads, they
		// must not go backwards.
		assertTrue(before <= calendarTime && calendarTime <= millisecond && millisecond <= System.currentTimeMillis());

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		String today = dateFormat.format(new Date());
		assertEquals(today, ParamUtil.getDate());
		// The parts must be zero-padded, since joining them with slashes has to match yyyy/MM/dd,
		// for example 2024/03/05.
		assertEquals(today, ParamUtil.getYear() + "/" + ParamUtil.getMonth() + "/" + ParamUtil.getDay());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// A negative offset counts back in days, across month and year ends as Calendar.add does.
		assertEquals(dateFormat.format(yesterday.getTime()), ParamUtil.getDate(-1));

		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
		String start = timeFormat.format(new Date());
		String time = ParamUtil.getHourOfDay() + ParamUtil.getMin();
		// The minute may turn over between the reads, so either HHmm reading is accepted; the hour
		// must be in 24-hour form and padded to two digits.
		assertTrue(time, time.equals(start) || time.equals(timeFormat.format(new Date())));
	}

	@Test
	public void nowIsInATimeWindowAlsoAcrossMidnight() {
		// A window from 07:00 to 06:59 wraps past midnight and spans every minute of the day, so
		// this must hold at any time.
		assertTrue(ParamUtil.isNowAttended(7, 0, 6, 59));
		// Taking the hour mod 24 wraps, so at 22:15 the window is 00:00 to 00:59, two hours away
		// and so not containing now.
		int later = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
		assertFalse(ParamUtil.isNowAttended(later, 0, later, 59));
	}

	@Test
	public void contentTypeFollowsTheExtension() {
		// The extension is matched regardless of case, so .JPG still gives image/jpeg.
		assertEquals("image/jpeg", ParamUtil.getImageContentType(new File("photo.JPG")));
		assertEquals("image/webp", ParamUtil.getImageContentType(new File("photo.webp")));
		assertEquals("video/mp4", ParamUtil.getVideoContentType(new File("clip.mp4")));
		// getContentType takes the bare extension, without a dot.
		assertEquals("video/x-ms-wmv", ParamUtil.getContentType("wmv"));
		assertEquals("video/ogg", ParamUtil.getContentType("ogg"));
	}

	@Test
	public void cookiesOfAnAnswerAreCollected() throws Exception {
		LoopbackServer server = new LoopbackServer();
		server.cookies.add("a=1; Path=/");
		server.cookies.add("b=2; HttpOnly");
		server.cookies.add("c=3");
		try {
			HttpMethodParamUtil util = new HttpMethodParamUtil("http", "example.test", "UTF-8");
			GetMethod getMethod = util.createGetMethodAndExcute(server.client(), "/");
			// Only name=value pairs are kept, in the order they arrived, with Path and HttpOnly
			// dropped; each pair has a space before it and a semicolon after it.
			assertEquals(" a=1; b=2; c=3;", ParamUtil.getCookie(getMethod));
		} finally {
			server.stop();
		}
	}

	@Test
	public void randomValuesUniqueListsAndCodes() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("a", 1);
		map.put("b", 2);
		assertTrue(map.containsValue(ParamUtil.getRandomValue(map)));
		// An empty map gives null, and so does an empty list, rather than throwing.
		assertNull(ParamUtil.getRandomValue(new HashMap<String, Integer>()));
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("x", "y", "x"));
		assertTrue(list.contains(ParamUtil.getRandomValue(list)));
		assertNull(ParamUtil.getRandomValue(new ArrayList<String>()));
		// The duplicate x collapses to one entry; the result is compared as a set, so its order is
		// not checked.
		assertEquals(new HashSet<String>(list), new HashSet<String>(ParamUtil.getUniqueList(list)));
		assertEquals(2, ParamUtil.getUniqueList(list).size());
		assertEquals(2, ParamUtil.getUniqueIntegerList(new ArrayList<Integer>(Arrays.asList(1, 2, 1))).size());
		String code = ParamUtil.getRandomCode();
		// A code starts with a and continues with digits and lower-case letters, and two calls
		// give different codes.
		assertTrue(code, code.matches("a[0-9a-z]+"));
		assertNotEquals(code, ParamUtil.getRandomCode());
	}

	@Test
	public void textIsTrimmedEncodedAndParsed() {
		// Leading and trailing spaces, including the two non-ASCII ones here, are removed while
		// the inner space stays.
		assertEquals("a b", ParamUtil.trim(" \u00a0a b\u3000 "));
		// This is form-style encoding in UTF-8: the space becomes a plus sign, & and = are
		// escaped, and the non-ASCII character becomes three percent-encoded bytes.
		assertEquals("a+b%26c%3D%E6%97%A5", ParamUtil.encodeURL("a b&c=\u65e5"));
		// JSON numbers come back as Long, hence 1L, and malformed input gives null rather than an
		// exception.
		assertEquals(1L, ParamUtil.getJSONObject("{\"a\":1}").get("a"));
		assertNull(ParamUtil.getJSONObject("{a"));
	}

	@Test
	public void requestParametersArePrintedAndExported() throws Exception {
		ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(Arrays.asList(new NameValuePair("id", "7")));
		ArrayList<Part> multiPartList = new ArrayList<Part>();
		multiPartList.add(new StringPart("title", "hello"));
		multiPartList.add(new FilePart("photo", new ByteArrayPartSource("p.png", "PNGDATA".getBytes()), "image/png", null));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Printing is captured by swapping System.out, and the finally block restores it even if a
		// print throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ParamUtil.printNameValuePairList(nameValuePairList);
			ParamUtil.printPartList(multiPartList);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		// Pairs print as name=value, one per line. A string part prints its headers and content,
		// while a file part prints only its name and never its bytes.
		assertTrue(text, text.startsWith("id=7" + System.lineSeparator()));
		assertTrue(text, text.contains("name=\"title\"") && text.contains("hello"));
		assertTrue(text, text.endsWith("photo" + System.lineSeparator()) && !text.contains("PNGDATA"));

		// Surefire runs in target/, where the path C:/dev/partList.xml is a relative one.
		new File("C:/dev").mkdirs();
		// Writes to C:/dev/partList.xml, whose directory has to exist first.
		ParamUtil.exportPartList(multiPartList);
		String exported = new String(Files.readAllBytes(Paths.get("C:/dev/partList.xml")), "UTF-8");
		// The string part appears as it is sent, with CRLF line ends. The file ends with the file
		// part's name after a plain newline, and its data is left out.
		assertTrue(exported, exported.contains("\r\n\r\nhello\r\n") && exported.endsWith("\nphoto\n"));
		assertFalse(exported, exported.contains("PNGDATA"));
	}
}
