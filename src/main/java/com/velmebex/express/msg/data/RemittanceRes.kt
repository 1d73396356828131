package com.velmebex.express.msg.data

/**
 * dialog_status 1 shows dialog_msg; dialog_must_status 1 makes it stop the clocking.
 */
data class RemittanceRes(val dialog_status: Int, val dialog_must_status: Int, val dialog_msg: String)
