// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_location.
package kotlinx.android.synthetic.main.fragment_location

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmebex.backyard.ph.R
import com.velmebex.widget.titlebar.TitleBar
import kotlinx.android.extensions.SyntheticViews

/**
 * Looked up afresh on every read here; the plugin keeps a per-fragment view cache.
 */
val Fragment._title get() = SyntheticViews.find<TitleBar>(this, R.id._title)
val Fragment._date get() = SyntheticViews.find<TextView>(this, R.id._date)
val Fragment._to_attendance get() = SyntheticViews.find<TextView>(this, R.id._to_attendance)
val Fragment._feedback get() = SyntheticViews.find<TextView>(this, R.id._feedback)
val Fragment._distance get() = SyntheticViews.find<TextView>(this, R.id._distance)
val Fragment._distance_notice get() = SyntheticViews.find<View>(this, R.id._distance_notice)
val Fragment._mapMarkerView get() = SyntheticViews.find<View>(this, R.id._mapMarkerView)
