/*
 * Hands out one process-wide instance that returns persisted client identifiers and reads two SIM
 * line values. getClientId and getClientSd first read AppStorage. Only when the stored value is
 * empty do they generate a new one and save it, so later calls return the same string. AppStorage
 * must already have its context injected.
 */
package com.velmebex.core.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velmebex.core.util.storage.AppStorage;

import version.AppVersion;

public class ClientInfo {
    private final String clientIdKey = "client_id";
    private final String clientSdKey = "client_sd";

    public static ClientInfo getInstance() {
        return ClientInfo.Holder.instance;
    }

    /**
     * With nothing stored, the id is the IMEI (or a timestamp if that is empty) followed by the
     * IMSI (or a timestamp if empty). For example, IMEI "A" with an empty IMSI gives "A" plus a
     * timestamp.
     */
    public String getClientId() {
        String clientId = AppStorage.getCustomAppProfile(clientIdKey);
        if (TextUtils.isEmpty(clientId)) {
            String imei = AppVersion.getImei();
            String deviceStamp = TextUtils.isEmpty(imei) ? AppVersion.getTimeStamp() : imei;
            String imsi = AppVersion.getImsi();
            if (TextUtils.isEmpty(imsi)) {
                imsi = AppVersion.getTimeStamp();
            }
            clientId = deviceStamp + imsi;
            AppStorage.addCustomAppProfile(clientIdKey, clientId);
        }
        return clientId;
    }

    public String getClientSd() {
        String clientSd = AppStorage.getCustomAppProfile(clientSdKey);
        if (TextUtils.isEmpty(clientSd)) {
            clientSd = AppVersion.getTimeStamp();
            AppStorage.addCustomAppProfile(clientSdKey, clientSd);
        }
        return clientSd;
    }

    /**
     * Lint's permission check is suppressed, so the caller must already hold whatever permission
     * the platform requires for these reads.
     */
    @SuppressLint("MissingPermission")
    public String getPhoneNumber1(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    @SuppressLint("MissingPermission")
    public String getPhoneNumber2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns TelephonyManager's group identifier level 1 value.
        return tm.getGroupIdLevel1();
    }

    private ClientInfo() {
    }

    /**
     * The nested holder delays creating the instance until getInstance first touches it, and class
     * initialization runs only once.
     */
    private static class Holder {
        private static final ClientInfo instance = new ClientInfo();
    }
}
