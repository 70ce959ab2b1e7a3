/*
 * Serializable configuration stored at the watched configuration path, holding two sets of
 * application codes: those with collection disabled and those that skip sending log info on
 * success. CalConfigCenter checks the current application's code against each set.
 */
package com.prinevo.cal.internal.common;

import com.prinevo.cal.internal.util.CalUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CalConfig implements Serializable {
	private static final long serialVersionUID = 7049933879142415214L;
	private Set<String> calDisabledAppCodeSet = new  HashSet<String>();
	private Set<String> noNeedToSendCalLogInfoWhenSuccessAppCodeSet = new  HashSet<String>();
	public Set<String> getCalDisabledAppCodeSet() {
		return calDisabledAppCodeSet;
	}
	public void setCalDisabledAppCodeSet(Set<String> calDisabledAppCodeSet) {
		this.calDisabledAppCodeSet = calDisabledAppCodeSet;
	}

	/**
	 * A null set, for example after setNoNeedToSendCalLogInfoWhenSuccessAppCodeSet(null), is
	 * replaced by an empty one so callers' contains() checks work.
	 */
	public Set<String> getNoNeedToSendCalLogInfoWhenSuccessAppCodeSet() {
		if(noNeedToSendCalLogInfoWhenSuccessAppCodeSet == null){
			noNeedToSendCalLogInfoWhenSuccessAppCodeSet = new  HashSet<String>();
		}
		return noNeedToSendCalLogInfoWhenSuccessAppCodeSet;
	}
	public void setNoNeedToSendCalLogInfoWhenSuccessAppCodeSet(
			Set<String> noNeedToSendCalLogInfoWhenSuccessAppCodeSet) {
		this.noNeedToSendCalLogInfoWhenSuccessAppCodeSet = noNeedToSendCalLogInfoWhenSuccessAppCodeSet;
	}
	/**
	 * Used by CalConfigCenter to log each newly received configuration.
	 */
	public String toJsonString(){
		return CalUtils.getObjectAsString(this);
	}
}
