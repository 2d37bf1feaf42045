/*
 * Models one survey question that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The annotations map each snake_case JSON name to a field, and every
 * field except options is a nullable string, numeric ones included. The Parcel constructor
 * rebuilds an instance by reading fields in exactly the order writeToParcel writes them, and
 * CREATOR is the entry point Android uses to do so.
 */
package com.obvaro.uxarmy.wrapper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvaro.uxarmy.models.surveyModel.Option

@Suppress("DEPRECATION")
class SusQuestionResponse() : Parcelable {
    /**
     * Expose matters only when Gson is built to exclude fields that lack it; otherwise every field
     * is handled alike.
     */
    @Expose
    @SerializedName("id")
    var id: String? = null
    @Expose
    @SerializedName("set_id")
    var setId: String? = null
    @Expose
    @SerializedName("type")
    var type: String? = null
    @Expose
    @SerializedName("title")
    var title: String? = null
    @Expose
    @SerializedName("position")
    var position: String? = null
    @Expose
    @SerializedName("required")
    var required: String? = null
    @Expose
    @SerializedName("min_value")
    var minValue: String? = null
    @Expose
    @SerializedName("max_value")
    var maxValue: String? = null
    @Expose
    @SerializedName("form_data")
    var formData: String? = null
    @Expose
    @SerializedName("duplicated_id")
    var duplicatedId: String? = null
    @Expose
    @SerializedName("layout_type")
    var layoutType: String? = null
    @Expose
    @SerializedName("use_other_option")
    var useOtherOption: String? = null
    @Expose
    @SerializedName("img_filename")
    var imgFilename: String? = null
    @Expose
    @SerializedName("numbering")
    var numbering: String? = null
    @Expose
    @SerializedName("textbox_row")
    var textboxRow: String? = null
    /**
     * Options are read back through Option.CREATOR, so Option has to be Parcelable.
     */
    @Expose
    @SerializedName("options")
    var options: List<Option>? = null

    /**
     * Runs the no-argument constructor first, then reads sixteen values in write order; adding a
     * field needs a matching read here and a write below at the same position.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        setId = parcel.readString()
        type = parcel.readString()
        title = parcel.readString()
        position = parcel.readString()
        required =  parcel.readString()
        minValue = parcel.readString()
        maxValue = parcel.readString()
        formData = parcel.readString()
        duplicatedId = parcel.readString()
        layoutType = parcel.readString()
        useOtherOption = parcel.readString()
        imgFilename = parcel.readString()
        numbering = parcel.readString()
        textboxRow = parcel.readString()
        options = parcel.createTypedArrayList(Option.CREATOR)
    }

    // Write order must match the read order in the Parcel constructor
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(setId)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(position)
        parcel.writeString(required)
        parcel.writeString(minValue)
        parcel.writeString(maxValue)
        parcel.writeString(formData)
        parcel.writeString(duplicatedId)
        parcel.writeString(layoutType)
        parcel.writeString(useOtherOption)
        parcel.writeString(imgFilename)
        parcel.writeString(numbering)
        parcel.writeString(textboxRow)
        // A null options list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(options)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SusQuestionResponse> {
        override fun createFromParcel(parcel: Parcel): SusQuestionResponse {
            return SusQuestionResponse(parcel)
        }

        /**
         * Slots start null, and the caller fills them.
         */
        override fun newArray(size: Int): Array<SusQuestionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
