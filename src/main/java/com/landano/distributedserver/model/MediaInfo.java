/*
 * Carries the media name that content placeholders are replaced with.
 */
package com.landano.distributedserver.model;

public class MediaInfo {
	private String mediaName;

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}
}
