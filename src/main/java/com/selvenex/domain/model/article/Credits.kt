/*
 * Groups an Author with a source, an optional source link, an original language defaulting to
 * "en", and translation text.
 */
package com.selvenex.domain.model.article

import androidx.annotation.Keep
import com.selvenex.domain.model.internationalization.MultiString

@Keep
data class Credits(
  val author: Author = Author(),
  val source: String = "",
  val sourceLink: String? = null,
  val originalLanguage: String = "en",
  val translation: MultiString = MultiString()
)
