/*
 * Holds a tag's two language texts, mapped by PropertyName getters and setters to database keys
 * tag_en and tag_ru.
 */
package com.selvenex.data.model.trick.firebase

import com.google.firebase.database.PropertyName

data class OldTagModel (
    @get:PropertyName("tag_en") @set:PropertyName("tag_en") var tagEn: String = "",
    @get:PropertyName("tag_ru") @set:PropertyName("tag_ru") var tagRu: String = ""
)
