/*
 * Carries a tag's id, priority and localized text, and can be written to and rebuilt from an
 * Android Parcel; tags count as equal whenever their ids match, whatever their priority or text.
 */
package com.selvenex.domain.model.article

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvenex.domain.model.internationalization.MultiString
import java.util.Objects
import kotlinx.parcelize.parcelableCreator

@Keep
data class ArticleTag(
  val id: String = "",
  val priority: Int = 0,
  val text: MultiString = MultiString()
): Parcelable {
  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    if (other === this) return true
    if (other !is ArticleTag) return false
    if (other.id == this.id) return true
    return false
  }

  /**
   * Hashes id alone, so tags that are equal under equals also share a hash.
   */
  override fun hashCode(): Int {
    return Objects.hash(id)
  }

  /**
   * Reads fields in the same order writeToParcel writes them (id, priority, then the MultiString's
   * own data), so changing one side means changing the other.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readInt(),
    parcelableCreator<MultiString>().createFromParcel(parcel)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeInt(priority)
    text.writeToParcel(parcel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<ArticleTag> {
    override fun createFromParcel(parcel: Parcel): ArticleTag {
      return ArticleTag(parcel)
    }

    override fun newArray(size: Int): Array<ArticleTag?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ArticleTag> = Creator()
  }
}
