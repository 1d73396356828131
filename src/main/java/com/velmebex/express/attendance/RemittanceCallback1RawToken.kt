/*
 * Gson TypeToken for ResponseData<Any>, tried first by RemittanceCallback1.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.google.gson.reflect.TypeToken

class RemittanceCallback1RawToken : TypeToken<ResponseData<Any>>()
