package com.selvenex.domain.model.trick

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.selvenex.domain.model.internationalization.MultiString

/**
 * Class representing trick with all available properties from the database
 *
 * @param id trick id
 * @param title trick title
 * @param subtitle trick subtitle
 * @param sortOrder trick sort order
 * @param difficulty trick difficulty
 * @param category trick category
 * @param properties list of trick properties
 * @param descriptionSource source of the trick description, optional
 * @param tags list of tags referring to specific trick application
 * @param videos list of videos for the trick
 */
@Parcelize
data class DetailedTrickEntity(
    val id: Long,
    val title: String,
    val subtitle: MultiString?,
    val sortOrder: Int,
    val difficulty: TrickDifficulty,
    val category: TrickCategory,
    val properties: List<TrickProperty>,
    val descriptionSource: String?,
    val tags: List<Tag>,
    val videos: List<Video>
) : Parcelable
