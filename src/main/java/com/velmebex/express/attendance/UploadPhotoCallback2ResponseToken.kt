/*
 * Star-projected ResponseData TypeToken that UploadPhotoCallback2 falls back to.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.google.gson.reflect.TypeToken

class UploadPhotoCallback2ResponseToken : TypeToken<ResponseData<*>>()
