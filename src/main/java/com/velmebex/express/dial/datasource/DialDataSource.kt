/*
 * Turns a virtual number into its real one with a single POST to the dial service and returns the
 * answer as a SingleResult.
 */
package com.velmebex.express.dial.datasource

import com.velmebex.core.net.NetWorkService
import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.extensions.singleResult
import com.velmebex.express.dial.DialPhoneRealData
import com.velmebex.express.dial.DialPhoneVirData
import com.velmebex.express.dial.DialService
import javax.inject.Inject

/**
 * Injected with no dependencies; NetWorkService.newInstance is called again for each request.
 */
class DialDataSource @Inject constructor() {
    /**
     * The real number behind a virtual one.
     */
    suspend fun realPhoneNum(body: DialPhoneVirData): SingleResult<DialPhoneRealData> =
        NetWorkService.newInstance<DialService>(null).realPhoneNum(body).singleResult()
}
