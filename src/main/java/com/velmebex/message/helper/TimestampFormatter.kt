/*
 * Turns a timestamp in seconds into a "yyyy-MM-dd HH:mm:ss" local time string, or "" for null or
 * empty input.
 */
package com.velmebex.message.helper

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date

fun stampToDate(timestamp: String?): String {
    if (TextUtils.isEmpty(timestamp)) {
        return ""
    }
    //yyyy-MM-dd HH:mm:ss为返回的日期格式
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    //时间戳单位为秒
    return simpleDateFormat.format(Date(timestamp!!.toLong() * 1000))
}
