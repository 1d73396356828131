/*
 * An EditText that shows a tap-to-clear icon on the right only while it is focused and holds text,
 * and can draw its own underline in place of the default background. initAttributes reads the
 * styled attributes once, from the XML constructors only. Focus and text callbacks both go through
 * updateDrawables, which sets the right drawable and picks lineColor, and onDraw paints the line
 * in that color. onTouchEvent clears the text on an ACTION_UP over the right icon and then calls
 * the optional clear listener.
 */
package com.velmebex.widget.input

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import app.widget.config.R

/**
 * 点击一键清空 自定义EditText
 * app:ic_left_drawable="@mipmap/ic_waybill"
 * app:ic_delete="@mipmap/ic_delete"
 * app:cursor="@drawable/shape_cursor"
 */
class ClearImageEditText : AppCompatEditText {
    private var leftDrawable: Drawable? = null
    private var deleteDrawable: Drawable? = null
    private var deleteIconRes: Int = 0
    private var cursorRes: Int = 0
    private var linePaint: Paint? = null
    private var clearListener: (() -> Unit)? = null
    private var drawLine = false       // set by initAttributes; a view made in code draws no line
    private var lineColorClick: Int = 0         //输入框获取焦点后的下划线颜色
    private var lineColorUnclick: Int = 0         //输入框失去焦点后的下划线颜色

    private var lineColor: Int = 0              //画笔颜色
    private var linePosition: Int = 0           //线条距输入框底部的距离 单位px
    private var spareInt: Int = 0               // 预留
    private var spareInt2: Int = 0              // 预留

    /**
     * Built without attributes, initAttributes never runs, so deleteDrawable stays null and
     * neither a clear icon nor an underline appears.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText)

//        设置左侧图标和padding
        leftDrawable = typedArray.getDrawable(R.styleable.SuperEditText_ic_left_drawable)
//        如果设置了左侧图标的话，就设置左侧图标和padding；否则，直接设置padding
        if (leftDrawable != null) {
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null)
            compoundDrawablePadding = 8.dp
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
//        设置右侧删除ic
        deleteIconRes = typedArray.getResourceId(R.styleable.SuperEditText_ic_delete, R.drawable.delete)
        deleteDrawable = resources.getDrawable(deleteIconRes)
        // Bounds must be set here because updateDrawables uses setCompoundDrawables, which draws a
        // drawable at its existing bounds instead of sizing it.
        deleteDrawable!!.setBounds(0, 0, deleteDrawable!!.getIntrinsicWidth(), deleteDrawable!!.getIntrinsicHeight())
//        设置光标
        cursorRes = typedArray.getResourceId(R.styleable.SuperEditText_cursor, R.drawable.cursor)
        // The cursor resource is written into TextView's private field by reflection; if the field
        // is missing or not accessible, the exception is only printed and the default cursor
        // stays.
        try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f.set(this, cursorRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        drawLine = typedArray.getBoolean(R.styleable.SuperEditText_drawLine, true)
        if (drawLine) {
            linePaint = Paint()
            linePaint!!.strokeWidth = 2f      //线条宽度为2px
            val colorPrimary = context.resources.getColor(R.color.color_c5c5)
            val colorWarn = context.resources.getColor(R.color.color_9b9b)
            lineColorClick = typedArray.getColor(R.styleable.SuperEditText_lineColor_click, colorPrimary)
            lineColorUnclick = typedArray.getColor(R.styleable.SuperEditText_lineColor_unclick, colorWarn)
            lineColor = lineColorUnclick
            linePaint!!.color = lineColorUnclick
            linePosition = typedArray.getInteger(R.styleable.SuperEditText_linePosition, 1)
//            去掉默认背景，下划线改为自绘
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(null)
            } else {
                setBackgroundDrawable(null)
            }
        }
        typedArray.recycle()
    }

    private fun updateDrawables(updateClearIc: Boolean, isHasFocus: Boolean) {
        // deleteDrawable is passed only when updateClearIc is true; after deleteHide it is null,
        // so the icon stays hidden from then on.
        setCompoundDrawables(leftDrawable, null, if (updateClearIc) deleteDrawable else null, null)
        //        重置画笔颜色  判断Edittext是否已获取焦点
        lineColor = if (isHasFocus) lineColorClick else lineColorUnclick
        invalidate()
    }

    /**
     * Nulling deleteDrawable makes every later updateDrawables call pass null on the right, so
     * this hides the clear icon for the rest of the view's life.
     */
    fun deleteHide() {
        deleteDrawable = null
        setCompoundDrawables(leftDrawable, null, null, null)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawLine) {
            // The color is applied at draw time from lineColor, which updateDrawables sets before
            // invalidate. The line runs from 0 to scrollX plus the width, so it still covers the
            // visible area after the text scrolls; for example, measuredHeight 120 with
            // linePosition 1 gives y = 119.
            linePaint!!.color = lineColor
            canvas.drawLine(
                0f,
                (measuredHeight - linePosition).toFloat(),
                (scrollX + measuredWidth).toFloat(),
                (measuredHeight - linePosition).toFloat(),
                linePaint!!
            )
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // The icon shows only when the field is focused and not empty, so losing focus hides it
        // whatever the text is.
        updateDrawables(focused && length() > 0, focused)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
//        有焦点且有内容时才显示右侧清除ic
        updateDrawables(hasFocus() && text.isNotEmpty(), hasFocus())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //有右侧图标且有内容，才可以点击
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null
            && event.x <= width - paddingRight + 4.dp) {
            if (event.x >= width - paddingRight - compoundDrawables[2].intrinsicWidth - 4.dp) {
                // Clearing fires onTextChanged, which hides the icon because the text is now
                // empty. The event still goes to super, so focus and cursor handling carry on.
                setText("")
                clearListener?.let { it() }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 调用方法：
     * setOnClearTextListener { ToastUtil.showTips("清空输入框") }
     * */
    fun setOnClearTextListener(listener: () -> Unit) {
        clearListener = listener
    }
}
