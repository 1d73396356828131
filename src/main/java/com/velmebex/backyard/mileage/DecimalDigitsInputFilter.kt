/*
 * Limits what can be typed into a field to a number with at most seven digits before the decimal
 * point and decimalDigits digits after it. It accepts an edit by returning null and rejects it by
 * returning an empty string, judging from the text already present.
 */
package com.velmebex.backyard.mileage

import android.text.InputFilter
import android.text.Spanned

class DecimalDigitsInputFilter(private val decimalDigits: Int) : InputFilter {

  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned,
    dstart: Int,
    dend: Int
  ): CharSequence? {
    var dot = -1
    val len = dest.length
    for (i in 0 until len) {
      val c = dest[i]
      if (c == '.' || c == ',') {
        dot = i
        break
      }
    }
    if (dot >= 0) {
      // 已有小数点时不允许再输入小数点
      if (source == "." || source == ",") {
        return ""
      }
      // 光标在点的前面时，整数部分达到7位则不允许输入
      if (dend >= 0 && dot >= dend) {
        return if (dot >= 7) {
          ""
        } else null
      }
      // 小数部分已经达到decimalDigits位，不允许再输入
      if (len - dot > decimalDigits) {
        return ""
      }
    }
    // 没有小数点且整数部分已达7位时，只允许输入.
    if (source != "." && dot < 0) {
      if (dest.length >= 7) {
        return ""
      }
    }

    return null
  }
}
