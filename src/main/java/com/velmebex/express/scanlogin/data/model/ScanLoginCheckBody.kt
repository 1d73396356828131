package com.velmebex.express.scanlogin.data.model

/**
 * The ticket read from a web login page's QR code.
 */
data class ScanLoginCheckBody(val qrcode: String)
