/*
 * Describes one reward record: ratings, amounts, timestamps and a list of key/value content
 * entries, all kept as the strings Gson reads under their serialized names. The object can also
 * travel in a Parcel. writeToParcel writes the twenty string fields and then the content list. The
 * Parcel constructor, reached through CREATOR, reads them back in the same order. The no-argument
 * constructor leaves every string empty and the list empty, and the Parcel constructor fills that
 * object in place.
 */
package com.obvaro.uxarmy.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UASuperStarModel() : Parcelable{

    @SerializedName("image")
    var image: String = ""

    @SerializedName("ratingNoise")
    var ratingNoise: String = ""

    @SerializedName("created")
    var created: String = ""

    @SerializedName("rewardType")
    var rewardType: String = ""

    @SerializedName("userName")
    var userName: String = ""

    @SerializedName("userId")
    var userId: String = ""

    /**
     * This is typed as String like every field here, so a caller that needs a number must parse it
     * first.
     */
    @SerializedName("previousAmount")
    var previousAmount: String = ""

    @SerializedName("timeStamp")
    var timeStamp: String = ""

    @SerializedName("paidTimeStamp")
    var paidTimeStamp: String = ""

    @SerializedName("ratingInteraction")
    var ratingInteraction: String = ""

    @SerializedName("month")
    var month: String = ""

    @SerializedName("month_range")
    var month_range: String = ""

    @SerializedName("clientFeedback")
    var clientFeedback: String = ""

    @SerializedName("updatedAmount")
    var updatedAmount: String = ""

    @SerializedName("modified")
    var modified: String = ""

    @SerializedName("ratingDuration")
    var ratingDuration: String = ""

    @SerializedName("id")
    var id: String = ""

    @SerializedName("ratingVoice")
    var ratingVoice: String = ""

    @SerializedName("rewards")
    var rewards: String = ""

    @SerializedName("viewed")
    var viewed: String = ""

    /**
     * This is the only property whose name differs from its JSON key, so parsing depends on the
     * annotation, not on the property name.
     */
    @SerializedName("content")
    var contentArray = arrayListOf<UASuperStarContent>()

    /**
     * Must read in exactly the order writeToParcel writes: one readString per String field, then
     * the content list. A field added to one side but not the other shifts every later value. The
     * !! holds for parcels this class wrote, because every written String is non-null.
     */
    constructor(parcel: Parcel) : this() {
        image = parcel.readString()!!
        ratingNoise = parcel.readString()!!
        created = parcel.readString()!!
        rewardType = parcel.readString()!!
        userName = parcel.readString()!!
        userId = parcel.readString()!!
        previousAmount = parcel.readString()!!
        timeStamp = parcel.readString()!!
        paidTimeStamp = parcel.readString()!!
        ratingInteraction = parcel.readString()!!
        month = parcel.readString()!!
        month_range = parcel.readString()!!
        clientFeedback = parcel.readString()!!
        updatedAmount = parcel.readString()!!
        modified = parcel.readString()!!
        ratingDuration = parcel.readString()!!
        id = parcel.readString()!!
        ratingVoice = parcel.readString()!!
        rewards = parcel.readString()!!
        viewed = parcel.readString()!!
        // The list starts empty from its initializer, so readTypedList adds each written element,
        // rebuilding it through UASuperStarContent.CREATOR.
        parcel.readTypedList(contentArray, UASuperStarContent.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(ratingNoise)
        parcel.writeString(created)
        parcel.writeString(rewardType)
        parcel.writeString(userName)
        parcel.writeString(userId)
        parcel.writeString(previousAmount)
        parcel.writeString(timeStamp)
        parcel.writeString(paidTimeStamp)
        parcel.writeString(ratingInteraction)
        parcel.writeString(month)
        parcel.writeString(month_range)
        parcel.writeString(clientFeedback)
        parcel.writeString(updatedAmount)
        parcel.writeString(modified)
        parcel.writeString(ratingDuration)
        parcel.writeString(id)
        parcel.writeString(ratingVoice)
        parcel.writeString(rewards)
        parcel.writeString(viewed)
        // writeTypedList writes the list size and then each element through its own writeToParcel,
        // which matches the readTypedList call in the constructor.
        parcel.writeTypedList(contentArray)
    }

    /**
     * This returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparceling. newArray returns an all-null array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<UASuperStarModel> {
        override fun createFromParcel(parcel: Parcel): UASuperStarModel {
            return UASuperStarModel(parcel)
        }

        override fun newArray(size: Int): Array<UASuperStarModel?> {
            return arrayOfNulls(size)
        }
    }

}
