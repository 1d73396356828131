package com.velmebex.backyard.mine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.Event
import app.livedata.SingleResultLiveData
import com.velmebex.express.mine.CriminalInfoData
import com.velmebex.express.mine.MineData
import com.velmebex.express.mine.repository.MineRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MineViewModel @Inject constructor(private val repository: MineRepository) : ViewModel() {

    val mineData = SingleResultLiveData<List<MineData>>()

    val criminalInfoResult = SingleResultLiveData<CriminalInfoData>()

    fun loadMineData() {
        viewModelScope.launch {
            mineData.value = Event(repository.getMineData())
        }
    }

    fun getCriminalInfo() {
        viewModelScope.launch {
            criminalInfoResult.value = Event(repository.getCriminalInfo())
        }
    }
}
