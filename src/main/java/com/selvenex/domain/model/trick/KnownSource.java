/*
 * Maps each known trick source to one or more key strings, which are given as varargs to the
 * constructor and returned by getKeys.
 */
package com.selvenex.domain.model.trick;

public enum KnownSource {
	WSSA("rabbithole", "wssa"),
	UNDEFINED("stolen", ""),
	KOMPAKOMBO("kompakombo"),
	REKIL("rekil"),
	ROLLS("rolls","myself"),
	ROLLERSCHOOL_SITE("rollerschool.ru"),
	HOWTOSLALOM_SITE("howtoslalom.com"),
	IMPRO_MOMENT("Impro Moment"),
	ZAROLIKI("pekal", "zaroliki"),
	KIRILL_YURCHENKO("dorin");
	
	private final String[] keys;
	/**
	 * Varargs let a constant have one or two keys, kept in the order written.
	 */
	KnownSource(String... keys) {
	 this.keys = keys;
	}
	
	public final String[] getKeys() {
		return keys;
	}
}
