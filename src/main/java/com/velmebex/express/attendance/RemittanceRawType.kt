/*
 * Gson type token capturing ResponseData<Any>, so its type property yields the parameterized form
 * for Gson.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.google.gson.reflect.TypeToken

class RemittanceRawType : TypeToken<ResponseData<Any>>()
