// Stand-in for the kotlin-android-extensions synthetic views of layout fragment_msg_one_type.
package kotlinx.android.synthetic.main.fragment_msg_one_type

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.velmebex.backyard.ph.R
import kotlinx.android.extensions.SyntheticViews

/**
 * Uncached here, unlike the plugin's per-fragment view cache.
 */
val Fragment.rl_refresh get() = SyntheticViews.find<BGARefreshLayout>(this, R.id.rl_refresh)
val Fragment.rv_news get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_news)
