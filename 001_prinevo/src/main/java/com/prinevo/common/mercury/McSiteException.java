/*
 * Checked exception whose four constructors pass a message and cause straight to Exception.
 */
package com.prinevo.common.mercury;

public class McSiteException extends Exception{

	public McSiteException(){
		super();
	}
	
	public McSiteException(String err){
		super(err);
	}
	
	public McSiteException(Throwable err){
		super(err);
	}
	
	public McSiteException(String s,Throwable t){
		super(s,t);
	}
	

}
