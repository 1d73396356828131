package com.velmebex.backyard

import dagger.hilt.android.HiltAndroidApp

/**
 * The application of the manifest.
 */
@HiltAndroidApp
class ByApplication : BackYardApplication()
