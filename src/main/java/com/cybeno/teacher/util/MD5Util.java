package com.cybeno.teacher.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	private MD5Util() {
	}

	/** MD5 of the UTF-8 bytes of str as 32 lower-case hex digits. */
	public static String getStringMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java and Android runtime has MD5.
			throw new IllegalStateException(e);
		}
	}
}
