/*
 * Works like DisplayTabView but inflates app_tabview, which adds a must-fill marker. It also
 * paints a white background unless told otherwise. Both classes read the same TabView styleable,
 * so one attribute set styles either row. Everything is applied once, during construction, in
 * initView.
 */
package com.velmebex.widget.tabview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.widget.config.R

class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var tvName: TextView
    lateinit var tvMiddle: TextView
    /**
     * The must-fill marker; its visibility is set only from mustFillVisible.
     */
    lateinit var mustFill : TextView
    lateinit var ivRight: ImageView

    private var nameTextColor: Int = 0
    private var middleTextColor: Int = 0

    private var nameTextSize: Float = 0f
    private var middleTextSize: Float = 0f

    private var rightImageVisible: Boolean = false
    private var rightImageRes: Int = 0
    /**
     * These start as empty strings, but initView replaces them with getString's result, which is
     * null when the attribute is missing.
     */
    private var nameText:String?=""
    private var middleText:String?=""
    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.app_tabview, this, true)
        tvName = findViewById(R.id.tv_name)
        tvMiddle = findViewById(R.id.tv_middle)
        ivRight = findViewById(R.id.right_icon)
        // The marker is bound before the attributes are read, because its visibility is set from
        // them just below.
        mustFill = findViewById(R.id._must_fill)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TabView)

        if (typeArray != null) {
            nameText = typeArray.getString(R.styleable.TabView_nameText)
            middleText = typeArray.getString(R.styleable.TabView_middleText)

            nameTextColor = typeArray.getColor(
                R.styleable.TabView_nameTextColor,
                resources.getColor(R.color.color_3130)
            )
            middleTextColor = typeArray.getColor(
                R.styleable.TabView_middleTextColor,
                resources.getColor(R.color.color_666)
            )
            // The size is a pixel value, for example 28 for 14sp at density 2. COMPLEX_UNIT_PX
            // keeps it from being scaled twice. The shared tabview_textsize dimension is the
            // fallback for both labels.
            nameTextSize = typeArray.getDimensionPixelSize(
                R.styleable.TabView_nameTextSize,
                resources.getDimensionPixelSize(R.dimen.tabview_textsize)
            ).toFloat()
            middleTextSize = typeArray.getDimensionPixelSize(
                R.styleable.TabView_middleTextSize,
                resources.getDimensionPixelSize(R.dimen.tabview_textsize)
            ).toFloat()

            rightImageVisible = typeArray.getBoolean(
                R.styleable.TabView_rightImageVisible, false
            )

            val mustFillVisible = typeArray.getBoolean(
                R.styleable.TabView_mustFillVisible, false
            )
            // GONE, not INVISIBLE, so a missing marker leaves no gap in the row.
            mustFill.visibility = if (mustFillVisible) View.VISIBLE else View.GONE

            // R.drawable.right is loaded even when rightImageVisible is false; only the visibility
            // below hides it.
            rightImageRes = typeArray.getResourceId(
                R.styleable.TabView_tabRightImage, R.drawable.right
            )

            tvName.setTextColor(nameTextColor)
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize)
            tvName.text = nameText

            tvMiddle.setTextColor(middleTextColor)
            tvMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize)
            tvMiddle.text = middleText

            ivRight.setImageDrawable(resources.getDrawable(rightImageRes))
            ivRight.visibility = if (rightImageVisible) View.VISIBLE else View.GONE

            val drawable = typeArray.getDrawable(R.styleable.TabView_nameIcon)

            // The name icon is added only when nameIcon is given. It sits left of the text, with a
            // view_margin_padding_10 gap.
            if (drawable != null) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                tvName.compoundDrawablePadding =
                    resources.getDimension(R.dimen.view_margin_padding_10).toInt()
            }

            // This defaults to true, so the row is white unless haveBackground is set to false. In
            // that case the background is left untouched.
            val haveBackground = typeArray.getBoolean(R.styleable.TabView_haveBackground,true)
            if (haveBackground) {
                setBackgroundColor(Color.WHITE)
            }
            // Every attribute has been read by this point; the TypedArray must not be used after
            // recycle.
            typeArray.recycle()

        }

    }
}
