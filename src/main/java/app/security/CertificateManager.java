/*
 * Keeps one process-wide manager that checks a candidate certificate archive path and, when the
 * check passes, passes that path and the stored context on to helper objects. getInstance creates
 * the instance lazily, using double-checked locking on a volatile field. Only the context given at
 * first creation is stored; later calls return the same instance and ignore their argument.
 * updateCertificate accepts only a non-empty path to an existing file whose name ends in .zip, and
 * records that path as certPath. It then calls the helpers with the name from getTrustStoreName,
 * logging any failure and returning false.
 */
package app.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab.b_2;
import com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab.c_2;
import com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab.e_2;
import com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab.f_2;
import com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab.k_2;
import com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab.maphttpan;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class CertificateManager {
    private static final String TAG = "SecurityCertificate";
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile CertificateManager instance;
    private Context context;
    private String certPath;

    private CertificateManager() {
    }

    public static CertificateManager getInstance(Context context) {
        // The unlocked check skips synchronisation once the instance exists. The second check,
        // made inside the lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (CertificateManager.class) {
                if (instance == null) {
                    instance = new CertificateManager(context);
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getTrustStoreName() {
        return k_2.b(context);
    }

    private CertificateManager(Context context) {
        this.setContext(context);
    }

    public String getCertPath() {
        return this.certPath;
    }


    // Returns true once the trust managers have been updated, false on every other path.
    public boolean updateCertificate(String tmpCertPath) {
        this.setContext(this.context);
        if (TextUtils.isEmpty(tmpCertPath)) {
            Log.e(TAG, "updateSecuritCertificate: bks path is null");
            return false;
        } else {
            File bksFile = new File(tmpCertPath);
            if (!bksFile.exists()) {
                Log.e(TAG, "updateSecuritCertificate: file not exists");
                return false;
            } else if (!bksFile.getName().endsWith(".zip")) {
                Log.e(TAG, "updateSecuritCertificate: not zip");
                return false;
            } else {
                // certPath is set before the helper calls, so it stays set to this path even if
                // the update later returns false.
                this.setCertPath(tmpCertPath);

                try {
                    // When this call returns false, nothing is thrown and control falls through to
                    // the final return false.
                    if (k_2.a(this.context, this.certPath)) {
                        String trustStoreName = this.getTrustStoreName();
                        // The same name is passed to four helper objects in turn. An exception
                        // from any one of them skips the rest and is logged, giving false.
                        f_2.a(this.context).a(trustStoreName);
                        c_2.a(this.context).a(trustStoreName);
                        e_2.a(null, this.context).a(trustStoreName);
                        b_2.a(null, this.context).a(trustStoreName);
                        return true;
                    }
                } catch (maphttpan e) {
                    Log.e(TAG, "updateSecuritCertificate: unzip exception : SecurityCommonException");
                } catch (KeyManagementException | CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException | IllegalAccessException | UnrecoverableKeyException e) {
                    Log.e(TAG, "updateSecuritCertificate: updateX509TrustManager Exception" + e.getMessage());
                }
                return false;
            }
        }
    }

    public Context getContext() {
        return this.context;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }
}
