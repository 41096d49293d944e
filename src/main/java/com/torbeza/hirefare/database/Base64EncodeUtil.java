/*
 * Converts strings to and from Base64 with Android's DEFAULT flags, using the platform default
 * charset both to get the bytes and to rebuild the string.
 */
package com.torbeza.hirefare.database;

import android.util.Base64;

public class Base64EncodeUtil {
	

	public static String getEncodedString(String originalString){
		byte[] encoded = Base64.encode(originalString.getBytes(), Base64.DEFAULT);  
        return new String(encoded);  
	}
	
	public static String getDecodedString(String encodedString){
		byte[] decoded = Base64.decode(encodedString.getBytes(), Base64.DEFAULT);
		return new String(decoded);
	}
}
