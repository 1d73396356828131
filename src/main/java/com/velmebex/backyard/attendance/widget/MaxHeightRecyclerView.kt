/*
 * Caps a RecyclerView's height with the styled maxHeight attribute. The constructor reads the
 * attribute once. Each measure pass then replaces the parent's height spec with an AT_MOST spec of
 * that size, so the list grows with its content up to the cap and scrolls past it.
 */
package com.velmebex.backyard.attendance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmebex.backyard.attendance.R

/**
 * 限制最大高度，当超出最大高度时，recyclerView 可滚动
 *
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Zero or less means no cap. getLayoutDimension returns negative constants for match_parent
     * and wrap_content, and the check for more than zero treats those as no cap too.
     */
    private var maxHeight: Int = 0

    init {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
                .apply {
                    maxHeight = getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight)
                }.recycle()
    }

    /**
     * When capped, the parent's height limit is ignored. For example, maxHeight 300px under an
     * EXACTLY 500 spec still measures at most 300.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
                widthSpec,
                if (maxHeight > 0)
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
                else heightSpec
        )
    }
}
