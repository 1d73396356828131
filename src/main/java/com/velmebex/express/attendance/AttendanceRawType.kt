/*
 * Gson type token capturing ResponseData<Any>, whose type property gives Gson the parameterized
 * target.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.google.gson.reflect.TypeToken

class AttendanceRawType : TypeToken<ResponseData<Any>>()
