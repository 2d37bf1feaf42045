/*
 * Holds a key and a value that Gson fills from JSON and that can travel in a Parcel, written key
 * first and read back in that same order.
 */
package com.obvaro.uxarmy.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UASuperStarContent() : Parcelable{

    @SerializedName("key")
    var key: String = ""

    @SerializedName("value")
    var value: String = ""

    constructor(parcel: Parcel) : this() {
        // The !! throws if the parcel holds a null string; writeToParcel never writes one because
        // both fields are non-null.
        key = parcel.readString()!!
        value = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UASuperStarContent> {
        override fun createFromParcel(parcel: Parcel): UASuperStarContent {
            return UASuperStarContent(parcel)
        }

        override fun newArray(size: Int): Array<UASuperStarContent?> {
            return arrayOfNulls(size)
        }
    }
}
