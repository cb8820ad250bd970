package com.selvenex.domain.model.settings

import com.selvenex.domain.model.internationalization.MultiString

/**
 * Class representing previous version information
 */
class VersionHistoryModel(
    val versionCode: Int,
    val versionName: String,
    val text: MultiString,
    val date: Long
)
