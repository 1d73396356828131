/*
 * Holds a constant string used as the search click log identifier.
 */
package com.velmebex.message.log

/**
 * 搜索点击日志标识
 */
object SearchClickLog {
    const val searchClick = "search_click"
}
