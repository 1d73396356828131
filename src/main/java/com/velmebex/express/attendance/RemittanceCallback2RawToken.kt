/*
 * Gson TypeToken for ResponseData<Any>, RemittanceCallback2's first choice.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.google.gson.reflect.TypeToken

class RemittanceCallback2RawToken : TypeToken<ResponseData<Any>>()
