package com.velmebex.express.dial

/**
 * The real number behind a virtual one.
 */
data class DialPhoneRealData(val rnumber: String)
