package com.velmebex.express.login.data

/**
 * login is the staff id as typed on the login screen.
 */
data class LoginRequestBody(val login: String, val password: String)
