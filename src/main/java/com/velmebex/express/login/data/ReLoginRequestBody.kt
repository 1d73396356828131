package com.velmebex.express.login.data

/**
 * The tid and sessionid that the last login returned.
 */
data class ReLoginRequestBody(val tid: String?, val sessionid: String?)
