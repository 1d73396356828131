package com.velmebex.widget.util

import java.util.Calendar
import java.util.Date

object TimeFormatter {

    // Formats a time in seconds as 12-hour "h:mm AM/PM", with the minutes rounded down to 00 or 30.
     fun  getTodayHMTime(time:Long):String{
        val instance = Calendar.getInstance()
        // The input is in seconds, so it is converted to milliseconds. The device's default time
        // zone applies.
        instance.time = Date(time * 1000)
        // Calendar.HOUR is 0 in the noon and midnight hours, which read 12 on a 12-hour clock.
        val hour = instance[Calendar.HOUR].let { if (it == 0) 12 else it }
        val minute = instance[Calendar.MINUTE]
        var roundedMinute: String
        // Minutes 0–29 become "00" and 30–59 become "30". For example, 14:45 gives "2:30 PM".
        roundedMinute = if (minute - 30 < 0) 0.toString() else 30.toString()
        val ampm = if (instance.get(Calendar.AM_PM) == 0) "AM" else "PM"
        return StringBuilder().append(hour).append(":").append(if (roundedMinute == "0") "00" else roundedMinute).append(" ").append(ampm).toString()
    }

}
