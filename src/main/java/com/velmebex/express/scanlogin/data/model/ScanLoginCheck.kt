package com.velmebex.express.scanlogin.data.model

/**
 * The ticket's state after the scan: 0 waiting, 1 scanned, 2 confirmed, 3 cancelled, 4 expired.
 */
data class ScanLoginCheck(val status: Int)
