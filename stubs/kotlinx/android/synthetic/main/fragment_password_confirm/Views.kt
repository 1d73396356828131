// Stands in for the kotlin-android-extensions synthetic views of layout fragment_password_confirm.
package kotlinx.android.synthetic.main.fragment_password_confirm

import androidx.fragment.app.Fragment
import com.velmebex.backyard.attendance.R
import com.velmebex.backyard.attendance.widget.Keyboard
import com.velmebex.backyard.attendance.widget.PayEditText
import com.velmebex.widget.titlebar.TitleBar
import kotlinx.android.extensions.SyntheticViews

/**
 * Searched on each read; the plugin caches views per fragment.
 */
val Fragment.keyboard get() = SyntheticViews.find<Keyboard>(this, R.id.keyboard)

val Fragment.payedittext get() = SyntheticViews.find<PayEditText>(this, R.id.payedittext)

val Fragment.titleBar get() = SyntheticViews.find<TitleBar>(this, R.id.titleBar)
