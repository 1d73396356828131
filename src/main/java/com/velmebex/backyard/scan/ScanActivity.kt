package com.velmebex.backyard.scan

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the scanner (ScanFragment) or the QR login result (ScanResultFragment), named by the extra
 * fragment_class_name.
 */
@AndroidEntryPoint
class ScanActivity : ScanActivityHiltBase()
