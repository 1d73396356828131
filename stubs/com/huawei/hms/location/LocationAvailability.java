// Stand-in for HMS Core's LocationAvailability: whether any location provider can deliver fixes.
package com.huawei.hms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
