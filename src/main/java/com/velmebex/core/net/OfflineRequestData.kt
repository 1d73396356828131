package com.velmebex.core.net

import okhttp3.Request
import java.io.File

/**
 * Body is null when there is no stored payload. The file is deleted once the request replays.
 */
open class OfflineRequestData(val request: Request, val body: BodyData?, var file: File?)

/**
 * Marks whether a request may be kept for a later replay (see RequestIO); a replayed one may not.
 */
fun Request.Builder.supportOffline(support: Boolean): Request.Builder =
    tag(Boolean::class.javaObjectType, support)
