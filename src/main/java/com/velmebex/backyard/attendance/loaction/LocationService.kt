/*
 * Starts and stops fused location updates through Google Play services, and opens this app's
 * system details page. startLocationUpdate returns early for a finishing activity or a
 * LocationActivity marked isToSetting. Otherwise it requests updates directly, or, when
 * LocationCheckUtil reports location unavailable, checks the location settings first and requests
 * updates only if that check succeeds. Results reach the caller's LocationCallback: onLocationFail
 * for errors, and onLocationInterrupted before a settings dialog opens.
 */
package com.velmebex.backyard.attendance.loaction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import com.velmebex.core.app.ApplicationHolder
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

class LocationService {

    companion object {
        /**
         * Request codes for startActivityForResult: the settings-resolution dialog reports back
         * under 273 and the app details page under 274, so the activity's result handler can tell
         * them apart.
         */
        const val LOCATION_REQUEST_CHECK = 273
        const val LOCATION_OPEN_CHECK = 274
        private var instance: LocationService? = null

        /**
         * Creates the shared instance on the first call and returns that same object on later
         * calls.
         */
        fun getInstance(): LocationService {
            if (instance == null) {
                instance = LocationService()
            }
            return instance!!
        }

        /**
         * Opens the system details page for this app's package, where the user can change
         * permissions. If no activity handles the intent, the exception is only printed.
         */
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
     * Builds a high-accuracy request that aims for one update every 5000 ms and accepts them as
     * often as every 3000 ms; startLocationUpdate then replaces the fastest interval.
     */
    private fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            interval = 5000
            fastestInterval = 3000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * Asks LocationServices for a client on each call, bound to the application context rather
     * than to an activity.
     */
    internal fun getFusedLocationClient(): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(ApplicationHolder.applicationContext())
    }

    /**
     * 获取最后定位
     */
    @SuppressLint("MissingPermission")
    fun getLastLocationTask(): Task<Location>? {
        // The task can complete with a null Location when no fix is cached. Callers must hold
        // location permission themselves, because the lint check is suppressed.
        return getFusedLocationClient().lastLocation
    }

    /**
     * 定位更新
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdate(
            activity: Activity,
            locationCallback: LocationCallback,
            fastestInterval: Long
    ) {
        if (activity.isFinishing) {
            return
        }
        // The safe cast yields null for any other activity type, and such activities skip the
        // isToSetting guard.
        val locationActivity = activity as? LocationActivity
        if (locationActivity != null && locationActivity.isToSetting) {
            return
        }
        // Example: a fastestInterval of 1000 keeps the 5000 ms target but lets updates arrive as
        // often as once a second.
        val locationRequest = createLocationRequest()
        //自定义更频频的定位
        locationRequest.fastestInterval = fastestInterval
        //定位服务在开启状态不可用时返回false
        if (!LocationCheckUtil.checkAvailable(activity.applicationContext)) {
            // If the device settings satisfy the request, updates start from the success listener.
            // Otherwise the failure listener decides what to do by status code.
            LocationServices.getSettingsClient(activity)
                    .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build())
                    .addOnSuccessListener(object:OnSuccessListener<LocationSettingsResponse> {
                        override fun onSuccess(result: LocationSettingsResponse) {
                            //获取定位地址坐标
                            getFusedLocationClient().requestLocationUpdates(locationRequest, locationCallback, null)?.addOnFailureListener(object:OnFailureListener {
                                override fun onFailure(localException: Exception) {
                                    //获取定位信息失败
                                    locationCallback.onLocationFail(localException)
                                }
                            })
                        }
                    }).addOnFailureListener(activity, object : OnFailureListener {
                        // This listener is registered with the activity, so it is dropped when the
                        // activity stops. Status codes other than the two handled below produce no
                        // callback at all.
                        override fun onFailure(e: Exception) {
                            when ((e as ApiException).statusCode) {
                                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                    // The callback is told before the dialog takes the user away,
                                    // because nothing here retries the request; the user's choice
                                    // returns to the activity under LOCATION_REQUEST_CHECK.
                                    locationCallback.onLocationInterrupted()
                                    try {
                                        val resolvable = e as ResolvableApiException
                                        resolvable.startResolutionForResult(activity, LOCATION_REQUEST_CHECK)
                                    } catch (sie: Exception) {
                                        //无法弹出设置对话框时忽略
                                    }
                                }
                                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                    locationCallback.onLocationFail(e)
                                }
                            }
                        }
                    })


        } else {
            //获取定位地址坐标
            getFusedLocationClient().requestLocationUpdates(locationRequest, locationCallback, null)?.addOnFailureListener(object:OnFailureListener {
                override fun onFailure(localException: Exception) {
                    //获取定位信息失败
                    locationCallback.onLocationFail(localException)
                }
            })
        }
    }

    //停止定位
    fun stopLocationUpdate(locationCallback: LocationCallback) {
        // Removal is keyed on the callback object, so pass the same instance that was given to
        // startLocationUpdate.
        getFusedLocationClient().removeLocationUpdates(locationCallback)
    }
}
