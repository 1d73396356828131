/*
 * Carries a nullable list payload on top of BaseResponse.
 */
package com.velmebex.core.net

data class ResponseListData<out T>(val data: List<T>?) : BaseResponse()
