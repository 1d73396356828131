/*
 * Builds a row from the display_tabview layout: a name label, a middle label and a right-hand
 * icon. All styling comes from the TabView attributes and is applied once, in initView, during
 * construction. The private fields only hold values read there, so later changes must go through
 * the public view references.
 */
package com.velmebex.widget.tabview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.widget.config.R

class DisplayTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var tvName: TextView
    lateinit var tvMiddle: TextView
    lateinit var ivRight: ImageView

    private var nameText: String? = null
    private var middleText: String? = null

    private var nameTextColor: Int = 0
    private var middleTextColor: Int = 0

    private var nameTextSize: Float = 0f
    private var middleTextSize: Float = 0f

    private var rightImageVisible: Boolean = false
    private var rightImageRes: Int = 0

    init {
        initView(context, attrs, defStyleAttr)
        // Runs after initView has already put the attribute text into the labels, so the labels
        // keep that text while these two fields end up empty.
        nameText = ""
        middleText = ""
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // attachToRoot is true, so the inflated views become children of this LinearLayout, and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.display_tabview, this, true)
        tvName = findViewById(R.id.tv_name)
        tvMiddle = findViewById(R.id.tv_middle)
        ivRight = findViewById(R.id.right_icon)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TabView)

        if (typeArray != null) {
            // getString returns null when the attribute is absent, and a TextView given null text
            // shows nothing.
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
            // getDimensionPixelSize converts the attribute to whole pixels. For example, 14sp at
            // density 2 and font scale 1 gives 28, which setTextSize then applies as 28 px without
            // scaling it again.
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

            // Falls back to R.drawable.right, so the icon always gets a drawable even while it
            // stays hidden.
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

            // Only when nameIcon is set, the icon is placed left of the name text, with a
            // view_margin_padding_10 gap.
            if (drawable != null) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                tvName.compoundDrawablePadding =
                        resources.getDimension(R.dimen.view_margin_padding_10).toInt()
            }

            typeArray.recycle()

        }

    }
}
