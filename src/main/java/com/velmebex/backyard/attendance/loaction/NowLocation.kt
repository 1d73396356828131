/*
 * Holds a longitude and latitude as strings and can be Java-serialized.
 */
package com.velmebex.backyard.attendance.loaction

import java.io.Serializable

data class NowLocation(val mLongitude: String, val mLatitude: String):Serializable
