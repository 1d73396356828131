/*
 * Supplies the host activity's default view model factory; it must be invoked while the fragment
 * is attached to an activity.
 */
package com.velmebex.backyard.mileage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryLookupSecond(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
