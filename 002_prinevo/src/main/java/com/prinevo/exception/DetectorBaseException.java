/*
 * Unchecked exception that can carry a string exceptionCode alongside the usual message and cause.
 * Only the two constructors that take a code, or setExceptionCode, set it.
 */
package com.prinevo.exception;

public class DetectorBaseException extends RuntimeException{

	private static final long serialVersionUID = 232713259785530833L;
	private String exceptionCode;
	private String message;

	public DetectorBaseException(){
		super();
	}

	public DetectorBaseException(Throwable cause) {
		super(cause);
	}

	public DetectorBaseException(String message) {
		super(message);
	}

	/**
	 * The arguments ("E01","timeout") give the message "E01:timeout", while the three-argument
	 * form leaves the message unprefixed.
	 */
	public DetectorBaseException(String exceptionCode,String message){
		super(exceptionCode + ":" + message );
		this.exceptionCode = exceptionCode;
	}

	public DetectorBaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public DetectorBaseException(String exceptionCode, String message,
			Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public String getExceptionCode() {
		return exceptionCode;
	}

	public void setExceptionCode(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}


}
