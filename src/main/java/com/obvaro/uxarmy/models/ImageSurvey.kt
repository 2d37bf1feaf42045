/*
 * Image entry with a url and a name, mapped by Gson and able to pass through a Parcel between
 * Android components.
 */
package com.obvaro.uxarmy.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageSurvey() : Parcelable {
    @SerializedName("url")
    @Expose
    var url: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Reads url and then name, which must match the write order in writeToParcel or the two values
     * would swap.
     */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        name = parcel.readString()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        // Returns zero because the contents hold no file descriptors.
        return 0
    }

    /**
     * Android's Parcelable mechanism looks up this companion, named CREATOR, to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ImageSurvey> {
        override fun createFromParcel(parcel: Parcel): ImageSurvey {
            return ImageSurvey(parcel)
        }

        override fun newArray(size: Int): Array<ImageSurvey?> {
            return arrayOfNulls(size)
        }
    }

}
