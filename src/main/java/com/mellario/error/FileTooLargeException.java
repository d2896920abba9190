/*
 * Checked status exception that DownloadTask throws when free storage cannot hold the response
 * body plus a four-megabyte margin.
 */
package com.mellario.error;

public final class FileTooLargeException extends BaseStatusException {
	
	private static final long serialVersionUID = -2282445461489716895L;

	private static int ERROR_CODE_DEFAULT;
	private static int ERROR_CODE_SIZE = 1;

	public FileTooLargeException(int code) {
		super(0);
	}

}
