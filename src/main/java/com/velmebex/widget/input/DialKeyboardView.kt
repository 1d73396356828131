/*
 * A phone-style keypad that feeds a separate EditText by turning each button press into a
 * synthetic key-down and key-up pair sent to that field. setReceiverEditView must be called first;
 * until then receiverEditText is null and every press is dropped. A text watcher on the receiver
 * keeps the dial and delete buttons enabled only while the field holds text, and both buttons
 * start disabled. Long-pressing delete repeats the delete key to erase back to the cursor.
 */
package com.velmebex.widget.input

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.widget.config.R

class DialKeyboardView : ConstraintLayout {

    private var receiverEditText:EditText? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(
        context: Context,
        attrs: AttributeSet?
    ) {
        // attachToRoot is true, so the keypad views become children of this layout and later
        // findViewById calls on this view reach them.
        val root = LayoutInflater.from(context).inflate(R.layout.dial_input_keyboard, this, true)

        root.findViewById<ImageView>(R.id.btnDial).isEnabled = false
        root.findViewById<ImageView>(R.id.deleteInput).isEnabled = false
        root.findViewById<TextView>(R.id.numberZero).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_0)
        }
        root.findViewById<TextView>(R.id.numberOne).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_1)
        }
        root.findViewById<TextView>(R.id.numberTWo).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_2)
        }
        root.findViewById<TextView>(R.id.numberThree).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_3)
        }
        root.findViewById<TextView>(R.id.numberFour).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_4)
        }
        root.findViewById<TextView>(R.id.numberFive).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_5)
        }
        root.findViewById<TextView>(R.id.numberSix).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_6)
        }
        root.findViewById<TextView>(R.id.numberSeven).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_7)
        }
        root.findViewById<TextView>(R.id.numberEight).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_8)
        }
        root.findViewById<TextView>(R.id.numberNine).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_9)
        }
        root.findViewById<ImageView>(R.id.deleteInput).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_DEL)
        }
        root.findViewById<ImageView>(R.id.deleteInput).setOnLongClickListener {
            // Sends one delete per character before the cursor. The do-while runs at least once,
            // so selectionStart 3 sends three deletes and selectionStart 0 still sends one.
            receiverEditText?.selectionStart?.let { selectionStart ->
                var count = selectionStart
                do {
                    dispatchKey(KeyEvent.KEYCODE_DEL)
                } while (--count > 0)
            }
            // Returning true consumes the long press, so the click listener's single delete does
            // not also fire.
            true
        }

        root.findViewById<TextView>(R.id.numberStar).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_STAR)
        }

        root.findViewById<TextView>(R.id.sharpInput).setOnClickListener {
            dispatchKey(KeyEvent.KEYCODE_POUND)
        }
    }

    /**
     * Exposed so the caller can attach its own dial action; the button's enabled state is still
     * driven by the text watcher.
     */
    fun getDialBtn():ImageView = findViewById<ImageView>(R.id.btnDial)

    fun getScanSwitchBtn():TextView = findViewById<TextView>(R.id.scanSwitch)


    fun setReceiverEditView(editText:EditText) {
        receiverEditText = editText
        // The watcher is run once right after it is created, so the buttons match any text already
        // in the field.
        editText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Both buttons follow the receiver's current text rather than the editable
                // argument, and they go disabled as soon as the field is emptied.
                findViewById<ImageView>(R.id.btnDial).isEnabled = !TextUtils.isEmpty(receiverEditText?.text)
                findViewById<ImageView>(R.id.deleteInput).isEnabled = !TextUtils.isEmpty(receiverEditText?.text)
            }

        }.apply { afterTextChanged(editText.text) })
    }
    private fun dispatchKey(keyCode: Int) {
        val eventTime = SystemClock.uptimeMillis()
        // Both events carry the same timestamp and a repeat count of 0, so the field sees one
        // short press; with a null receiver both calls do nothing.
        receiverEditText?.dispatchKeyEvent(KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0))
        receiverEditText?.dispatchKeyEvent(KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, keyCode, 0))
    }

}
