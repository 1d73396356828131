/*
 * A callback for an editable that does nothing with the text it receives.
 */
package com.velmebex.backyard.mileage

import android.text.Editable

class EmptyEditableAction : ((Editable?) -> Unit) {
    override fun invoke(editable: Editable?) {

    }
}
