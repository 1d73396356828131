// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_mine.
package kotlinx.android.synthetic.main.fragment_mine

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velmebex.backyard.ph.R
import kotlinx.android.extensions.SyntheticViews

/**
 * Uncached here; the plugin caches views per fragment.
 */
val Fragment.v_fragment_mine_rv get() = SyntheticViews.find<RecyclerView>(this, R.id.v_fragment_mine_rv)
val Fragment.v_fragment_mine_logout get() = SyntheticViews.find<View>(this, R.id.v_fragment_mine_logout)
