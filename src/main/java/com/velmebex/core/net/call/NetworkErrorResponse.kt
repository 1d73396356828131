package com.velmebex.core.net.call

import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.net.BaseResponse
import com.velmebex.core.net.R

/**
 * 网络无法触达
 */
data class NetworkErrorResponse(
    override var code: Int = -404,
    override var message: String = ApplicationHolder.application()
        .resources.getString(R.string.network_is_unreachable)
) : BaseResponse()
