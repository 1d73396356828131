package com.velmebex.express.scanlogin.data.model

/**
 * Confirms the login of a scanned ticket.
 */
data class NewScanLoginCheckBody(val qrcode: String)
