/*
 * Holds one selectable survey choice and carries it through Parcels. writeToParcel writes four
 * values, and CREATOR rebuilds an Option from them through the Parcel constructor.
 */
package com.obvaro.uxarmy.models.surveyModel

import android.os.Parcel
import android.os.Parcelable

class Option() : Parcelable {
    var id: String? = null
    var name: String? = null
    var image: String? = null
    var isSelected: Boolean = false

    // Read in the order writeToParcel writes.
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        image = parcel.readString()
        isSelected = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(image)
        // The flag travels as an int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    /**
     * Kotlin compiles this companion into the static CREATOR field that Android looks up; newArray
     * returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel) = Option(parcel)
        override fun newArray(size: Int): Array<Option?> = arrayOfNulls(size)
    }
}
