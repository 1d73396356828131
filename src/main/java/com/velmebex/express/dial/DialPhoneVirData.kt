package com.velmebex.express.dial

/**
 * The virtual number typed on the dial pad.
 */
data class DialPhoneVirData(val number: String?)
