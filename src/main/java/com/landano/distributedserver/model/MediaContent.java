/*
 * Holds a title, a body and a list of option texts for one piece of content, and ContentUtilTest
 * expects placeholders in all three to be filled in.
 */
package com.landano.distributedserver.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, since ContentUtil copies it by serialization before it changes the copy.
 */
public class MediaContent implements Serializable {
	private String contentTitle;
	private String contentBody;
	private ArrayList<String> optionContentList;

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentBody() {
		return contentBody;
	}

	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

	public ArrayList<String> getOptionContentList() {
		return optionContentList;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through the getter.
	 */
	public void setOptionContentList(ArrayList<String> optionContentList) {
		this.optionContentList = optionContentList;
	}
}
