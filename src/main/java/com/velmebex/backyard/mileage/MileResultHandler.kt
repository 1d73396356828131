/*
 * Handles the mileage data request: it dismisses the loading dialog, then hands the data to the
 * fragment on success or closes the activity on error.
 */
package com.velmebex.backyard.mileage

import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.onError
import com.velmebex.core.netx.onSuccess
import com.velmebex.express.odometer.data.MileData

internal class MileResultHandler(private val owner: OdometerReportFragment) :
    Function1<SingleResult<MileData>, Unit> {
    override fun invoke(it: SingleResult<MileData>) {
        owner.loadingDialog.dismiss()

        it.onSuccess { code, message, result ->
            val isRefresh = owner.odometerViewModel.isRefreshResult.value?.getContentIfNotHandled()
            // A null refresh value, from an empty LiveData or a null event result, loads the data
            // as a non-refresh.
            owner.loadData(result, isRefresh ?: false)

        }.onError {
            owner._mActivity.finish()
        }
    }
}
