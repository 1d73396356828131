package com.velmebex.core.net

/**
 * Where a SpecifiedNetHandler's code comes from: the HTTP status (NET) or the response body (BIZ).
 */
enum class CodeType {
    NET,
    BIZ
}
