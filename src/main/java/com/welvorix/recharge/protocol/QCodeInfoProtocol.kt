/*
 * Holds one code record: its app, amount, state, colour, expiry and usage details. Gson fills it,
 * mapping the snake_case JSON keys named in @SerializedName. As a Parcelable it can be passed
 * between components. The Parcel constructor and writeToParcel handle the same thirteen fields in
 * the same order: twelve strings plus the Int state in eighth place. CREATOR rebuilds instances
 * through that constructor.
 */
package com.welvorix.recharge.protocol

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class QCodeInfoProtocol() : Parcelable {
    @SerializedName("app_text")
    var appText: String? = null
    var app: String? = null
    var amount: String? = null
    @SerializedName("state_text")
    var stateText: String? = null
    @SerializedName("amount_text")
    var amountText: String? = null
    @SerializedName("end_time_text")
    var endTimeText: String? = null
    @SerializedName("end_time")
    var endTime: String? = null
    var state: Int = 0
    var color: String? = null
    @SerializedName("use_time_text")
    var useTimeText: String? = null
    @SerializedName("use_channel_text")
    var useChannelText: String? = null
    @SerializedName("use_time")
    var useTime: String? = null
    @SerializedName("use_channel")
    var useChannel: String? = null

    /**
     * Reads must mirror writeToParcel exactly. A field added or moved in only one of the two
     * shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        appText = parcel.readString()
        app = parcel.readString()
        amount = parcel.readString()
        stateText = parcel.readString()
        amountText = parcel.readString()
        endTimeText = parcel.readString()
        endTime = parcel.readString()
        // readInt sits between the endTime and color strings. If the order differs on either side,
        // the values are misread.
        state = parcel.readInt()
        color = parcel.readString()
        useTimeText = parcel.readString()
        useChannelText = parcel.readString()
        useTime = parcel.readString()
        useChannel = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appText)
        parcel.writeString(app)
        parcel.writeString(amount)
        parcel.writeString(stateText)
        parcel.writeString(amountText)
        parcel.writeString(endTimeText)
        parcel.writeString(endTime)
        parcel.writeInt(state)
        parcel.writeString(color)
        parcel.writeString(useTimeText)
        parcel.writeString(useChannelText)
        parcel.writeString(useTime)
        parcel.writeString(useChannel)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because the Android Parcelable mechanism looks for a static
     * member with that name when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<QCodeInfoProtocol> {
        override fun createFromParcel(parcel: Parcel): QCodeInfoProtocol {
            return QCodeInfoProtocol(parcel)
        }

        /**
         * The array's slots start null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<QCodeInfoProtocol?> {
            return arrayOfNulls(size)
        }
    }
}
