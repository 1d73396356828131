package com.velmebex.express.extend

import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

private const val HMS_CORE_PACKAGE = "com.huawei.hwid"

/**
 * Runs gms when Google Play services are available, else hms when HMS Core is installed, else gms.
 */
fun Fragment.requireGmsHms(gms: () -> Unit, hms: () -> Unit) {
    val context = requireContext()
    val hasGms = GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    val hasHms = !hasGms && try {
        context.packageManager.getPackageInfo(HMS_CORE_PACKAGE, 0)
        true
    } catch (e: Exception) {
        false
    }
    if (hasHms) hms() else gms()
}
