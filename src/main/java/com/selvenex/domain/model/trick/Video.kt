/*
 * Carries one video's playback settings across an Android Parcel: writeToParcel writes the five
 * fields by position and CREATOR reads them back in that same order.
 */
package com.selvenex.domain.model.trick

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class Video(
    val url: String,
    val source: String,
    val visible: Boolean,
    val skipValue: Float,
    val sortOrder: Int
) : Parcelable {
    /**
     * Order must match createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(source)
        // Stored as 1 or 0; any nonzero value read back gives true.
        out.writeInt(if (visible) 1 else 0)
        out.writeFloat(skipValue)
        out.writeInt(sortOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Creator<Video> = object : Creator<Video> {
            override fun createFromParcel(parcel: Parcel): Video {
                // A null string here throws at the non-null assertion.
                return Video(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readFloat(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Video?> {
                return arrayOfNulls(size)
            }
        }
    }
}
