package webview

/**
 * How a web page is shown; a page opened from it in a new window is shown the same way.
 */
data class WebMetaData(
        val titleVisible: Boolean,
        val withTitleBack: Boolean,
        val titleText: String,
        val overrideInNewPage: Boolean,
        val zoomable: Boolean
)
