/*
 * Checked exception carrying an HTTP status code, or 0 when HttpTransfer.execute fails before a
 * status is known. The network constants start at 700 and each adds one, so the last is 705.
 */
package com.mellario.error;

public final class HttpStatusException extends BaseStatusException {
	
	private static final long serialVersionUID = 1613435130184509185L;
	
	private static int ERROR_NETWORK = 700;
	private static int ERROR_TIMEOUT = ERROR_NETWORK + 1;
	private static int ERROR_SERVER = ERROR_NETWORK + 2;
	private static int ERROR_FILE = ERROR_NETWORK + 3;
	private static int ERROR_STORAGE = ERROR_NETWORK + 4;
	private static int ERROR_UNKNOWN = ERROR_NETWORK + 5;
	
	public HttpStatusException(int statusCode) {
		super(statusCode);
	}
	
	@Override
	protected final int getCode() {
		return super.getCode();
	}

}
