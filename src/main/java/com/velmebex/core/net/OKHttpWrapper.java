/*
 * Builds one shared OkHttpClient on the first request and hands back that same instance
 * afterwards. The build takes two interceptor lists from ConfigRegistry. It sets 30-second
 * connect, read and write timeouts and a 5 * 1024 * 1024 = 5,242,880-byte disk cache in the app's
 * cache directory. It also installs the socket factory and trust manager supplied by
 * SSLSocketClient.
 */
package com.velmebex.core.net;

import com.velmebex.core.app.ApplicationHolder;
import com.velmebex.core.app.ConfigRegistry;
import com.velmebex.core.app.ConfigType;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OKHttpWrapper {
    private static final int TIME_OUT = 30;
    private static OkHttpClient mOKHttpClient = null;

    /**
     * Synchronized, so concurrent first callers build the client only once. Later calls return the
     * stored field and never read the registry again.
     */
    public static synchronized OkHttpClient getClientInstance() {
        if (mOKHttpClient != null) return mOKHttpClient;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The registry value must be an ArrayList of Interceptor or null, or the cast throws.
        // Interceptors are added in list order.
        ArrayList<Interceptor> interceptorConfiguration = (ArrayList<Interceptor>) ConfigRegistry.getConfiguration(ConfigType.INTERCEPTOR);
        if (interceptorConfiguration != null && interceptorConfiguration.size() > 0) {
            for (Interceptor item : interceptorConfiguration) {
                builder.addInterceptor(item);
            }
        }
        // Network interceptors go in separately through addNetworkInterceptor, also in list order.
        ArrayList<Interceptor> networkInterceptor = (ArrayList<Interceptor>) ConfigRegistry.getConfiguration(ConfigType.NETWORKINTERCEPTOR);
        if (networkInterceptor != null && networkInterceptor.size() > 0) {
            for (Interceptor item : networkInterceptor) {
                builder.addNetworkInterceptor(item);
            }
        }

        mOKHttpClient = builder
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .cache(new Cache(ApplicationHolder.INSTANCE.applicationContext().getCacheDir(), 5 * 1024 * 1024))
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                .build();
        return mOKHttpClient;
    }
}
