/*
 * Fetches a real phone number for a DialPhoneVirData through the injected repository and publishes
 * each result on realPhone, wrapped in an Event.
 */
package com.velmebex.backyard.dial.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.Event
import app.livedata.SingleResultLiveData
import com.velmebex.express.dial.DialPhoneRealData
import com.velmebex.express.dial.DialPhoneVirData
import com.velmebex.express.dial.repository.DialRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DialViewModel @Inject constructor(private val repository: DialRepository) : ViewModel() {

    private val realPhoneData = SingleResultLiveData<DialPhoneRealData>()
    val realPhone: SingleResultLiveData<DialPhoneRealData>
        get() = realPhoneData

    fun getRealPhoneNum(body: DialPhoneVirData) {
        // Each call starts its own coroutine in viewModelScope, which is cancelled when the
        // ViewModel is cleared; overlapping calls post their results in completion order.
        viewModelScope.launch {
            realPhoneData.value = Event(repository.realPhoneNum(body))
        }
    }
}
