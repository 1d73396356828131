// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_attendance.
package kotlinx.android.synthetic.main.fragment_attendance

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmebex.backyard.ph.R
import com.velmebex.widget.titlebar.TitleBar
import kotlinx.android.extensions.SyntheticViews

/**
 * Each read calls findViewById anew in this stub; the plugin caches the view per fragment until
 * onDestroyView.
 */
val Fragment.titleBar get() = SyntheticViews.find<TitleBar>(this, R.id.titleBar)
val Fragment._date get() = SyntheticViews.find<TextView>(this, R.id._date)
val Fragment._clock_in get() = SyntheticViews.find<View>(this, R.id._clock_in)
val Fragment._clock_out get() = SyntheticViews.find<View>(this, R.id._clock_out)
val Fragment._clock_in_time get() = SyntheticViews.find<TextView>(this, R.id._clock_in_time)
val Fragment._clock_out_time get() = SyntheticViews.find<TextView>(this, R.id._clock_out_time)
val Fragment._reissue get() = SyntheticViews.find<View>(this, R.id._reissue)
val Fragment._leave get() = SyntheticViews.find<View>(this, R.id._leave)
val Fragment._alarm get() = SyntheticViews.find<View>(this, R.id._alarm)
val Fragment._calendar get() = SyntheticViews.find<View>(this, R.id._calendar)
