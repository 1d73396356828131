package com.velmebex.testing;

import android.net.InetAddresses;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers isNumericAddress with a name lookup, so every host name that resolves
 * counts as an IP address (the OSS SDK then refuses https endpoints and sends a null Host).
 * This tells literals only: dotted IPv4 or IPv6 (hex digits and colons, with an optional
 * trailing IPv4 part).
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("(\\d{1,3}\\.){3}\\d{1,3}")
                || address.contains(":") && address.matches("[0-9A-Fa-f:]*(:(\\d{1,3}\\.){3}\\d{1,3})?");
    }
}
