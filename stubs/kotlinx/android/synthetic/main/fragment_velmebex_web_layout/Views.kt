// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_velmebex_web_layout.
package kotlinx.android.synthetic.main.fragment_velmebex_web_layout

import android.view.View
import android.widget.TextView
import com.velmebex.express.web.ScrollWebView
import androidx.fragment.app.Fragment
import com.velmebex.backyard.ph.R
import kotlinx.android.extensions.SyntheticViews

/**
 * Not cached here; the plugin caches views per fragment until onDestroyView.
 */
val Fragment.refresh get() = SyntheticViews.find<View>(this, R.id.refresh)
val Fragment.tv_title get() = SyntheticViews.find<TextView>(this, R.id.tv_title)
val Fragment.progress_bar get() = SyntheticViews.find<View>(this, R.id.progress_bar)
val Fragment.webTitleBar get() = SyntheticViews.find<View>(this, R.id.webTitleBar)
val Fragment.webView get() = SyntheticViews.find<ScrollWebView>(this, R.id.webView)
