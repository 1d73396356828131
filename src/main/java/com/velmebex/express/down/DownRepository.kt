/*
 * Forwards the app-list request unchanged to DownDataSource.
 */
package com.velmebex.express.down

import javax.inject.Inject

class DownRepository @Inject constructor(
    private val dataSource: DownDataSource
) {
    suspend fun appDownload() = dataSource.appDownload()
}
