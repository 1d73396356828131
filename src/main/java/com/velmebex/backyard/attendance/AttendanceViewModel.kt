/*
 * Exposes attendance operations to the UI. Each public method starts a coroutine in
 * viewModelScope, awaits one suspending AttendanceRepository call and publishes the outcome,
 * mostly wrapped in an Event, to its own LiveData. Photo upload takes two steps: the repository
 * first returns upload credentials, then the file is sent on the IO dispatcher and the resulting
 * object key is posted.
 */
package com.velmebex.backyard.attendance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.netx.onError
import com.velmebex.core.netx.onFail
import com.velmebex.core.netx.onSuccess
import com.velmebex.express.attendance.AttendanceRepository
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.express.attendance.data.RemittanceHelperData
import com.velmebex.express.attendance.data.UploadBody
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.msg.data.RemittanceBody
import com.velmebex.express.msg.data.RemittanceRes
import com.velmebex.tools.images.toUploadFile

import dagger.hilt.android.lifecycle.HiltViewModel

import app.livedata.Event
import app.livedata.EventLiveData
import app.livedata.SingleResultLiveData

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
internal class AttendanceViewModel @Inject constructor(
    private val repository: AttendanceRepository
) : ViewModel() {
    val attendanceStatusResult = SingleResultLiveData<WorkAttendance>()
    val attendanceResult = SingleResultLiveData<Any>()
    val imageVerifyResult = SingleResultLiveData<Any>()
    val remittanceResult = SingleResultLiveData<RemittanceRes>()
    /**
     * This is a plain MutableLiveData rather than an Event type, so it keeps the latest helper
     * data and delivers it again to new observers.
     */
    val remittanceHelperDataResult = MutableLiveData<RemittanceHelperData>()
    val uploadPhotoKeyResult = EventLiveData<String?>()

    fun attendanceStatus(
        lat: Double, lng: Double, timeAllow: Boolean?,
        clientId: String
    ) {
        viewModelScope.launch {
            attendanceStatusResult.value = Event(
                repository.attendanceStatus(
                    lat, lng,
                    timeAllow, clientId
                )
            )
        }
    }

    fun attendance(body: AttendanceBody) {
        viewModelScope.launch {
            attendanceResult.value = Event(repository.attendanceCreate(body))
        }
    }

    fun imageVerify(body: ImageVerifyBody) {
        viewModelScope.launch {
            imageVerifyResult.value = Event(repository.imageVerify(body))
        }
    }

    fun remittance(body: RemittanceBody, data: RemittanceHelperData) {
        viewModelScope.launch {
            // The helper data is set before the request is awaited, so it is already current when
            // remittanceResult fires.
            remittanceHelperDataResult.value = data
            remittanceResult.value = Event(repository.remittance(body))
        }
    }

    fun uploadPhoto(fileName: String, filePath: String) {
        viewModelScope.launch {
            repository.uploadPhoto(fileName).onSuccess { _, _, result ->
                viewModelScope.launch(Dispatchers.IO) {
                    val key = uploadAndGetKey(filePath, result)
                    uploadPhotoKeyResult.postValue(Event(key))
                }
            }.onFail { _, _ ->
                uploadPhotoKeyResult.value = null
            }.onError {
                // The fail and error paths skip the file upload and set the LiveData to null
                // itself, not to an Event holding null, so observers must accept a bare null.
                uploadPhotoKeyResult.value = null
            }
        }
    }

    // Uploads the file with the given upload credentials; returns the object key on success, null otherwise.
    private fun uploadAndGetKey(
        filePath: String,
        body: UploadBody
    ): String? {
        // Any exception from toUploadFile becomes null, which yields a null key instead of ending
        // the IO coroutine.
        val ret = try {
            toUploadFile(
                ExpressApplication.instance().applicationContext,
                body.endpoint,
                body.access_key_id,
                body.signature,
                body.bucket_name,
                body.object_key,
                filePath,
                body.date,
                true
            )
        } catch (e: Exception) {
            null
        }
        // Any non-null return counts as success. The key returned is the object_key from the
        // credentials, not a value read from the upload result.
        if (ret != null) {
            return body.object_key
        }
        return null
    }

}
