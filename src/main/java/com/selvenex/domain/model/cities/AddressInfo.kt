/*
 * Carries a geocoded address, split into admin, locality and street parts, with its coordinate, a
 * technical name and a locale, and lets Android pass it through a Parcel. Writing and reading are
 * hand-written and depend on one fixed field order: writeToParcel emits the fields and Creator
 * rebuilds them in the same sequence.
 */
package com.selvenex.domain.model.cities

import android.os.Parcel
import android.os.Parcelable
import com.selvenex.domain.model.maps.Coordinate
import java.util.Locale
import kotlinx.parcelize.parcelableCreator

data class AddressInfo(

    /* Полное название области: Ленинградская область */
    val adminArea: String?,

    /* Область */
    val subAdminArea: String?,

    /* Полное название города: Санкт-Петербург */
    val locality: String?,

    /* Район: Центральный район, Адмиралтейский район */
    val subLocality: String?,

    /* Название улицы на английском: Sadovaya Ulitsa */
    val thoroughfare: String?,

    /* Номер дома */
    val subThoroughfare: String?,

    /* Полный адрес */
    val featureName: String?,

    /* Номер здания */
    val premises: String?,

    /* Публичный индекс локации */
    val postalCode: String?,

    /* Короткое название страны: BR */
    val countryCode: String?,

    // Вообще вся страна: Brazil
    val countryName: String?,

    /* Координаты адреса */
    val coordinate: Coordinate,

    val techName: String,

    // Локаль адреса
    val locale: Locale
) : Parcelable {

    class Creator : Parcelable.Creator<AddressInfo> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them; any reordering on either
         * side shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel) =
            AddressInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcelableCreator<Coordinate>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readSerializable() as Locale
            )

        /**
         * Fills the array with nulls; Android populates the slots afterwards.
         */
        override fun newArray(size: Int): Array<AddressInfo?> = arrayOfNulls(size)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adminArea)
        parcel.writeString(subAdminArea)
        parcel.writeString(locality)
        parcel.writeString(subLocality)
        parcel.writeString(thoroughfare)
        parcel.writeString(subThoroughfare)
        parcel.writeString(featureName)
        parcel.writeString(premises)
        parcel.writeString(postalCode)
        parcel.writeString(countryCode)
        parcel.writeString(countryName)
        // Coordinate writes its own fields inline, so the reader must use Coordinate's creator at
        // this same position.
        coordinate.writeToParcel(parcel, flags)
        parcel.writeString(techName)
        // Locale goes through Java serialization, and the reader casts it straight back to Locale.
        parcel.writeSerializable(locale)
    }


    companion object {
        /**
         * Android looks up a static field named CREATOR by reflection, and JvmField exposes it as
         * one.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AddressInfo> = Creator()
    }
}
