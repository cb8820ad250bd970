/*
 * Pairs an image link with an optional localized subtitle, and is Java-serializable.
 */
package com.selvenex.domain.model.article

import androidx.annotation.Keep
import com.selvenex.domain.model.internationalization.MultiString
import java.io.Serializable

@Keep
data class Image(
  val link: String = "",
  val subtitle: MultiString? = null
): Serializable
