/*
 * Rewrites the field's text as it changes. It cuts the text to digits places after a '.', turns a
 * lone '.' into "0.", and shortens a leading 0 that is not followed by '.' to just "0".
 * afterTextChanged then passes every change to block.
 */
package com.velmebex.backyard.mileage

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * EditText格式化控制
 */
class DecimalTextWatcher(
  private val editText: EditText,
  private val block: (Editable) -> Unit //观察回调
) : TextWatcher {
  private var digits = 2 // 默认保留2位小数


  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    var temp = s
    if (temp.toString().contains(".")
      && temp.length - 1 - temp.toString().indexOf(".") > digits) {//小数点后digits位，其余的删除
      // Keeps the point plus digits characters: with digits 2, "3.456" has its point at 1, so it
      // becomes subSequence(0, 4) = "3.45".
      temp = temp.toString().subSequence(0, (temp.toString().indexOf(".") + digits + 1))
      editText.setText(temp)
      editText.setSelection(temp.length)
    }

    if (temp.toString().trim { it <= ' ' }.substring(0) == ".") {
      temp = StringBuilder("0").append(temp).toString()
      editText.setText(temp)
      editText.setSelection(2)
    }

    if (temp.toString().startsWith("0")
      && temp.toString().trim { it <= ' ' }.length > 1
    ) {
      // For example, "05" becomes "0"; the return skips nothing else, since this is the last
      // check.
      if (temp.toString().substring(1, 2) != ".") {
        editText.setText(temp.subSequence(0, 1))
        editText.setSelection(1)
        return
      }
    }
  }

  override fun afterTextChanged(s: Editable) {
    block(s)
  }


  /**
   * Returns this so the call can be chained right after construction.
   */
  fun setDigits(d: Int): DecimalTextWatcher {
    this.digits = d
    return this
  }
}
