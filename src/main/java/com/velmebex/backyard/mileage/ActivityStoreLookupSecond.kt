/*
 * Returns the host activity's view model store; it must be invoked only while the fragment is
 * attached.
 */
package com.velmebex.backyard.mileage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreLookupSecond(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
