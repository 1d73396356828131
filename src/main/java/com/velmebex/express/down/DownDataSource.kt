/*
 * Fetches the list of downloadable apps with one GET and returns the answer wrapped as a
 * SingleResult.
 */
package com.velmebex.express.down

import com.velmebex.core.net.NetWorkService
import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.extensions.singleResult
import com.velmebex.express.down.data.DownLoad
import javax.inject.Inject

/**
 * Injected with no dependencies; the service is obtained again for each call.
 */
class DownDataSource @Inject constructor() {
    /**
     * The apps offered for download.
     */
    suspend fun appDownload(): SingleResult<List<DownLoad>> =
        NetWorkService.newInstance<DownService>(null).appDownload().singleResult()
}
