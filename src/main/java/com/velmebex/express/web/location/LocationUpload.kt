package com.velmebex.express.web.location

/**
 * The fix handed to the page as JSON through getLocal('{"latitude":..,"longitude":..}').
 */
data class LocationUpload(val latitude: Double, val longitude: Double)
