package com.mellario.network;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hashes and signatures of the SDK.
 */
public final class CryptoUtil {

	private CryptoUtil() {
	}

	/**
	 * Lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff keeps negative bytes from sign-extending, and %02x pads to two
				// digits. The 16 MD5 bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			// Any failure, including a null text, gives null instead of throwing.
			return null;
		}
	}

	/**
	 * Signature of request parameters: the hash of "key=value" pairs in key order, joined by '&'.
	 */
	public static String sign(Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		// TreeMap sorts by key, so the signature doesn't depend on the map's own order. For
		// example, {b=2, a=1} hashes "a=1&b=2". A null key throws here.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return hash(builder.toString());
	}

	public static boolean verifyMd5(String text, String md5) {
		String digest = hash(text);
		// A null hash never matches. Case is ignored, so upper-case hex matches too.
		return digest != null && digest.equalsIgnoreCase(md5);
	}

	/**
	 * The SDK's config asset stays encoded: no decoder ships with this build, so there is no
	 * config text and SdkConfig goes on without one.
	 */
	public static String decrypt(String text, int key1, int key2) {
		return null;
	}
}
