/*
 * Forwards encode and decode calls unchanged to Base64EncodeUtil, so both directions behave
 * exactly as that class does.
 */
package com.torbeza.hirefare.util;

import com.torbeza.hirefare.database.Base64EncodeUtil;

public class CodecUtil {

	public static String encode(String originalMsg) {
		return Base64EncodeUtil.getEncodedString(originalMsg);
	}

	public static String decode(String convertedMsg) {
		return Base64EncodeUtil.getDecodedString(convertedMsg);
	}
}
