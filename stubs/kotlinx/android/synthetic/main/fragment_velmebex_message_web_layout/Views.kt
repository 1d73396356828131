// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_velmebex_message_web_layout.
package kotlinx.android.synthetic.main.fragment_velmebex_message_web_layout

import android.view.View
import android.widget.TextView
import com.velmebex.express.web.ScrollWebView
import androidx.fragment.app.Fragment
import com.velmebex.backyard.ph.R
import kotlinx.android.extensions.SyntheticViews

/**
 * Uncached, and only on Fragment here; the plugin caches and also serves Activity.
 */
val Fragment._reject get() = SyntheticViews.find<View>(this, R.id._reject)
val Fragment._accept get() = SyntheticViews.find<TextView>(this, R.id._accept)
val Fragment._title get() = SyntheticViews.find<TextView>(this, R.id._title)
val Fragment._time get() = SyntheticViews.find<TextView>(this, R.id._time)
val Fragment.progress_bar get() = SyntheticViews.find<View>(this, R.id.progress_bar)
val Fragment.webView get() = SyntheticViews.find<ScrollWebView>(this, R.id.webView)
