/*
 * Does the same job as LocationService, but on Huawei Mobile Services. One fused location client
 * is created when the object is built and reused for the last-location, start and stop calls.
 * startLocationUpdate always checks the location settings first and requests updates only when
 * that check succeeds, delivering them on the main looper. Failures reach
 * LocationCallbackHw.onLocationFail without the exception, and a resolvable settings problem calls
 * onLocationInterrupted before the system dialog opens.
 */
package com.velmebex.backyard.attendance.loaction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Looper
import com.velmebex.core.app.ExpressApplication
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsResponse

class LocationServiceHw {

    companion object {
        /**
         * These are the same request code values that LocationService uses.
         */
        const val LOCATION_REQUEST_CHECK = 273
        const val LOCATION_OPEN_CHECK = 274

        fun startAppSettingPage(activity: Activity) {
            try {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivityForResult(intent, LOCATION_OPEN_CHECK)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The client is nullable, so every use goes through a safe call; if it were null, the start,
     * stop and last-location calls would silently do nothing.
     */
    internal var mFusedLocationClient: FusedLocationProviderClient? = null

    init {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ExpressApplication.instance())
    }

    /**
     * This request is slower than LocationService's: it aims for one update every 10000 ms, with a
     * fastest interval of 5000 ms, and callers cannot change either value.
     */
    private fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * 获取最后定位
     * */
    @SuppressLint("MissingPermission")
    fun getLastLocationTask() : Task<Location>? {
        return mFusedLocationClient?.lastLocation
    }

    /**
     * 定位更新
     * */
    @SuppressLint("MissingPermission")
    fun startLocationUpdate(activity: Activity, locationCallback: LocationCallbackHw) {
        // Unlike LocationService, there is no availability precheck and no isToSetting guard, so
        // every call goes through the settings check.
        if (activity.isFinishing) {
            return
        }
        val locationRequest = createLocationRequest()
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val locationSettingsRequest = builder.build()
        val settingsClient = LocationServices.getSettingsClient(activity)
        val task = settingsClient.checkLocationSettings(locationSettingsRequest)
        task.addOnSuccessListener(object:OnSuccessListener<LocationSettingsResponse> {
            // Updates are delivered on the main looper, so the callback's work runs on the UI
            // thread.
            override fun onSuccess(response: LocationSettingsResponse) {
                //获取定位地址坐标
                mFusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                        ?.addOnSuccessListener(object:OnSuccessListener<Void> {
                            // A successful request needs no action here, since locations arrive
                            // through the callback.
                            override fun onSuccess(p0: Void?) {
                                //定位开启成功
                            }

                        })?.addOnFailureListener(object:OnFailureListener {
                            override fun onFailure(e: Exception) {
                                //获取定位信息失败
                                locationCallback.onLocationFail()
                            }
                        })
            }

        }).addOnFailureListener(object:OnFailureListener {
            // This listener is registered without an activity, so it can still run after the
            // activity has finished. Status codes other than the two below are ignored.
            override fun onFailure(e: Exception) {
                when ((e as ApiException).statusCode) {
                    //需要用户处理（弹出设置对话框）
                    6 -> {
                        // The callback is notified before the dialog opens; the user's answer
                        // returns to the activity under LOCATION_REQUEST_CHECK.
                        locationCallback.onLocationInterrupted()
                        try {
                            val resolvable = e as ResolvableApiException
                            resolvable.startResolutionForResult(activity, LOCATION_REQUEST_CHECK)
                        } catch (sie: Exception) {
                            //无法弹出设置对话框时忽略
                        }
                    }
                    //设置无法更改
                    8502 -> {
                        locationCallback.onLocationFail()
                    }
                }
            }
        })
    }

    /**
     * 停止定位
     * */
    fun stopLocationUpdate(locationCallback: LocationCallbackHw) {
        // Removal is keyed on the callback object, so pass the one that was used to start updates.
        mFusedLocationClient?.removeLocationUpdates(locationCallback)
    }
}
