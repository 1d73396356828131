// Stand-in for HMS Core's SettingsClient: checks Android's LocationManager; the resolution opens the system location settings.
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;

public class SettingsClient {
    private static final int RESOLUTION_REQUIRED = 6;
    private static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /** High accuracy needs GPS on; other requests any provider. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return Tasks.fromException(new ApiException(SETTINGS_CHANGE_UNAVAILABLE, "No location service"));
        }
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = !request.getLocationRequests().isEmpty();
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            boolean needsGps = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
            satisfied &= needsGps ? gps : gps || network;
        }
        if (satisfied) {
            // Completes at once in this stub, with a response holding no location settings states;
            // HMS Core's task completes after its service answers, and its response reports them.
            return Tasks.fromResult(new LocationSettingsResponse());
        }
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.fromException(new ResolvableApiException(RESOLUTION_REQUIRED, "Location is off", settings));
    }
}
