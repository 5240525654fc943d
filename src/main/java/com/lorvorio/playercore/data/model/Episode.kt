/*
 * Carries one episode across Android Parcels. writeToParcel writes three ints and five strings in
 * a fixed order, and CREATOR reads them back in that same order, so the two must change together.
 * The nullable fields round-trip as null.
 */
package com.lorvorio.playercore.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One episode from get_series_info. plot, duration and coverUrl stay null when the panel sends
 * them empty.
 */
data class Episode(
    val id: Int,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val title: String,
    val containerExtension: String,
    val plot: String? = null,
    val duration: String? = null,
    val coverUrl: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(seasonNumber)
        dest.writeInt(episodeNumber)
        dest.writeString(title)
        dest.writeString(containerExtension)
        dest.writeString(plot)
        dest.writeString(duration)
        dest.writeString(coverUrl)
    }

    companion object CREATOR : Parcelable.Creator<Episode> {
        /**
         * Reads in write order. If title or containerExtension comes back null, it becomes "" or
         * "mp4", so the non-null constructor parameters are always filled.
         */
        override fun createFromParcel(source: Parcel): Episode = Episode(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "mp4",
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<Episode?> = arrayOfNulls(size)
    }
}
