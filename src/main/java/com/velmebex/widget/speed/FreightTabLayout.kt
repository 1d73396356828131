/*
 * Inflates a fixed layout into a RelativeLayout, binds six text views and a check box, and fills
 * them once from XML attributes during construction. Text views whose text is empty are hidden. An
 * attribute chooses whether the top-right detail text gets a drawable background with white text,
 * or no background with black text. The protocol full text, clickable substring and link color are
 * read from attributes and stored; setClickText and setClickTextAndEvent later use them to make
 * part of a caller's TextView clickable. The check-state methods and listener setters act on the
 * check box, and each listener setter replaces the previous listener.
 */
package com.velmebex.widget.speed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import widget.R

class FreightTabLayout : RelativeLayout {

    /**
     * Stored by the constructor before initViews runs, because initViews reads the styled
     * attributes from it.
     */
    private val mAttrs: AttributeSet?
    lateinit var mTvTop: TextView
    lateinit var mTvTopRight: TextView
    lateinit var mTvInfoOne: TextView
    lateinit var mTvInfoTwo: TextView
    lateinit var mTvInfoThree: TextView
    lateinit var mTvRight: TextView
    lateinit var mCheckBox: CheckBox

    private var mTopDetailBackVisible = false
    private var mProtocolFullText = ""
    private var mProtocolChildText = ""
    /**
     * Zero means no override, so clickable spans keep the default link color; a color attribute
     * that resolves to zero has the same effect.
     */
    private var mProtocolColor = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mAttrs = attrs
        this.mProtocolFullText = ""
        this.mProtocolChildText = ""
        initViews()
    }

    /**
     * Only direct children are checked. CheckBox is excluded because it extends TextView, so an
     * empty label must not hide the check box.
     */
    private fun hideEmptyTextViews() {
        // TextView空时隐藏
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is TextView && childAt !is CheckBox) {
                if (childAt.text.isEmpty()) {
                    childAt.visibility = View.GONE
                } else {
                    childAt.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_freight_tab, this, true)
        mTvTop = findViewById(R.id.v_layout_freight_tab_tv1)
        mTvTopRight = findViewById(R.id.v_layout_freight_tab_tv1_detail)
        mTvInfoOne = findViewById(R.id.v_layout_freight_tab_tv2)
        mTvInfoTwo = findViewById(R.id.v_layout_freight_tab_tv3)
        mTvInfoThree = findViewById(R.id.v_layout_freight_tab_tv4)
        mTvRight = findViewById(R.id.v_layout_freight_tab_tv5)
        mCheckBox = findViewById(R.id.v_layout_freight_tab_check)
        // Missing string attributes fall back to an empty string, so the hide pass that follows
        // removes those views from the layout.
        val attr = context.obtainStyledAttributes(mAttrs, R.styleable.FreightTabLayout)
        if (attr != null) {
            mTvTop.text = attr.getString(R.styleable.FreightTabLayout_fa_text_top) ?: ""
            if (attr.getBoolean(R.styleable.FreightTabLayout_fa_text_top_style_is_bold, false)) {
                mTvTop.typeface = Typeface.DEFAULT_BOLD
            }
            mTvTopRight.text = attr.getString(R.styleable.FreightTabLayout_fa_text_top_detail) ?: ""
            mTopDetailBackVisible = attr.getBoolean(R.styleable.FreightTabLayout_fa_text_top_detail_back_visible, false)
            mTvInfoOne.text = attr.getString(R.styleable.FreightTabLayout_fa_text_info_one) ?: ""
            mTvInfoTwo.text = attr.getString(R.styleable.FreightTabLayout_fa_text_info_two) ?: ""
            mTvInfoThree.text = attr.getString(R.styleable.FreightTabLayout_fa_text_info_three) ?: ""
            mTvRight.text = attr.getString(R.styleable.FreightTabLayout_fa_text_info_right) ?: ""
            mProtocolColor = attr.getColor(R.styleable.FreightTabLayout_fa_protocol_child_text_color, 0)
            mProtocolFullText = attr.getString(R.styleable.FreightTabLayout_fa_protocol_full_text) ?: ""
            mProtocolChildText = attr.getString(R.styleable.FreightTabLayout_fa_protocol_child_text) ?: ""
            // Runs after every text is assigned, so each view's visibility matches its final text.
            hideEmptyTextViews()
        }
        attr.recycle()
        // White text is paired with the drawable background, and black text is used when there is
        // no background.
        if (mTopDetailBackVisible) {
            mTvTopRight.background = resources.getDrawable(R.drawable.bg_speed_top_right)
            mTvTopRight.setTextColor(Color.WHITE)
        } else {
            mTvTopRight.background = null
            mTvTopRight.setTextColor(Color.BLACK)
        }
    }

    fun isChecked(): Boolean {
        return mCheckBox.isChecked
    }

    fun setCheck(checked: Boolean) {
        mCheckBox.isChecked = checked
    }

    /**
     * Passes no callback, so taps on the span only trigger the styling and do nothing else.
     */
    fun setClickText(tv: TextView) {
        setClickTextAndEvent(tv, mProtocolFullText, mProtocolChildText, null)
    }

    fun setClickTextAndEvent(tv: TextView, fullStr: String, childStr: String, callback: (() -> Unit)?) {
        val ss = SpannableString(fullStr)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                callback?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (mProtocolColor != 0) {
                    ds.color = mProtocolColor
                }
                ds.isUnderlineText = false
            }
        }
        // The span covers the first occurrence of childStr. For example, with fullStr "Read the
        // terms" and childStr "terms", indexOf returns 9 and the span covers 9 to 14.
        ss.setSpan(
            clickableSpan, fullStr.indexOf(childStr),
            fullStr.indexOf(childStr) + childStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tv.text = ss
        // A tapped span is highlighted in white instead of the theme's default highlight color.
        tv.highlightColor = Color.WHITE
        // Without LinkMovementMethod, the TextView never sends touches to the ClickableSpan, so
        // onClick would not fire.
        tv.movementMethod = LinkMovementMethod.getInstance()
        // Runs again so that a child TextView given an empty fullStr is hidden, and a non-empty
        // one is shown.
        hideEmptyTextViews()
    }

    fun setClickTextAndEvent(tv: TextView, callback: () -> Unit) {
        setClickTextAndEvent(tv, mProtocolFullText, mProtocolChildText, callback)
    }

    /**
     * The second lambda argument is the check box's pressed state when the change happens.
     */
    fun setOnCheckedAndPressedListener(listener: (Boolean, Boolean) -> Unit) {
        mCheckBox.setOnCheckedChangeListener(CheckedAndPressedListener(listener))
    }

    fun setOnCheckedListener(listener: (Boolean) -> Unit) {
        mCheckBox.setOnCheckedChangeListener(CheckedListener(listener))
    }

    /**
     * Sets visibility directly instead of using the hide pass, so null or empty text hides only
     * this view.
     */
    fun setRightText(rightText: String?) {
        mTvRight.visibility = if (rightText.isNullOrEmpty()) View.GONE else View.VISIBLE
        mTvRight.text = rightText
    }
}
