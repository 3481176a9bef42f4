/*
 * Holds a process-wide set of certificates read from a bundled asset named template_check. On the
 * first getInstance call the asset is copied into the app's private "mist" directory if no copy
 * exists there yet, and VerifySignHelper.loadCertificates reads the file with the entry name
 * classes.dex. The result is kept in a final field and handed out by getInternalCerts; it is null
 * when the file could not be produced.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;

public class LocalSignProvider {
    private static transient IpChange $ipChange;
    private static volatile LocalSignProvider sInstance;

    private final static Object sLock = new Object();

    private static final String LOCAL_CHECK_FILE = "template_check";

    /**
     * Double-checked locking on the volatile sInstance; only the context from the first call is
     * used, and contexts passed later are ignored.
     */
    public static LocalSignProvider getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81443")) {
            return (LocalSignProvider)ipChange.ipc$dispatch("81443", new Object[]{context});
        }
        if (null == sInstance) {
            synchronized (sLock) {
                if (null == sInstance) {
                    sInstance = new LocalSignProvider(context);
                }
            }
        }
        return sInstance;
    }

    private LocalSignProvider(Context context) {
        internalCerts = readFromAssets(context, LOCAL_CHECK_FILE);
    }

    private final Certificate[] internalCerts;

    Certificate[] getInternalCerts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81449")) {
            return (Certificate[])ipChange.ipc$dispatch("81449", new Object[]{this});
        }
        return internalCerts;
    }

    private static Certificate[] readFromAssets(Context context, String assetsPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81478")) {
            return (Certificate[])ipChange.ipc$dispatch("81478", new Object[]{context, assetsPath});
        }
        File file = obtainLocalSignFile(context, assetsPath);
        if (null != file) {
            return VerifySignHelper.loadCertificates(file.getPath(), "classes.dex");
        } else {
            return null;
        }
    }

    private static File obtainLocalSignFile(Context context, String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81454")) {
            return (File)ipChange.ipc$dispatch("81454", new Object[]{context, filePath});
        }
        File dir= context.getDir("mist", Context.MODE_PRIVATE);
        File localFile= new File(dir, filePath);
        // An existing copy is reused as it is, so a changed asset is not copied again while the
        // old file remains.
        if (localFile.exists()) {
            return localFile;
        } else {
            InputStream inputStream= null;
            File result = null;
            try {
                inputStream = context.getAssets().open(filePath);
                byte[] bytes=FileUtil.readInputStreamAsBytes(inputStream);
                // A failed save leaves result null, which leaves the provider with no
                // certificates.
                boolean saveResult= FileUtil.saveBytesToFile(localFile.getPath(), bytes);
                if (saveResult) {
                    result= localFile;
                }
                return result;
            } catch (IOException e) {
                KbdLog.e("error occur while get local sign file.", e);
            } finally {
                // The stream is closed on every path, and a failure while closing is only logged.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        KbdLog.e("error occur while get local sign file when close InputStream.", e);
                    }
                }
            }
            // Reached only after an IOException from opening or reading the asset.
            return null;
        }
    }
}
