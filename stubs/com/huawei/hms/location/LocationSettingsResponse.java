// Stand-in for HMS Core's LocationSettingsResponse: the answer of a settings check that passed.
package com.huawei.hms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
