package com.velmebex.express.mine.repository

import com.velmebex.express.mine.datasource.MineDataSource
import javax.inject.Inject

/**
 * The "mine" page api: its entries and the criminal record check.
 */
class MineRepository @Inject constructor(
    private val dataSource: MineDataSource
) {
    suspend fun getMineData() = dataSource.getMineData()

    suspend fun getCriminalInfo() = dataSource.getCriminalInfo()
}
