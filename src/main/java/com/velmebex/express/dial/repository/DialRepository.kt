/*
 * Passes the dial lookup straight to DialDataSource, adding nothing to the request or the result.
 */
package com.velmebex.express.dial.repository

import com.velmebex.express.dial.DialPhoneVirData
import com.velmebex.express.dial.datasource.DialDataSource
import javax.inject.Inject

class DialRepository @Inject constructor(
    private val dataSource: DialDataSource
) {
    suspend fun realPhoneNum(body: DialPhoneVirData) = dataSource.realPhoneNum(body)
}
