/*
 * Carries one day's attendance record between Android components as a Parcelable. writeToParcel
 * flattens the fields in declaration order, and CREATOR reads them back in that same order to
 * rebuild the object. Booleans travel as 1/0 ints, and the two private flags stay ints that their
 * accessor methods read as booleans.
 */
package com.velmebex.express.attendance.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The staff member's attendance for attendance_date. click_in / click_after are 1 while clocking
 * in / out is open; started_at and end_at are seconds, 0 until clocked. Store coordinates and
 * attendance_range (metres) are strings.
 */
class WorkAttendance(
    val attendance_date: String,
    val click_in: Int,
    val click_after: Int,
    val started_at: Double,
    val end_at: Double,
    val attendance_range: String?,
    val store_lat: String?,
    val store_lng: String?,
    val more_staff_info_enabled: Boolean,
    val is_on_business: Boolean,
    val original_url: Boolean,
    private val is_agree_pdpa: Int,
    private val is_name_list: Int
) : Parcelable {

    /**
     * Only the value 1 counts as agreed; 0, 2 or any other int reads as false.
     */
    fun is_agree_pdpa(): Boolean = is_agree_pdpa == 1

    fun is_name_list(): Boolean = is_name_list == 1

    /**
     * The write order must match the read order in createFromParcel exactly; changing one side
     * alone shifts every later value into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(attendance_date)
        dest.writeInt(click_in)
        dest.writeInt(click_after)
        dest.writeDouble(started_at)
        dest.writeDouble(end_at)
        dest.writeString(attendance_range)
        dest.writeString(store_lat)
        dest.writeString(store_lng)
        dest.writeInt(if (more_staff_info_enabled) 1 else 0)
        dest.writeInt(if (is_on_business) 1 else 0)
        dest.writeInt(if (original_url) 1 else 0)
        dest.writeInt(is_agree_pdpa)
        dest.writeInt(is_name_list)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkAttendance> {
            // A null date is read back as an empty string because that field is non-null, while
            // the three optional strings keep their nulls.
            override fun createFromParcel(source: Parcel) = WorkAttendance(
                source.readString() ?: "", source.readInt(), source.readInt(),
                source.readDouble(), source.readDouble(),
                source.readString(), source.readString(), source.readString(),
                source.readInt() == 1, source.readInt() == 1, source.readInt() == 1,
                source.readInt(), source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<WorkAttendance>(size)
        }
    }
}
