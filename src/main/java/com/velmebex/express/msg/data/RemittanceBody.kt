package com.velmebex.express.msg.data

/**
 * type "2" asks before clocking in, "1" before clocking out.
 */
data class RemittanceBody(val type: String)
