/*
 * Static helpers that turn HTML forms and HTTP responses into request data, plus small date,
 * content-type, random-pick and encoding helpers. Form methods take a Jsoup Element and build
 * commons-httpclient StringPart or NameValuePair entries from the fields a browser would submit:
 * typed and untyped inputs, checked radios and checkboxes, selected options and textareas. The map
 * variants key entries by field name, so a later put for the same name replaces an earlier one,
 * and the order of the loops inside each method decides which field wins. Date helpers each read a
 * fresh Calendar and zero-pad month, day, hour and minute to two digits. No state is shared
 * between calls, so the methods can be called in any order.
 */
package com.landano.distributedserver.common.utils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds no fields, so every method works only on its arguments and on Calendar, Random or UUID
 * values it creates itself.
 */
public class ParamUtil {

	/**
	 * 예) 1348724662941
	 */
	public static String getCalendarTime() {
		Calendar cal = Calendar.getInstance();
		// Milliseconds since the epoch as a decimal string, the same value getMillisecond builds.
		String time = cal.getTime().getTime()+"";
		return time;
	}
	
	public static String trim(String input){
		String output = input.trim();
		output = output.replaceAll("(^\\p{Z}+|\\p{Z}+$)", "");//Strip leading and trailing Unicode space separators (including NBSP)
		return output;
	}
	
	public static void printNameValuePairList(ArrayList<NameValuePair> nameValuePairList) {
		// Writes one name=value line per pair to standard output, in list order.
		for (int i = 0; i < nameValuePairList.size(); i++) {
			System.out.println(nameValuePairList.get(i).getName() + "=" + nameValuePairList.get(i).getValue());
		}
	}

	public static void printPartList(ArrayList<Part> multiPartList) {
		for (int i = 0; i < multiPartList.size(); i++) {
			// Image parts show only their name, because their data is binary. Every other part is
			// written in full through Part.send, headers included, then decoded as UTF-8 and
			// printed.
			if (multiPartList.get(i).getContentType().contains("image")){
				System.out.println(multiPartList.get(i).getName());
			}
			else {
				try {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					multiPartList.get(i).send(os);
					String aString = new String(os.toByteArray(), "UTF-8");
					System.out.println(aString);
				} catch (IOException e) {
					// A failure on one part is printed and the loop goes on to the next part.
					e.printStackTrace();
				}
			}
		}
	}
	
	public static Document parseToHtml(String response){
		// Jsoup builds a Document even from text that is not HTML, so this does not fail on a JSON
		// or plain-text response.
		Document doc = Jsoup.parse(response);
		return doc;
	}
	
	
	public static void exportPartList(ArrayList<Part> multiPartList){
		try{
			// Writes the same content printPartList shows to this fixed file, replacing whatever
			// the file held before.
			File file = new File("C:/dev/partList.xml");
			
			BufferedWriter bufferedWriter = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file.getPath()), "UTF-8"));
			
			for (int i = 0; i < multiPartList.size(); i++) {
				if (multiPartList.get(i).getContentType().contains("image")){
					bufferedWriter.write(multiPartList.get(i).getName());
					bufferedWriter.write("\n");
				}
				else {
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						multiPartList.get(i).send(os);
						String aString = new String(os.toByteArray(), "UTF-8");
						
						bufferedWriter.write(aString);
						bufferedWriter.write("\n");
				}
			}
			
			bufferedWriter.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public static ArrayList<Part> convertCheckboxToPartList(Element form, String charset) {
		ArrayList<Part> partList = new ArrayList<Part>();
		// Only checked boxes are taken. Because the result is a list, several checked boxes
		// sharing a name each add a part, whereas the map versions keep just the last one.
		Elements checkboxInputElements = form.getElementsByAttributeValue("type", "checkbox");
		for (Element checkboxInputElement : checkboxInputElements) {
			if (checkboxInputElement.hasAttr("checked")==true) {
				String name = checkboxInputElement.attr("name");
				String value = checkboxInputElement.attr("value");
				StringPart stringPart = new StringPart(name, value);
				stringPart.setCharSet(charset);
				partList.add(stringPart);
			}
		}
		return partList;
	}

	/**
	 * Collects untyped inputs, then text, hidden, checked radio and selected options, in that
	 * order. A later group overwrites an earlier one under the same name, so a hidden field "id"
	 * replaces a text field "id". Inputs of any other type, such as password or checkbox, are not
	 * collected. The result is a HashMap, so its iteration order is not the form order.
	 */
	public static Map<String, Part> convertInputTagToPartMap(Element form, String charset) {
		Map<String, Part> partMap = new HashMap<String, Part>();
		Elements textInputElements = form.getElementsByAttributeValue("type", "text");
		Elements hiddenInputElements =  form.getElementsByAttributeValue("type", "hidden");
		Elements radioInputElements = form.getElementsByAttributeValue("type", "radio");
		Elements selectInputElements = form.getElementsByTag("select");
		Elements inputElements = form.getElementsByTag("input");

		for (Element inputElement : inputElements) {
			// A missing type attribute is taken as a plain field. attr returns "" when name or
			// value is absent, so a nameless field is stored under the key "".
			if (inputElement.hasAttr("type")==false) {
				String name = inputElement.attr("name");
				String value = inputElement.attr("value");
				StringPart stringPart = new StringPart(name, value);
				stringPart.setCharSet(charset);
				partMap.put(name, stringPart);
			}
		}		

		for (Element textInputElement : textInputElements) {
			String name = textInputElement.attr("name");
			String value = textInputElement.attr("value");
			StringPart stringPart = new StringPart(name, value);
			stringPart.setCharSet(charset);
			partMap.put(name, stringPart);
		}
		for (Element hiddenInputElement : hiddenInputElements) {
			String name = hiddenInputElement.attr("name");
			String value = hiddenInputElement.attr("value");
			StringPart stringPart = new StringPart(name, value);
			stringPart.setCharSet(charset);
			partMap.put(name, stringPart);
		}
		for (Element radioInputElement : radioInputElements) {
			if (radioInputElement.hasAttr("checked")==true) {
				String name = radioInputElement.attr("name");
				String value = radioInputElement.attr("value");
				StringPart stringPart = new StringPart(name, value);
				stringPart.setCharSet(charset);
				partMap.put(name, stringPart);
			}
		}
		for (Element selectInputElement : selectInputElements) {
			Elements optionElements = selectInputElement.getElementsByTag("option");
			for (Element optionElement : optionElements) {
				// Only the first option carrying a selected attribute counts. A select with none
				// contributes nothing to the map.
				if (optionElement.hasAttr("selected")==true) {
					String name = selectInputElement.attr("name");
					String value = optionElement.attr("value");
					StringPart stringPart = new StringPart(name, value);
					stringPart.setCharSet(charset);
					partMap.put(name, stringPart);
					break;
				}
			}
		}	
		return partMap;
	}

	public static Map<String, Part> convertInputTagToPartMap_selectDefaultValue(Element form, String charset) {
		// A LinkedHashMap keeps each name at the position of its first insertion, and later puts
		// change only the value. Unlike convertInputTagToPartMap, this version also collects
		// textareas and gives every select a value even when no option is marked.
		Map<String, Part> partMap = new LinkedHashMap<String, Part>();
		Elements textInputElements = form.getElementsByAttributeValue("type", "text");
		Elements textAreaElements = form.getElementsByTag("textarea");
		
		Elements hiddenInputElements =  form.getElementsByAttributeValue("type", "hidden");
		Elements radioInputElements = form.getElementsByAttributeValue("type", "radio");
		Elements selectInputElements = form.getElementsByTag("select");
		Elements inputElements = form.getElementsByTag("input");

		for (Element inputElement : inputElements) {
			if (inputElement.hasAttr("type")==false) {
				String name = inputElement.attr("name");
				String value = inputElement.attr("value");
				StringPart stringPart = new StringPart(name, value);
				stringPart.setCharSet(charset);
				partMap.put(name, stringPart);
			}
		}
		
		for (Element textAreaElement : textAreaElements) {
			String name = textAreaElement.attr("name");
			// val() on a textarea returns its text content, because a textarea has no value
			// attribute.
			String value = textAreaElement.val();
			StringPart stringPart = new StringPart(name, value);
			stringPart.setCharSet(charset);
			partMap.put(name, stringPart);
		}

		for (Element textInputElement : textInputElements) {
			String name = textInputElement.attr("name");
			String value = textInputElement.attr("value");
			StringPart stringPart = new StringPart(name, value);
			stringPart.setCharSet(charset);
			partMap.put(name, stringPart);
		}
		for (Element hiddenInputElement : hiddenInputElements) {
			String name = hiddenInputElement.attr("name");
			String value = hiddenInputElement.attr("value");
			StringPart stringPart = new StringPart(name, value);
			stringPart.setCharSet(charset);
			partMap.put(name, stringPart);
		}
		for (Element radioInputElement : radioInputElements) {
			if (radioInputElement.hasAttr("checked")==true) {
				String name = radioInputElement.attr("name");
				String value = radioInputElement.attr("value");
				StringPart stringPart = new StringPart(name, value);
				stringPart.setCharSet(charset);
				partMap.put(name, stringPart);
			}
		}
		for (Element selectInputElement : selectInputElements) {
			Elements optionElements = selectInputElement.getElementsByTag("option");
			{
				String name = selectInputElement.attr("name");
				// The first option is stored first, so the value a browser submits by default is
				// present. A marked option then replaces it in the loop below. A select with no
				// options throws IndexOutOfBoundsException here.
				String value = optionElements.get(0).attr("value");
				StringPart stringPart = new StringPart(name, value);
				stringPart.setCharSet(charset);
				partMap.put(name, stringPart);
			}
			
			for (Element optionElement : optionElements) {
				if (optionElement.hasAttr("selected")==true) {
					String name = selectInputElement.attr("name");
					String value = optionElement.attr("value");
					StringPart stringPart = new StringPart(name, value);
					stringPart.setCharSet(charset);
					partMap.put(name, stringPart);
					break;
				}
			}
		}
		return partMap;
	}	

	public static Map<String, Part> convertCheckBoxToParamMap(Element form, String charset) {
		// When several checked boxes share a name, the last one in document order replaces the
		// earlier ones.
		Map<String, Part> partMap = new LinkedHashMap<String, Part>();
		Elements checkboxElements = form.getElementsByAttributeValue("type", "checkbox");
		for (Element checkboxElement : checkboxElements) {
			if (checkboxElement.hasAttr("checked")==true) {
				String name = checkboxElement.attr("name");
				String value = checkboxElement.attr("value");
				StringPart stringPart = new StringPart(name, value);
				stringPart.setCharSet(charset);
				partMap.put(name, stringPart);
			}
		}
		return partMap;
	}

	/**
	 * Same groups and overwrite rule as convertInputTagToPartMap, but it builds NameValuePair
	 * entries and adds textareas last. A textarea that shares a name with an input therefore wins.
	 */
	public static Map<String, NameValuePair> convertInputTagToNameValuePairMap(Element form) {
		Map<String, NameValuePair> partMap = new HashMap<String, NameValuePair>();
		Elements textInputElements = form.getElementsByAttributeValue("type", "text");
		Elements hiddenInputElements =  form.getElementsByAttributeValue("type", "hidden");
		Elements inputElements = form.getElementsByTag("input");
		Elements radioInputElements = form.getElementsByAttributeValue("type", "radio");
		Elements selectInputElements = form.getElementsByTag("select");
		Elements textAreaElements = form.getElementsByTag("textarea");

		for (Element inputElement : inputElements) {
			if (inputElement.hasAttr("type")==false) {
				String name = inputElement.attr("name");
				String value = inputElement.attr("value");
				NameValuePair nameValuePair = new NameValuePair(name, value);
				partMap.put(name, nameValuePair);
			}

		}
		for (Element textInputElement : textInputElements) {
			String name = textInputElement.attr("name");
			String value = textInputElement.attr("value");
			NameValuePair nameValuePair = new NameValuePair(name, value);
			partMap.put(name, nameValuePair);
		}
		for (Element hiddenInputElement : hiddenInputElements) {
			String name = hiddenInputElement.attr("name");
			String value = hiddenInputElement.attr("value");
			NameValuePair nameValuePair = new NameValuePair(name, value);
			partMap.put(name, nameValuePair);
		}
		for (Element radioInputElement : radioInputElements) {
			if (radioInputElement.hasAttr("checked")==true) {
				String name = radioInputElement.attr("name");
				String value = radioInputElement.attr("value");
				NameValuePair nameValuePair = new NameValuePair(name, value);
				partMap.put(name, nameValuePair);
			}
		}
		for (Element selectInputElement : selectInputElements) {
			Elements optionElements = selectInputElement.getElementsByTag("option");
			for (Element optionElement : optionElements) {
				if (optionElement.hasAttr("selected")==true) {
					String name = selectInputElement.attr("name");
					String value = optionElement.attr("value");
					NameValuePair nameValuePair = new NameValuePair(name, value);
					partMap.put(name, nameValuePair);
					break;
				}
			}
		}	
		
		for (Element textAreaElement : textAreaElements) {
			String name = textAreaElement.attr("name");
			String value = textAreaElement.val();
			NameValuePair nameValuePair = new NameValuePair(name, value);
			partMap.put(name, nameValuePair);
		}
		return partMap;
	}

	public static Map<String, NameValuePair> convertInputTagToNameValuePairMap_selectDefaultOption(Element form) {
		// The NameValuePair counterpart of convertInputTagToPartMap_selectDefaultValue, with the
		// same loop order and the same first-option default. Insertion order is kept in the
		// returned map.
		LinkedHashMap<String, NameValuePair> partMap = new LinkedHashMap<String, NameValuePair>();
		
		Elements textInputElements = form.getElementsByAttributeValue("type", "text");
		Elements textAreaElements = form.getElementsByTag("textarea");
		
		Elements hiddenInputElements =  form.getElementsByAttributeValue("type", "hidden");
		Elements inputElements = form.getElementsByTag("input");
		Elements radioInputElements = form.getElementsByAttributeValue("type", "radio");
		Elements selectInputElements = form.getElementsByTag("select");


		for (Element inputElement : inputElements) {
			if (inputElement.hasAttr("type")==false) {
				String name = inputElement.attr("name");
				String value = inputElement.attr("value");
				NameValuePair nameValuePair = new NameValuePair(name, value);
				partMap.put(name, nameValuePair);
			}

		}
		
		for (Element textAreaElement : textAreaElements) {
			String name = textAreaElement.attr("name");
			String value = textAreaElement.val();
			NameValuePair nameValuePair = new NameValuePair(name, value);
			partMap.put(name, nameValuePair);
		}
		
		for (Element textInputElement : textInputElements) {
			String name = textInputElement.attr("name");
			String value = textInputElement.attr("value");
			NameValuePair nameValuePair = new NameValuePair(name, value);
			partMap.put(name, nameValuePair);
		}
		


		for (Element hiddenInputElement : hiddenInputElements) {
			String name = hiddenInputElement.attr("name");
			String value = hiddenInputElement.attr("value");
			NameValuePair nameValuePair = new NameValuePair(name, value);
			partMap.put(name, nameValuePair);
		}
		for (Element radioInputElement : radioInputElements) {
			if (radioInputElement.hasAttr("checked")==true) {
				String name = radioInputElement.attr("name");
				String value = radioInputElement.attr("value");
				NameValuePair nameValuePair = new NameValuePair(name, value);
				partMap.put(name, nameValuePair);
			}
		}
		
		for (Element selectInputElement : selectInputElements) {
			Elements optionElements = selectInputElement.getElementsByTag("option");
			{
				String name = selectInputElement.attr("name");
				// Falls back to the first option when none is marked; an empty select throws
				// IndexOutOfBoundsException.
				String value = optionElements.get(0).attr("value");
				NameValuePair nameValuePair = new NameValuePair(name, value);
				partMap.put(name, nameValuePair);
			}

			for (Element optionElement : optionElements) {
				if (optionElement.hasAttr("selected")==true) {
					String name = selectInputElement.attr("name");
					String value = optionElement.attr("value");
					NameValuePair nameValuePair = new NameValuePair(name, value);
					partMap.put(name, nameValuePair);
					break;
				}
			}
		}	
		return partMap;
	}



	public static Map<String, NameValuePair> checkboxToNameValuePairMap(Element form) {
		// A HashMap keyed by name, so of several checked boxes with one name only the last
		// survives.
		Map<String, NameValuePair> nameValuePairMap = new HashMap<String, NameValuePair>();
		Elements checkboxInputElements = form.getElementsByAttributeValue("type", "checkbox");
		for (Element checkboxInputElement : checkboxInputElements) {
			if (checkboxInputElement.hasAttr("checked")==true) {
				String name = checkboxInputElement.attr("name");
				String value = checkboxInputElement.attr("value");
				NameValuePair nameValuePair = new NameValuePair(name, value);
				nameValuePairMap.put(name, nameValuePair);
			}
		}
		return nameValuePairMap;
	}

	public static ArrayList<NameValuePair> convertCheckboxToNameValuePairList(Element form) {
		// Keeps every checked box in document order, including repeated names, which suits
		// multi-valued fields.
		ArrayList<NameValuePair> partList = new ArrayList<NameValuePair>();
		Elements checkboxInputElements = form.getElementsByAttributeValue("type", "checkbox");
		for (Element checkboxInputElement : checkboxInputElements) {
			if (checkboxInputElement.hasAttr("checked")==true) {
				String name = checkboxInputElement.attr("name");
				String value = checkboxInputElement.attr("value");
				NameValuePair nameValuePair = new NameValuePair(name, value);
				partList.add(nameValuePair);
			}
		}
		return partList;
	}

	/**
	 * Returns eight consecutive days as yyMMdd strings, starting at the given date. For month "12"
	 * and day "30" the list runs 30 and 31 December, then 1 to 6 January, and the yy part rises by
	 * one at the turn of the year.
	 */
	public static ArrayList<String> get8DateList(String currentYear, String currentMonth, String currentDay) {
		ArrayList<String> dateList = new ArrayList<String>();
		// Calendar months count from 0, so "01" becomes 0. The Calendar is lenient, so day "32"
		// rolls over into the next month rather than failing.
		int intCurrentMonth = Integer.parseInt(currentMonth)-1;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(currentYear));
		cal.set(Calendar.MONTH, intCurrentMonth);
		cal.set(Calendar.DATE, Integer.parseInt(currentDay));
		String nowYear;
		String nowMonth;
		String nowDate;
		for (int i=0; i<8; i++) {
			nowYear = cal.get(Calendar.YEAR) + "";
			// Keeps the last two digits of a four-digit year. A year with fewer than four digits
			// makes substring throw.
			nowYear = nowYear.substring(2,4);
			nowMonth = (cal.get(Calendar.MONTH)+1) + "";
			if (nowMonth.length() == 1) {
				nowMonth = "0" + nowMonth;
			}
			nowDate = cal.get(Calendar.DATE) + "";
			if (nowDate.length() == 1) {
				nowDate = "0" + nowDate;
			}
			dateList.add(nowYear + nowMonth + nowDate);
			// Adding one DATE also carries correctly across month and year ends.
			cal.add(Calendar.DATE, 1);
		}
		return dateList;
	}	

	public static ArrayList<String> getDateList(String currentMonth, String currentDay) {
		// The year is not passed in; getNowYear chooses it from today's date and the day given.
		String currentYear = getNowYear(currentMonth, currentDay); 
		ArrayList<String> dateList = new ArrayList<String>();
		int intCurrentMonth = Integer.parseInt(currentMonth)-1;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(currentYear));
		cal.set(Calendar.MONTH, intCurrentMonth);
		cal.set(Calendar.DATE, Integer.parseInt(currentDay));
		String nowYear;
		String nowMonth;
		String nowDate;
		// Seven entries, one week, unlike the eight from get8DateList.
		for (int i=0; i<7; i++) {
			nowYear = cal.get(Calendar.YEAR) + "";
			nowYear = nowYear.substring(2, 4);
			nowMonth = (cal.get(Calendar.MONTH)+1) + "";
			if (nowMonth.length() == 1) {
				nowMonth = "0" + nowMonth;
			}
			nowDate = cal.get(Calendar.DATE) + "";
			if (nowDate.length() == 1) {
				nowDate = "0" + nowDate;
			}
			dateList.add(nowYear + nowMonth + nowDate);
			cal.add(Calendar.DATE, 1);
		}
		return dateList;
	}
	
	
	/**
	 * Same as the two-argument getDateList, but with an explicit year: seven yyMMdd strings from
	 * the given day onward.
	 */
	public static ArrayList<String> getDateList(String currentYear, String currentMonth, String currentDay) {
		ArrayList<String> dateList = new ArrayList<String>();
		int intCurrentMonth = Integer.parseInt(currentMonth)-1;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(currentYear));
		cal.set(Calendar.MONTH, intCurrentMonth);
		cal.set(Calendar.DATE, Integer.parseInt(currentDay));
		String nowYear;
		String nowMonth;
		String nowDate;
		for (int i=0; i<7; i++) {
			nowYear = cal.get(Calendar.YEAR) + "";
			nowYear = nowYear.substring(2, 4);
			nowMonth = (cal.get(Calendar.MONTH)+1) + "";
			if (nowMonth.length() == 1) {
				nowMonth = "0" + nowMonth;
			}
			nowDate = cal.get(Calendar.DATE) + "";
			if (nowDate.length() == 1) {
				nowDate = "0" + nowDate;
			}
			dateList.add(nowYear + nowMonth + nowDate);
			cal.add(Calendar.DATE, 1);
		}
		return dateList;
	}	

	public static String getSelectedValue(Element selectElement) {
		// Returns the value of the first option carrying a selected attribute. It returns "" when
		// no option is marked, not the first option's value.
		Elements optionElements = selectElement.getElementsByTag("option");
		String value;
		for (Element optionElement : optionElements) {
			if (optionElement.hasAttr("selected")==true){
				value = optionElement.attr("value");
				return value;
			}
		}
		return "";
	}
	
	public static String getSelectedValueSetDefault(Element selectElement) {
		Elements optionElements = selectElement.getElementsByTag("option");
		String value;
		for (Element optionElement : optionElements) {
			if (optionElement.hasAttr("selected")==true){
				value = optionElement.attr("value");
				return value;
			}
		}		
		// Falls back to the first option, matching what a browser submits. A select with no
		// options throws IndexOutOfBoundsException.
		return optionElements.get(0).attr("value");
	}	

	public static String getSelectedValue(Element form, String name) {	
		// Takes the first element anywhere in the form with that name attribute. No match throws
		// IndexOutOfBoundsException. A matching element that is not a select has no options, so
		// the result is "".
		Element selectInputElement = form.getElementsByAttributeValue("name", name).get(0);
		Elements optionElements = selectInputElement.getElementsByTag("option");
		String value;		
		for (Element optionElement : optionElements) {
			if (optionElement.hasAttr("selected")==true){
				value = optionElement.attr("value");
				return value;
			}
		}
		return "";
	}

	public static String getCheckedValue(Element form, String name) {
		String value = "";
		// Only the first element with this name is checked, so other same-named checkboxes are
		// ignored; getCheckedValueList reads them all.
		Element checkElement = form.getElementsByAttributeValue("name", name).get(0);

		if (checkElement.hasAttr("checked")==true){
			value = checkElement.attr("value");
		}
		return value;
	}	

	public static String getRadioCheckedValue(Element form, String name) {
		String value = "";
		Elements radioElements = form.getElementsByAttributeValue("name", name);
		
		// The loop does not stop at a match, so if markup marks several radios checked, the last
		// one's value is returned. It returns "" when none is checked.
		for (Element radioElement : radioElements) {
			if (radioElement.hasAttr("checked")==true){
				value = radioElement.attr("value");
			}
		}
		return value;
	}
	
	public static String getInputValue(Element form, String name) {
		// Reads the value attribute of the first element with this name. A textarea yields ""
		// because its text is not an attribute, and no match throws IndexOutOfBoundsException.
		String value = form.getElementsByAttributeValue("name", name).get(0).attr("value");
		return value;
	}	


	public static ArrayList<String> getCheckedValueList(Element form, String name) {
		ArrayList<String> valueList = new ArrayList<String>();
		String value;
		// Every element with this name is examined, and checked values are returned in document
		// order; the list is empty when none is checked.
		Elements checkboxInputElements = form.getElementsByAttributeValue("name", name);

		for (Element checkboxInputElement : checkboxInputElements) {
			if (checkboxInputElement.hasAttr("checked")==true){
				value = checkboxInputElement.attr("value");
				valueList.add(value);
			}
		}
		return valueList;
	}

	public static String getNowYear(String month, String day) {
		// Returns the current year, except on the first of January when the day argument differs.
		// Then the calendar steps back one day, so the previous year is returned, which fits a
		// date from the last days of December.
		Calendar cal = Calendar.getInstance();
		int nowMonth = 0;
		int nowDate = 0;
		int year;
		nowMonth = cal.get(Calendar.MONTH);
		nowDate = cal.get(Calendar.DATE);
		// MONTH 0 is January. The day is compared with the unpadded "1", so passing "01" counts as
		// a different day and selects the previous year.
		if (nowMonth == 0 && nowDate == 1 && day.equals(nowDate+"") == false  ) {
			cal.add(Calendar.DATE, -1); 
		}
		year = cal.get(Calendar.YEAR);
		return year+"";
	}

	public static String getYear() {
		Calendar cal = Calendar.getInstance();
		// Not padded; the full year as Calendar reports it.
		String year = cal.get(Calendar.YEAR)+"";
		return year;
	}

	public static String getMonth() {
		Calendar cal = Calendar.getInstance();
		// Adds 1 because Calendar months are 0-based, then pads, so January gives "01".
		String month = cal.get(Calendar.MONTH)+1+"";
		if (month.length() == 1) {
			month = "0" + month;
		}
		return month;
	}	

	public static String getDay() {
		Calendar cal = Calendar.getInstance();
		String day = cal.get(Calendar.DATE)+"";
		if (day.length() == 1) {
			day = "0" + day;
		}
		return day;
	}

	public static String getHourOfDay() {
		Calendar cal = Calendar.getInstance();
		// HOUR_OF_DAY runs from 0 to 23, padded to two digits, so nine in the evening gives "21".
		String hour = cal.get(Calendar.HOUR_OF_DAY)+"";
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		return hour;
	}	

	public static String getMin() {
		Calendar cal = Calendar.getInstance();
		String min = cal.get(Calendar.MINUTE)+"";
		if (min.length() == 1) {
			min = "0" + min;
		}
		return min;
	}	


	/**
	 * Today as yyyy/MM/dd. It also prints the year, month and day on separate lines to standard
	 * output.
	 */
	public static String getDate() {
		Calendar cal = Calendar.getInstance();
		String year = cal.get(Calendar.YEAR)+"";
		String month = cal.get(Calendar.MONTH)+1+"";
		if (month.length() == 1) {
			month = "0" + month;
		}
		String date = cal.get(Calendar.DATE)+"";
		if (date.length() == 1) {
			date = "0" + date;
		}
		System.out.println(year);
		System.out.println(month);
		System.out.println(date);
		return year+"/"+month+"/"+date;
	}


	/**
	 * Tells whether the current time falls within the window, both ends included. Times are
	 * compared as four-character HHmm strings, with hours 0 to 6 moved to 24 to 30 so a window
	 * across midnight forms one range. For a window from 22:00 to 02:00 the bounds become "2200"
	 * and "2600"; at 01:30 the current time becomes "2530", which lies inside, so the result is
	 * true.
	 */
	public static boolean isNowAttended(int startHour, int startMin, int endHour, int endMin ) {
		boolean flag = false;
		Calendar cal = Calendar.getInstance();
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMin = cal.get(Calendar.MINUTE);
		// After the shift every hour has two digits once padded, so comparing the strings matches
		// comparing the times numerically.
		if ((currentHour >= 0) && (currentHour < 7)) {
			currentHour += 24;
		}
		String currentHourString = currentHour+"";
		String currentMinString = currentMin+"";
		if (currentHourString.length() == 1) {
			currentHourString = "0" + currentHourString;
		}
		if (currentMinString.length() == 1) {
			currentMinString = "0" + currentMinString;
		}
		String currentTime = currentHourString + currentMinString;
		
		if ((startHour >= 0) && (startHour < 7)) {
			startHour += 24;
		}
		String startHourString = startHour+"";
		String startMinString = startMin+"";
		if (startHourString.length() == 1) {
			startHourString = "0" + startHourString;
		}
		if (startMinString.length() == 1) {
			startMinString = "0" + startMinString;
		}
		String startTime = startHourString + startMinString;
		
		if ((endHour >= 0) && (endHour < 7)) {
			endHour += 24;
		}
		String endHourString = endHour+"";
		String endMinString = endMin+"";
		if (endHourString.length() == 1) {
			endHourString = "0" + endHourString;
		}
		if (endMinString.length() == 1) {
			endMinString = "0" + endMinString;
		}
		String endTime = endHourString + endMinString;		
		
		if ((currentTime.compareTo(startTime) >= 0) && (currentTime.compareTo(endTime) <= 0)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Same value as getCalendarTime, milliseconds since the epoch as text.
	 */
	public static String getMillisecond() {
		Calendar cal = Calendar.getInstance();
		String time = cal.getTime().getTime() +"";
		return time;
	}
	public static String getDate(int offset) {
		Calendar cal = Calendar.getInstance();
		// Moves the date by offset days, with negative values going back. Month and year carry
		// over, so an offset of 1 on 31 December gives the next year's 01/01.
		cal.add(Calendar.DATE, offset);
		String year = cal.get(Calendar.YEAR)+"";
		String month = cal.get(Calendar.MONTH)+1+"";
		if (month.length() == 1) {
			month = "0" + month;
		}
		String date = cal.get(Calendar.DATE)+"";
		if (date.length() == 1) {
			date = "0" + date;
		}
		System.out.println(year);
		System.out.println(month);
		System.out.println(date);
		return year+"/"+month+"/"+date;
	}	
	
	public static String getImageContentType(File file){
		String fileName = file.getName();
		// The extension is everything after the last dot. With no dot, lastIndexOf gives -1, so
		// the whole name becomes the extension; "README" yields "image/readme".
		String extension = fileName.substring(fileName.lastIndexOf(".")+1);
		// Lowercasing lets "photo.JPG" map to image/jpeg. An unlisted extension is passed through,
		// so "scan.tiff" gives "image/tiff".
		extension = extension.toLowerCase();
		if (extension.equals("jpg") || extension.equals("jpeg")) {
			return "image/jpeg";
		}
		else if (extension.equals("gif")) {
			return "image/gif";
		}
		else if (extension.equals("png")) {
			return "image/png";
		}
		else {
			return "image/"+extension;
		}
	}
	
	
	public static String getVideoContentType(File file){
		String fileName = file.getName();
		// Not lowercased, unlike getImageContentType, so "clip.MP4" misses the mp4 branch and
		// yields "video/MP4".
		String extension = fileName.substring(fileName.lastIndexOf(".")+1);
		if (extension.equals("swf")) {
			return "application/x-shockwave-flash";
		}
		else if (extension.equals("avi")) {
			return "video/avi";
		}
		else if (extension.equals("avi")) {
			return "video/avi";
		}
		else if (extension.equals("mp4")) {
			return "video/mp4";
		}
		else if (extension.equals("wmv")) {
			return "video/x-ms-wmv";
		}
		else if (extension.equals("3gp")) {
			return "video/3gpp";
		}
		else if (extension.equals("mpg")) {
			return "video/mpeg";
	
		}
		else if (extension.equals("mov")) {
			return "video/quicktime";
		}
		else if (extension.equals("mp4")) {
			return "video/mp4";
		}
		else {
			return "video/" + extension;
		}
	}
	
	/**
	 * Same table as getVideoContentType, but it takes a bare extension, without the dot, and
	 * compares it case-sensitively. A null extension throws NullPointerException.
	 */
	public static String getContentType(String extension){
		if (extension.equals("swf")) {
			return "application/x-shockwave-flash";
		}
		else if (extension.equals("avi")) {
			return "video/avi";
		}
		else if (extension.equals("avi")) {
			return "video/avi";
		}
		else if (extension.equals("mp4")) {
			return "video/mp4";
		}
		else if (extension.equals("wmv")) {
			return "video/x-ms-wmv";
		}
		else if (extension.equals("3gp")) {
			return "video/3gpp";
		}
		else if (extension.equals("mpg")) {
			return "video/mpeg";
	
		}
		else if (extension.equals("mov")) {
			return "video/quicktime";
		}
		else if (extension.equals("mp4")) {
			return "video/mp4";
		}
		else {
			return "video/" + extension;
		}
	}

	/**
	 * Picks one value uniformly at random, with equal values counted once per key, and returns
	 * null for an empty map. A new Random is created on each call.
	 */
	public static Object getRandomValue(Map<String, ? extends Object> map) {
		Random generator = new Random();
		Object[] values = map.values().toArray();
		Object selected = null;
		if (values.length != 0) {
			selected = values[generator.nextInt(values.length)];
		}
		return selected;
	}

	/**
	 * Returns a uniformly chosen element, or null when the list is empty.
	 */
	public static String getRandomValue(ArrayList<String> list) {
		Random r = new Random();
		String selected = null;
		if (list.size() != 0) {
			selected = list.get(r.nextInt(list.size()));
		}
		return selected;
	}		

	public static ArrayList<String> getUniqueList(ArrayList<String> items) {
		// Passing the items through a HashSet removes duplicates but loses their order. The cast
		// succeeds because the object built here is an ArrayList.
		List<String> uniqueItems = new ArrayList<String>(new HashSet<String>(items));
		return (ArrayList<String>) uniqueItems;
	}	

	public static ArrayList<Integer> getUniqueIntegerList(ArrayList<Integer> items) {
		// Same as getUniqueList: duplicates are removed and the original order is not kept.
		List<Integer> uniqueItems = new ArrayList<Integer>(new HashSet<Integer>(items));
		return (ArrayList<Integer>) uniqueItems;
	}	

	/**
	 * Keeps each Set-Cookie header only up to and including its first ';', which drops attributes
	 * such as Path. Every cookie is prefixed with a space, so "a=1; Path=/" and "b=2; HttpOnly"
	 * give " a=1; b=2;". With no headers the result is empty. A header with no ';', such as "c=3",
	 * gives " c=3;".
	 */
	public static String getCookie(HttpMethodBase httpMethodBase) {
		String cookie = "";
		Header[] cookieHeader = httpMethodBase.getResponseHeaders("Set-Cookie");
		for (int i=0; i<cookieHeader.length; i++) {
			// Appending ';' first guarantees indexOf finds one, so substring never receives -1 for
			// a header that has no attributes.
			String tempCookie = cookieHeader[i].getValue() + ";";
			tempCookie = tempCookie.substring(0, tempCookie.indexOf(";")+1);
			// Removes any space around the value, so each cookie is joined with exactly the one
			// leading space added below.
			tempCookie = tempCookie.trim();
			cookie = cookie + " " + tempCookie;
		}
		return cookie;
	}
	
	
	/**
	 * Returns null when the text is not valid JSON, with the error only printed. Valid JSON whose
	 * top level is not an object, such as an array, makes the cast throw ClassCastException, which
	 * is not caught.
	 */
	public static JSONObject getJSONObject(String response){
		JSONParser parser = new JSONParser();
		 JSONObject jsonObject = null;
		try {
			jsonObject = (JSONObject) parser.parse(response);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * "a" followed by the base-36 form of a random UUID's most significant bits, without sign.
	 */
	public static String getRandomCode(){  
		UUID uuid = UUID.randomUUID();
		String s = Long.toString(uuid.getMostSignificantBits(), 36);
		// Long.toString puts a '-' before negative values. The magnitude of a long needs at most
		// 13 base-36 digits, so the code is at most 14 characters long and always begins with a
		// letter.
		s = s.replaceAll("-", "");
		s = "a" + s;
		return s;
	}
	
	public static String encodeURL(String url){
		String encoedUrl = null;
		try {
			// Applies form encoding, so spaces become '+' and '/' becomes %2F; "a b/c" gives
			// "a+b%2Fc". The result is null only if UTF-8 were unsupported.
			encoedUrl = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoedUrl;
	}

}
