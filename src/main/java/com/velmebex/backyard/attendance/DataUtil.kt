/*
 * Formatting helpers that take epoch seconds, multiply them by 1000 to get milliseconds and render
 * them with a new SimpleDateFormat in the device's default zone and locale. Also returns the
 * current hour or minute and today's midnight in seconds.
 */
package com.velmebex.backyard.attendance

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * 获取当前小时
 */
fun getCurrentHour(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = Date()
    return calendar.get(Calendar.HOUR_OF_DAY)
}
/**
 * 获取当前分钟
 */
fun getCurrentMinute(): Int {
    val calendar = Calendar.getInstance()
    calendar.time = Date()
    return calendar.get(Calendar.MINUTE)
}


/**
 * 获取年-月-日 秒
 */
fun getDataYMD(millesTime:Long):String{
    val sdf=SimpleDateFormat("yyyy-MM-dd")
    // Format accepts the Long directly as milliseconds; for example, 86400 becomes 86,400,000 ms,
    // one day after the epoch.
    return sdf.format(millesTime*1000)
}
/**
 * 获取月日
 */
fun getMonthDay(millesTime:Long):String{
     // The trailing space in the pattern appears in the output; getYearString does the same.
     return SimpleDateFormat("MM-dd ").format(Date(millesTime * 1000))
}
/**
 * 获取年月日 周一
 */
fun getMonthDayString(data:Long):String{
    val sdf = StringBuffer()
    // E adds the short weekday name in the default locale after the day/month/year.
    sdf.append("dd/MM/yyyy").append(" E")
    return SimpleDateFormat(sdf.toString()).format(Date(data*1000))
}
/**
 * 获取年份
 */
fun getYearString(millesTime:Long):String{
    return  SimpleDateFormat("yyyy ").format(Date(millesTime*1000))
}
fun getLocalData(millesTime:Long):String{
    val cal= Calendar.getInstance()
    val timeZone=cal.timeZone
    // Adds the zone's raw offset, which ignores daylight saving; in a +8h zone, 0 seconds becomes
    // 28,800,000 ms before formatting.
    val time=(millesTime*1000)+(timeZone.rawOffset)
    val sdf=SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    return sdf.format(Date(time))
}

@Throws(ParseException::class)
fun getStandardDate(millesTime:Long): String {
    val d =  Date(millesTime*1000)

    /**yyyy-MM-dd HH:mm:ss  */
    return  SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d)
}
/**
 * 获取时:分:秒
 */
fun getHourMinuet(millesTime:Long):String{
     return  SimpleDateFormat("HH:mm:ss").format(Date(millesTime*1000))
}
/**
 * 月-日 时:分：秒
 */
fun getHm(millesTime:Long):String{
    var d =  Date(millesTime*1000)
    return  SimpleDateFormat("MM-dd HH:mm:ss").format(d)
}

/**
 * 获取当前时间 时:分:秒 日-月-年
 */
fun getPraintTime():String{
    var date = Date()
    var formart  = "HH:mm:ss dd-MM-yyyy"
    return SimpleDateFormat(formart).format(date)
}


/**
 * 获取今天开始时间，按秒时间戳
 */
fun getBaseTime():Long{
    // Zeroes the hour, minute, second and millisecond fields, giving local midnight today;
    // dividing by 1000 turns it into seconds.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis / 1000
}

/**
 * 获取当前时区时间
 */
fun getZoneTime():Long{
    val calendar = Calendar.getInstance()
    val timeZone = calendar.timeZone
    val rawOffset = timeZone.rawOffset
    // Subtracts the raw offset from the current millis; in a +8h zone that removes 28,800,000 ms
    // before converting to seconds.
    return (System.currentTimeMillis() - rawOffset) / 1000

}
