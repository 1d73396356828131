package com.velmebex

import dagger.hilt.android.AndroidEntryPoint

/**
 * Shell for the pages that need Hilt: it shows the fragment named by the extra fragment_class_name.
 */
@AndroidEntryPoint
class BackYardShellActivity : HiltShellActivity()
