/*
 * Holds string identifiers for the favorite list, the mastery list and the pro upgrade. The
 * private constructor makes INSTANCE the only object.
 */
package com.selvenex.data.model;

public final class ApplicationConstants {

	private ApplicationConstants() {}

	public static final ApplicationConstants INSTANCE = new ApplicationConstants();

	public static final String FAVORITE_LIST_ID = "favorite_list";
	public static final String MASTERY_LIST_ID = "mastery_list";
	public static final String PRO_UPGRADE_ID = "pro_upgrade";

}
