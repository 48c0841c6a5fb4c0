package com.landano.distributedserver.common.utils;

import java.io.IOException;
import java.io.InputStream;

public class MyNetworkApi {
	/**
	 * Reads the whole body first and then decodes it, so line ends come back unchanged.
	 */
	public static String getResponse(InputStream inputStream, String charSet) throws IOException {
		byte[] body = inputStream.readAllBytes();
		return new String(body, charSet);
	}
}
