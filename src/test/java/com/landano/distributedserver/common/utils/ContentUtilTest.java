/*
 * Checks ContentUtil.reservedWordChange in two cases. When the title, body or options hold
 * %%%%-wrapped placeholders, the test expects a new object with the media name and parts of
 * today's date filled in, and it expects the input to stay untouched. When there is nothing to
 * replace, it expects the very same object back.
 */
package com.landano.distributedserver.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

import com.landano.distributedserver.model.MediaContent;
import com.landano.distributedserver.model.MediaInfo;

public class ContentUtilTest {
	/**
	 * Seven labels indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) maps to index 0
	 * and Saturday (value 7) maps to index 6.
	 */
	private static final String[] WEEK = {"\u65e5\u66dc\u65e5", "\u6708\u66dc\u65e5", "\u706b\u66dc\u65e5",
			"\u6c34\u66dc\u65e5", "\u6728\u66dc\u65e5", "\u91d1\u66dc\u65e5", "\u571f\u66dc\u65e5"};

	private static MediaContent content(String title, String body, String... options) {
		MediaContent mediaContent = new MediaContent();
		mediaContent.setContentTitle(title);
		mediaContent.setContentBody(body);
		mediaContent.setOptionContentList(new ArrayList<String>(Arrays.asList(options)));
		return mediaContent;
	}

	@Test
	public void placeholdersAreFilledInACopy() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so March reads as 2 and needs the +1 to match the expected
		// month number.
		String monthDay = (cal.get(Calendar.MONTH) + 1) + "\u6708" + cal.get(Calendar.DATE) + "\u65e5";
		String week = "(" + WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1] + ")";
		MediaContent mediaContent = content("%%%%\u5a92\u4f53\u540d%%%% news", "on %%%%\u6708\u65e5\u66dc%%%%",
				"plain", "%%%%\u66dc%%%% %%%%\u5a92\u4f53\u540d%%%%");
		MediaInfo mediaInfo = new MediaInfo();
		mediaInfo.setMediaName("Example TV");

		MediaContent result = ContentUtil.reservedWordChange(mediaContent, mediaInfo);

		// This check, together with the unchanged original title asserted at the end, shows that
		// the replacements land in a copy.
		assertNotSame(mediaContent, result);
		assertEquals("Example TV news", result.getContentTitle());
		assertEquals("on " + monthDay + week, result.getContentBody());
		assertEquals(Arrays.asList("plain", week + " Example TV"), result.getOptionContentList());
		assertEquals("%%%%\u5a92\u4f53\u540d%%%% news", mediaContent.getContentTitle());
	}

	@Test
	public void contentWithoutPlaceholdersIsReturnedAsItIs() {
		MediaContent mediaContent = content("title", "body", "option");
		// With nothing to replace, the same instance comes back, so a caller cannot count on
		// getting a copy.
		assertSame(mediaContent, ContentUtil.reservedWordChange(mediaContent, new MediaInfo()));
	}
}
