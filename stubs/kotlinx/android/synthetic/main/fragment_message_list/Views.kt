// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_message_list.
package kotlinx.android.synthetic.main.fragment_message_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.velmebex.backyard.ph.R
import kotlinx.android.extensions.SyntheticViews

/**
 * No view cache here; the plugin caches lookups per fragment.
 */
val Fragment.titleBar get() = SyntheticViews.find<View>(this, R.id.titleBar)
val Fragment.searchView get() = SyntheticViews.find<View>(this, R.id.searchView)
val Fragment.tabMsg get() = SyntheticViews.find<TabLayout>(this, R.id.tabMsg)
val Fragment.vpMessage get() = SyntheticViews.find<ViewPager2>(this, R.id.vpMessage)
