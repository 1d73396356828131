package com.velmebex.express.utils

import android.net.Uri
import android.os.Bundle

/**
 * Turns a URI query ("a=1&b=x") into a Bundle of decoded strings, one entry per name.
 */
object QueryBundleSerializer {
    @JvmStatic
    fun serialBundle(query: String?): Bundle {
        val bundle = Bundle()
        if (query.isNullOrEmpty()) return bundle
        val uri = Uri.Builder().encodedQuery(query).build()
        for (name in uri.queryParameterNames) {
            bundle.putString(name, uri.getQueryParameter(name))
        }
        return bundle
    }
}
