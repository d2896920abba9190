/*
 * Private string constants naming the HTTP headers and the user agent that DownloadTask and
 * HttpTransfer write out as literals.
 */
package com.mellario.http;

public final class HeaderNames {
	
	private static String USER_AGENT = "User-Agent";

	private static String CONTENT_LENGTH = "Content-Length";

	private static String RANGE = "RANGE";

	private static String CONTENT_RANGE = "Content-Range";

	private static String LAST_MODIFIED = "Last-Modified";

	private static String IF_UNMODIFIED_SINCE = "If-Unmodified-Since";

	/**
	 * Content-Disposition头字段
	 */
	private static String CONTENT_DISPOSITION = "Content-Disposition";
	
	private static String SDK_USER_AGENT = "FsSDK-Android";

}
