/*
 * Kinds of article content blocks. Keep stops code shrinking from renaming or removing the
 * constants.
 */
package com.selvenex.domain.model.article.box;

import androidx.annotation.Keep;

@Keep
public enum BoxType {

	UNKNOWN,
	TITLE,
	HEADLINE,
	TEXT,
	IMAGE_COLLECTION,
	VIDEO

}
