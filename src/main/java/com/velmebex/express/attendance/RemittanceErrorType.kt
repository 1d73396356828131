/*
 * Gson type token capturing ResponseData with a star-projected argument, exposed through its type
 * property.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.google.gson.reflect.TypeToken

class RemittanceErrorType : TypeToken<ResponseData<*>>()
