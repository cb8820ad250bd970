/*
 * A Box of type TEXT whose only content is one localized text.
 */
package com.selvenex.domain.model.article.box

import androidx.annotation.Keep
import com.selvenex.domain.model.internationalization.MultiString

@Keep
data class TextBox(
  val text: MultiString = MultiString()
) : Box(BoxType.TEXT)
