/*
 * A Box of type TITLE holding one localized text.
 */
package com.selvenex.domain.model.article.box

import androidx.annotation.Keep
import com.selvenex.domain.model.internationalization.MultiString

@Keep
class TitleBox(
  val text: MultiString = MultiString()
) : Box(BoxType.TITLE)
