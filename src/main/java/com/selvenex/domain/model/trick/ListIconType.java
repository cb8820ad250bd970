/*
 * Lists the icons a trick list can carry: favorite, folder or fire.
 */
package com.selvenex.domain.model.trick;

public enum ListIconType {
	FAVORITE,
	FOLDER,
	FIRE
}
