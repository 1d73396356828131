/*
 * Loads the list of downloadable apps from the injected repository and keeps the latest result,
 * wrapped in an Event, in appDownloadData.
 */
package com.velmebex.backyard.down

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.Event
import app.livedata.SingleResultLiveData
import com.velmebex.express.down.DownRepository
import com.velmebex.express.down.data.DownLoad
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DownViewModel @Inject constructor(private val repository: DownRepository) : ViewModel() {

    private val appDownloadData = SingleResultLiveData<List<DownLoad>>()

    fun appDownload() {
        viewModelScope.launch {
            appDownloadData.value = Event(repository.appDownload())
        }
    }

    /**
     * Returns the same instance that appDownload posts each new Event to.
     */
    fun getAppDownload() = appDownloadData
}
