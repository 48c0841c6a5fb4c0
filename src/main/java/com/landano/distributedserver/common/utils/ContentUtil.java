/*
 * Fills the %%%%-delimited placeholders in a MediaContent's title, body and option list with
 * values from the current date and time and with the media name from MediaInfo. When any
 * placeholder is found, the method returns a serialized deep copy holding the new texts. When none
 * is found, it returns the input object unchanged. The caller's MediaContent is never modified, so
 * callers may receive either the same instance or a fresh one.
 */
package com.landano.distributedserver.common.utils;

import com.landano.distributedserver.model.MediaContent;
import com.landano.distributedserver.model.MediaInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;

public class ContentUtil {
	public static MediaContent reservedWordChange(MediaContent mediaContent,MediaInfo mediaInfo){
		// Replaces reserved words (date, weekday, time, media name) in title, body and option contents
		MediaContent resultContent = null;
		// One Calendar read supplies every value, so the date, weekday and time in one result
		// always agree; it uses the JVM default time zone.
		Calendar cal = Calendar.getInstance();
		String year = cal.get(Calendar.YEAR) + "";
		// Calendar.MONTH is zero-based, so March reads 2 and is printed as "3"; month and date are
		// not zero-padded, unlike hour and minute.
		String month = (cal.get(Calendar.MONTH)+1) + "";
		String date = cal.get(Calendar.DATE) + "";
		String week = cal.get(Calendar.DAY_OF_WEEK) + "";
		String hour = cal.get(Calendar.HOUR_OF_DAY) + "";
		String min = cal.get(Calendar.MINUTE) + "";
		
		// Pads the minute and hour to two digits, so 9:05 renders as "09:05" rather than "9:5".
		if(min.length() == 1){
			min = "0" + min;
		}
		if(hour.length() == 1){
			hour = "0" + hour;
		}
		// Replaces the numeric DAY_OF_WEEK text set above (1 for Sunday through 7 for Saturday)
		// with a fixed weekday string; each of the seven values has a case, so the number itself
		// never reaches the output.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			week = "\u65e5\u66dc\u65e5";
			break;
		case Calendar.MONDAY:
			week = "\u6708\u66dc\u65e5";
			break;
		case Calendar.TUESDAY:
			week = "\u706b\u66dc\u65e5";
			break;
		case Calendar.WEDNESDAY:
			week = "\u6c34\u66dc\u65e5";
			break;
		case Calendar.THURSDAY:
			week = "\u6728\u66dc\u65e5";
			break;
		case Calendar.FRIDAY:
			week = "\u91d1\u66dc\u65e5";
			break;
		case Calendar.SATURDAY:
			week = "\u571f\u66dc\u65e5";
			break;
		}
		
		String contentBody = mediaContent.getContentBody();
		String contentTitle = mediaContent.getContentTitle();
		
		// Set when any field held a placeholder; it decides between returning the input object and
		// a modified copy.
		boolean changeFlg = false;
		//body
		if(contentBody.contains("%%%%\u6708\u65e5\u66dc%%%%")||contentBody.contains("%%%%\u65e5\u66dc%%%%")
				||contentBody.contains("%%%%\u6708\u65e5%%%%")||contentBody.contains("%%%%\u65e5%%%%")
				||contentBody.contains("%%%%\u66dc%%%%")||contentBody.contains("%%%%\u6642\u5206%%%%")){
			changeFlg = true;
			// replaceAll treats its replacement as a regex replacement, but these values hold only
			// digits, fixed characters, parentheses and a colon, so they need no quoting. On the
			// 5th of March, this gives "3", a suffix, "5", a suffix, then the weekday in
			// parentheses.
			contentBody = contentBody.replaceAll("%%%%\u6708\u65e5\u66dc%%%%", month + "\u6708" + date + "\u65e5"+"("+week+")");
			contentBody = contentBody.replaceAll("%%%%\u65e5\u66dc%%%%",date + "\u65e5" + "(" + week + ")");
			contentBody = contentBody.replaceAll("%%%%\u6708\u65e5%%%%",month + "\u6708" + date + "\u65e5");
			contentBody = contentBody.replaceAll("%%%%\u65e5%%%%",date + "\u65e5");
			contentBody = contentBody.replaceAll("%%%%\u66dc%%%%","(" + week + ")");
			// With the padding above, 9:05 becomes "09:05".
			contentBody = contentBody.replaceAll("%%%%\u6642\u5206%%%%", hour + ":" + min);
		}
		//title
		if(contentTitle.contains("%%%%\u6708\u65e5\u66dc%%%%")||contentTitle.contains("%%%%\u65e5\u66dc%%%%")
				||contentTitle.contains("%%%%\u6708\u65e5%%%%")||contentTitle.contains("%%%%\u65e5%%%%")
				||contentTitle.contains("%%%%\u66dc%%%%")||contentTitle.contains("%%%%\u6642\u5206%%%%")){
			changeFlg = true;
			// The title follows the same replacement sequence as the body and the option entries,
			// so any change to a replacement must be made in all three places.
			contentTitle = contentTitle.replaceAll("%%%%\u6708\u65e5\u66dc%%%%", month + "\u6708" + date + "\u65e5"+"("+week+")");
			contentTitle = contentTitle.replaceAll("%%%%\u65e5\u66dc%%%%",date + "\u65e5" + "(" + week + ")");
			contentTitle = contentTitle.replaceAll("%%%%\u6708\u65e5%%%%",month + "\u6708" + date + "\u65e5");
			contentTitle = contentTitle.replaceAll("%%%%\u65e5%%%%",date + "\u65e5");
			contentTitle = contentTitle.replaceAll("%%%%\u66dc%%%%","(" + week + ")");
			contentTitle = contentTitle.replaceAll("%%%%\u6642\u5206%%%%", hour + ":" + min);
		}
		
		String mediaName = mediaInfo.getMediaName();
		// Checks the title and body together, and replaces the media name in both whenever either
		// one contains its placeholder.
		if(contentTitle.contains("%%%%\u5a92\u4f53\u540d%%%%")||contentBody.contains("%%%%\u5a92\u4f53\u540d%%%%")){
			// quoteReplacement escapes any $ or \ in the media name, which replaceAll would
			// otherwise read as a group reference or an escape.
			contentTitle = contentTitle.replaceAll("%%%%\u5a92\u4f53\u540d%%%%",Matcher.quoteReplacement(mediaName));
			contentBody = contentBody.replaceAll("%%%%\u5a92\u4f53\u540d%%%%",Matcher.quoteReplacement(mediaName));
			changeFlg = true;
		}

		// Option entries are copied into a new list; the list obtained here is only read, never
		// altered.
		ArrayList<String> beforeChangeOptionContentList = mediaContent.getOptionContentList();
		String contentTem;
		ArrayList<String> afterChangeOptionContentList = new ArrayList<String>();
		for(int i = 0; i<beforeChangeOptionContentList.size();i++){
			contentTem = beforeChangeOptionContentList.get(i);
			// Unlike the body and title checks, this test also includes the media-name
			// placeholder, so one pass covers every substitution.
			if(contentTem.contains("%%%%\u6708\u65e5\u66dc%%%%")||contentTem.contains("%%%%\u65e5\u66dc%%%%")
					||contentTem.contains("%%%%\u6708\u65e5%%%%")||contentTem.contains("%%%%\u65e5%%%%")
					||contentTem.contains("%%%%\u66dc%%%%")||contentTem.contains("%%%%\u5a92\u4f53\u540d%%%%")
					||contentTem.contains("%%%%\u6642\u5206%%%%")){
				changeFlg = true;
				contentTem = contentTem.replaceAll("%%%%\u6708\u65e5\u66dc%%%%", month + "\u6708" + date + "\u65e5"+"("+week+")");
				contentTem = contentTem.replaceAll("%%%%\u65e5\u66dc%%%%",date + "\u65e5" + "(" + week + ")");
				contentTem = contentTem.replaceAll("%%%%\u6708\u65e5%%%%",month + "\u6708" + date + "\u65e5");
				contentTem = contentTem.replaceAll("%%%%\u65e5%%%%",date + "\u65e5");
				contentTem = contentTem.replaceAll("%%%%\u66dc%%%%","(" + week + ")");
				contentTem = contentTem.replaceAll("%%%%\u5a92\u4f53\u540d%%%%",Matcher.quoteReplacement(mediaName));
				contentTem = contentTem.replaceAll("%%%%\u6642\u5206%%%%", hour + ":" + min);
			}
			// Every entry is added, changed or not, so the result list has the same size and order
			// as the input.
			afterChangeOptionContentList.add(contentTem);
		}
		if(changeFlg){
			// deep copy via serialization so the original content stays untouched
			try{
				// A Java serialization round trip produces a copy that shares no mutable state
				// with the input, so the setters below leave the caller's object as it was.
				// MediaContent must be Serializable for this to work.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(mediaContent);
				oos.flush();
				oos.close();
				bos.close();
				byte[] byteData = bos.toByteArray();
				ByteArrayInputStream bais= new ByteArrayInputStream(byteData);
				resultContent = (MediaContent) new ObjectInputStream(bais).readObject();
			}catch(IOException e){
				e.printStackTrace();
			}catch(ClassNotFoundException e){
				e.printStackTrace();
			}
			
			// Only the title, body and option list are overwritten; every other field keeps its
			// copied value.
			resultContent.setContentTitle(contentTitle);
			resultContent.setContentBody(contentBody);
			resultContent.setOptionContentList(afterChangeOptionContentList);
		}else{
			resultContent = mediaContent;
		}
		
		return resultContent;
	}
}
