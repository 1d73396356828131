/*
 * Hilt entry-point Activity that adds no members to DownBaseActivity.
 */
package com.velmebex.backyard.down

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DownActivity : DownBaseActivity()
