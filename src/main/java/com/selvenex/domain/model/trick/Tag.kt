package com.selvenex.domain.model.trick

import android.os.Parcelable
import com.selvenex.domain.model.internationalization.MultiString
import kotlinx.parcelize.Parcelize

/** A trick's tag: its id and its translated name. */
@Parcelize
data class Tag(val id: String, val tag: MultiString) : Parcelable
