/*
 * Checked exception that stores an integer status code at construction and lets subclasses read it
 * back through getCode.
 */
package com.mellario.error;

public abstract class BaseStatusException extends Exception {

	private static final long serialVersionUID = -322852040916287090L;
	
	private int code;
	
	protected BaseStatusException(int code) {
		this.code = code;
	}
	
	protected int getCode() {
		return code;
	}

}
