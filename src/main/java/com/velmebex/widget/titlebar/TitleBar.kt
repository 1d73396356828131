/*
 * Builds a title bar from its own layout and the TitleBar styled attributes: a back label with a
 * left icon, a title, a right text and a right image. All attributes are read and applied once,
 * through init, when the view is constructed. After that the stored fields are not applied again,
 * so callers change the bar through the views the getters return.
 */
package com.velmebex.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import widget.R

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var titleView: TextView
    private var titleTextColor: Int = 0
    private var titleText: String? = null
    private lateinit var backView: TextView
    private var backText: String? = null
    private var backImageRes: Int? = null
    private var backVisible: Boolean = false
    private lateinit var rightTextView: TextView
    private lateinit var rightImageView: ImageView
    private var rightText: String? = null
    private var rightVisible: Boolean = false
    private var rightImageVisible: Boolean = false
    private var rightImageRes: Int = -1
    private var rightTextColor: Int = 0

    init {
        init(context, attrs)
    }

    // Inflates the layout and applies the TitleBar styled attributes to its views.
    private fun init(context: Context, attrs: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        // Attaching to this FrameLayout makes the inflated children its own, which lets the
        // findViewById calls below find them.
        layoutInflater.inflate(R.layout.app_titlebar, this, true)
        titleView = findViewById(R.id.tv_title)
        rightTextView = findViewById(R.id.tv_right)
        backView = findViewById(R.id.iv_back)
        rightImageView = findViewById(R.id.iv_right)

        // Every value is copied into a field before recycle runs in the finally block, because the
        // typed array must not be read once it is recycled.
        var array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        array?.run {
            try {
                titleText = getString(R.styleable.TitleBar_titleText)
                backText = getString(R.styleable.TitleBar_backText)
                // Defaults to icon_back, so the back label gets a left drawable even when no
                // backImage is set.
                backImageRes = getResourceId(R.styleable.TitleBar_backImage, R.drawable.icon_back)
                rightText = getString(R.styleable.TitleBar_rightText)
                rightVisible = getBoolean(R.styleable.TitleBar_rightVisibility, false)
                backVisible = getBoolean(R.styleable.TitleBar_backVisibility, false)
                rightTextColor = getColor(R.styleable.TitleBar_rightTextColor, this@TitleBar.resources.getColor(R.color.color_3130))
                titleTextColor = getColor(R.styleable.TitleBar_titleTextColor, this@TitleBar.resources.getColor(R.color.color_3130))
                // -1 marks that no right image was given.
                rightImageRes = getResourceId(R.styleable.TitleBar_rightImage, -1)
                rightImageVisible = getBoolean(R.styleable.TitleBar_rightImageVisibility, false)
            } finally {
                recycle()
            }
        }

        backView.text = backText

        backImageRes?.run {
            backView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(this), null, null, null)
        }

        // A missing or empty title leaves the layout's own text and colour in place, and
        // titleTextColor is then ignored.
        titleText?.run {
            if (this.isNotEmpty()) {
                titleView.text = titleText
                titleView.setTextColor(titleTextColor)
            }
        }

        rightText?.run {
            if (this.isNotEmpty()) {
                rightTextView.text = rightText
                rightTextView.setTextColor(rightTextColor)
            }
        }

        // Both flags default to false, so the right text and the back label stay GONE unless the
        // layout sets them to true.
        if (rightVisible) {
            rightTextView.visibility = View.VISIBLE
        } else {
            rightTextView.visibility = View.GONE
        }

        if (backVisible) {
            backView.visibility = View.VISIBLE
        } else {
            backView.visibility = View.GONE
        }

        // The image shows only when rightImageVisibility is true and rightImage was given;
        // visibility true with no image still gives GONE.
        if (rightImageVisible) {
            if (rightImageRes != -1) {
                rightImageView.setImageResource(rightImageRes)
                rightImageView.visibility = View.VISIBLE
            }else{
                rightImageView.visibility = View.GONE
            }
        }else{
            rightImageView.visibility = View.GONE
        }

    }

    val back: TextView
        get() = backView

    val imageRight: ImageView
        get() = rightImageView

     fun getRightImageRefrence(): Int {
        return rightImageRes
    }

    /**
     * Only stores the id; the image view is not updated, so the change is seen only through
     * getRightImageRefrence.
     */
    fun setRightImageRefrence(rightImageRes: Int) {
       this.rightImageRes = rightImageRes
    }

    fun getTvRight(): TextView {
        return rightTextView
    }

    fun getTvTitle(): TextView {
        return titleView
    }

    /**
     * A null listener is ignored, so an earlier listener on the back label stays in place.
     */
    fun setOnclick(listener: OnClickListener?) {
        if (listener != null) {
            backView.setOnClickListener(listener)
        }
    }
}
