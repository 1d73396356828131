// Stand-in for HMS Core's secure-SSL kit trust store file helper: unpacks the BKS trust store of a certificate archive into the app's files.
package com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class k_2 {
    private static final String TRUST_STORE = "hmsrootcas.bks";

    private k_2() {
    }

    /** The name of the trust store file in the app's files directory. */
    public static String b(Context context) {
        return TRUST_STORE;
    }

    /** True when the archive held a .bks trust store, now copied to the app's files. */
    public static boolean a(Context context, String zipPath) throws maphttpan {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.isDirectory() || !entry.getName().endsWith(".bks")) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), b(context)))) {
                    byte[] buffer = new byte[8192];
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                return true;
            }
            return false;
        } catch (IOException e) {
            throw new maphttpan(String.valueOf(e.getMessage()));
        }
    }
}
