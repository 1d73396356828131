/*
 * Reports the installed package's version name, the phone's device and subscriber identifiers, and
 * the current time in epoch milliseconds, each as a non-null string. Every getter except
 * getTimeStamp reads the one static application context that init stores, so init has to run
 * first; before that the field is null and those getters fail on it. A missing package name or a
 * denied phone-state permission gives an empty string instead of an exception.
 */
package version;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * The app's version and the device's identifiers, for request headers and the client id.
 * init must run first (AppConfigImp.config).
 */
public class AppVersion {
    private static Context context;

    public static void init(Context appContext) {
        // Storing the application context rather than the caller's keeps an Activity out of a
        // field that lives as long as the process.
        context = appContext.getApplicationContext();
    }

    public static String getVersion() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Empty when the identifier is unavailable or READ_PHONE_STATE is not granted.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            String id = telephony().getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            String id = telephony().getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
