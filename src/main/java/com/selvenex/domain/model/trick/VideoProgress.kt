/*
 * Records how far one video of a trick was watched and when, and carries that across an Android
 * Parcel, where writeToParcel and CREATOR's createFromParcel must list fields in the same order
 * and types.
 */
package com.selvenex.domain.model.trick

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class VideoProgress (
    val trickId: Long,
    val videoId: String,
    val progressMillis: Float,
    val progress: Int,
    val viewedAt: Long, // Timestamp
): Parcelable {
    /**
     * Any reorder here must be made in createFromParcel too, as values are read back by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(trickId);
        out.writeString(videoId);
        out.writeFloat(progressMillis);
        out.writeInt(progress);
        out.writeLong(viewedAt);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Creator<VideoProgress> = object : Creator<VideoProgress> {
            override fun createFromParcel(parcel: Parcel): VideoProgress {
                // A null videoId throws at the non-null assertion.
                return VideoProgress(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readLong(),
                )
            }

            override fun newArray(size: Int): Array<VideoProgress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
