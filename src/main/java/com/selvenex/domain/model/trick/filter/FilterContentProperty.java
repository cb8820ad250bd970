/*
 * Lists the content properties tricks can be filtered by, such as videos or description.
 */
package com.selvenex.domain.model.trick.filter;

public enum FilterContentProperty {
	MULTIPLE_VIDEOS,
	AVAILABLE,
	NOT_KNOWN,
	HAS_DESCRIPTION,
	HAS_RELATED_TRICKS,
	HAS_SCHEMATIC,
}
