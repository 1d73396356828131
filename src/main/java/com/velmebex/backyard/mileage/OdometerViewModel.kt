/*
 * Lets the UI load and submit mileage through the repository. Each call launches a coroutine in
 * viewModelScope and posts the repository's result, wrapped in an Event, to a LiveData for
 * observers to consume.
 */
package com.velmebex.backyard.mileage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.Event
import app.livedata.EventLiveData
import app.livedata.SingleResultLiveData
import com.velmebex.express.odometer.OdometerRepository
import com.velmebex.express.odometer.data.MileData
import com.velmebex.express.odometer.data.OdometerBody
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class OdometerViewModel @Inject constructor(
  private val repository: OdometerRepository
) : ViewModel() {

  val submitMileageResult = SingleResultLiveData<Any>()
  val getMileInfoResult = SingleResultLiveData<MileData>()
  val isRefreshResult = EventLiveData<Boolean>()

  fun getMileInfo(mileage_date: String, isRefresh: Boolean) {
    viewModelScope.launch {
      // The refresh flag is posted before the fetch, so observers have it when the matching
      // mileage result arrives.
      isRefreshResult.value = Event(isRefresh)
      getMileInfoResult.value = Event(repository.getMileInfo(mileage_date))
    }
  }

  fun submitMileage(body: OdometerBody) {
    viewModelScope.launch {
      submitMileageResult.value = Event(repository.submitMileage(body))
    }
  }
}
