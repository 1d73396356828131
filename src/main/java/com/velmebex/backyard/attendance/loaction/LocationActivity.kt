package com.velmebex.backyard.attendance.loaction

import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shell of the clock-in map pages (LocationFragment, LocationHwFragment).
 */
@AndroidEntryPoint
open class LocationActivity : Hilt_LocationActivity() {

    /**
     * True while the user is away on a location settings page opened from here; location updates
     * wait for the return.
     */
    var isToSetting: Boolean = false

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        isToSetting = requestCode == LocationService.LOCATION_OPEN_CHECK
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        isToSetting = false
        super.onActivityResult(requestCode, resultCode, data)
    }
}
