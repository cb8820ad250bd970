/*
 * Holds an author's username, with an optional image URL and uid.
 */
package com.selvenex.domain.model.article

import androidx.annotation.Keep

@Keep
data class Author(
  val username: String = "",
  val imageUrl: String? = null,
  val uid: String? = null
)
