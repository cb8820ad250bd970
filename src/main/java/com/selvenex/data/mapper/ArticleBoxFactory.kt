/*
 * Turns a box type name plus its Firebase snapshot into the matching Box model, falling back to
 * UnknownBox for names it does not know.
 */
package com.selvenex.data.mapper

import androidx.annotation.Keep
import com.selvenex.domain.model.article.box.Box
import com.selvenex.domain.model.article.box.BoxType
import com.selvenex.domain.model.article.box.HeadlineBox
import com.selvenex.domain.model.article.box.ImageCollectionBox
import com.selvenex.domain.model.article.box.TextBox
import com.selvenex.domain.model.article.box.TitleBox
import com.selvenex.domain.model.article.box.UnknownBox
import com.selvenex.domain.model.article.box.VideoBox
import com.google.firebase.database.DataSnapshot

@Keep
object ArticleBoxFactory {

    fun fromType(type: String, snapshot: DataSnapshot): Box {
        // The name match is exact and case-sensitive: "TEXT" gives a TextBox, while "text" gives
        // UnknownBox.
        return when (BoxType.values().find { it.name contentEquals type } ?: BoxType.UNKNOWN) {
            // getValue returns null when the snapshot holds no data, and the !! then throws
            // NullPointerException.
            BoxType.TITLE -> snapshot.getValue(TitleBox::class.java)!!
            BoxType.HEADLINE -> snapshot.getValue(HeadlineBox::class.java)!!
            BoxType.TEXT -> snapshot.getValue(TextBox::class.java)!!
            BoxType.IMAGE_COLLECTION -> snapshot.getValue(ImageCollectionBox::class.java)!!
            BoxType.VIDEO -> snapshot.getValue(VideoBox::class.java)!!
            BoxType.UNKNOWN -> UnknownBox()
            else -> UnknownBox()
        }
    }
}
