/*
 * Thin repository over ScanLoginDataSource for QR-code login: checking a scanned code, cancelling,
 * and confirming the login. Each suspend method forwards its body to the data source and returns
 * the nullable SingleResult unchanged, so callers must run it in a coroutine.
 */
package app.scanlogin

import com.velmebex.core.netx.SingleResult
import com.velmebex.express.scanlogin.data.ScanLoginDataSource
import com.velmebex.express.scanlogin.data.model.NewScanLoginCheckBody
import com.velmebex.express.scanlogin.data.model.ScanLoginCheck
import com.velmebex.express.scanlogin.data.model.ScanLoginCheckBody
import javax.inject.Inject

class ScanLoginRepository @Inject constructor(
    private val dataSource: ScanLoginDataSource
) {
    suspend fun checkQrLogin(body: ScanLoginCheckBody): SingleResult<ScanLoginCheck?>? =
        dataSource.checkQrLogin(body)

    // cancel
    suspend fun cancelQrLogin(body: ScanLoginCheckBody): SingleResult<Any?>? =
        dataSource.cancelQrLogin(body)

    // login
    suspend fun qrLogin(body: NewScanLoginCheckBody): SingleResult<Any?>? =
        dataSource.qrLogin(body)
}
