/*
 * Content block tagged UNKNOWN, adding no data of its own to the base box.
 */
package com.selvenex.domain.model.article.box;

import androidx.annotation.Keep;

@Keep
public final class UnknownBox extends Box {

	public UnknownBox() {
		super(BoxType.UNKNOWN);
	}

}
