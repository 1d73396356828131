/*
 * Passes mileage reads and submissions unchanged to OdometerDataSource.
 */
package com.velmebex.express.odometer

import com.velmebex.express.odometer.data.OdometerBody
import javax.inject.Inject

/**
 * The mileage (odometer) api.
 */
class OdometerRepository @Inject constructor(
    private val dataSource: OdometerDataSource
) {
    /**
     * mileageDate is handed over as given; its format is not checked here.
     */
    suspend fun getMileInfo(mileageDate: String) = dataSource.getMileInfo(mileageDate)

    suspend fun submitMileage(body: OdometerBody) = dataSource.submitMileage(body)
}
