// Stand-in for HMS Core's LocationCallback: receives the fixes and availability changes of a location request.
package com.huawei.hms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
