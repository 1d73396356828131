package com.velmebex.backyard.scan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.Event
import app.livedata.SingleResultLiveData
import app.scanlogin.ScanLoginRepository
import com.velmebex.express.scanlogin.data.model.NewScanLoginCheckBody
import com.velmebex.express.scanlogin.data.model.ScanLoginCheck
import com.velmebex.express.scanlogin.data.model.ScanLoginCheckBody
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * QR login of the web pages: check the scanned ticket, then confirm or cancel it.
 */
@HiltViewModel
class QrLoginViewModel @Inject constructor(private val repository: ScanLoginRepository) : ViewModel() {

    val checkResult = SingleResultLiveData<ScanLoginCheck?>()

    val loginResult = SingleResultLiveData<Any?>()

    val cancelResult = SingleResultLiveData<Any?>()

    fun checkQrLogin(qrcode: String) {
        viewModelScope.launch {
            repository.checkQrLogin(ScanLoginCheckBody(qrcode))?.let { checkResult.value = Event(it) }
        }
    }

    fun qrLogin(qrcode: String) {
        viewModelScope.launch {
            repository.qrLogin(NewScanLoginCheckBody(qrcode))?.let { loginResult.value = Event(it) }
        }
    }

    fun cancelQrLogin(qrcode: String) {
        viewModelScope.launch {
            repository.cancelQrLogin(ScanLoginCheckBody(qrcode))?.let { cancelResult.value = Event(it) }
        }
    }
}
