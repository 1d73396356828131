package com.velmebex.backyard.mileage

import android.text.InputFilter
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The odometer reading box as the report screen sets it up, typed into key by key. */
@RunWith(RobolectricTestRunner::class)
class ReadingRulesTest {
    private fun typed(keys: String): String {
        val box = EditText(RuntimeEnvironment.getApplication())
        box.filters = arrayOf(DecimalDigitsInputFilter(2), InputFilter.LengthFilter(10))
        box.addTextChangedListener(DecimalTextWatcher(box) { })
        keys.forEach { box.append(it.toString()) }
        return box.text.toString()
    }

    @Test
    fun oneSeparatorAndTwoDecimals() = assertEquals("1.23", typed("1.2.345"))

    @Test
    fun sevenWholeDigitsThenOnlyTheSeparator() = assertEquals("1234567.8", typed("12345678.8"))

    @Test
    fun leadingZerosCollapse() {
        assertEquals("0", typed("00"))
        assertEquals("0.5", typed(".5"))
    }
}
