/*
 * Checks whether one entry inside an archive is signed by an accepted set of certificates.
 * verifyApk returns true at once in debug mode. Otherwise it first compares the entry's
 * certificates with the set supplied by LocalSignProvider. If that set is absent or differs, it
 * compares them, as Signature objects, with the signatures of the running app's own package. Both
 * comparisons are set equalities, so order and duplicates are ignored but no certificate may be
 * missing or extra. Read failures are logged, some are reported to the configured monitor, and the
 * helpers signal them by returning null.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lorrezo.android.mist.api.MistCore;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 签名校验工具类
 */
public class VerifySignHelper {

    /**
     * Returns true when the entry named by file in the archive at archiveSourcePath matches either
     * accepted certificate set, and false when its certificates cannot be read or match neither.
     */
    static public boolean verifyApk(Context context, String archiveSourcePath, String file) {
        if(MistCore.getInstance().isDebug()){
            KbdLog.d("debug模式，忽略签名校验");
            return true;
        }

        Certificate[] localCerts = null;
        // A null result skips the internal check entirely and goes straight to the
        // package-signature check.
        Certificate[] internalCerts = LocalSignProvider.getInstance(context).getInternalCerts();
        if (internalCerts != null) {
            localCerts = loadCertificates(archiveSourcePath, file);
            // An unreadable or unsigned entry fails here without trying the package-signature
            // fallback, since that fallback would need the same certificates.
            if (localCerts == null || localCerts.length <= 0) {
                return false;
            }
            // Set equality means internal {A, B} and entry {B, A} match, while entry {A} alone
            // does not and falls through to the next check.
            HashSet<Certificate> internalSet = new HashSet<Certificate>(Arrays.asList(internalCerts));
            HashSet<Certificate> localSet = new HashSet<Certificate>(Arrays.asList(localCerts));
            if (internalSet.equals(localSet)) {
                return true;
            }
        }
        // Without the app's own signatures there is nothing left to compare against, so the check
        // fails.
        Signature[] packageSignatures = getPackageSignatures(context);
        if (packageSignatures == null) {
        	MistCore.getInstance().getConfig().getMonitor().monitor("click", "UC-KB-20160812",
                    "apk_verify_fail_reason", null,
                    "getPackageSignatures_fail");
            return false;
        }

        // reuse the certificates already read for the internal check
        Certificate[] fileSignatures = localCerts != null ? localCerts : loadCertificates(archiveSourcePath, file);
        if (fileSignatures != null && fileSignatures.length > 0) {
            int size = fileSignatures.length;
            // The loop converts each certificate's encoded form into a Signature so it can be
            // compared with what PackageManager returns.
            Signature[] zipSignatures = new Signature[fileSignatures.length];
            for (int i = 0; i < size; i++) {
                try {
                    zipSignatures[i] = new Signature(fileSignatures[i].getEncoded());
                } catch (CertificateEncodingException e) {
                    KbdLog.e("", e);
                }
            }

            // Passes only if the entry is signed by exactly the app's own signing set.
            return checkSignaturesLP(packageSignatures, zipSignatures);

        } else {
            return false;
        }
    }


    /**
     * Opens the archive, reads the named entry and returns its certificates, or null when the
     * entry is unsigned or reading fails; the finally block closes the archive whenever it was
     * opened.
     */
    static public Certificate[] loadCertificates(String archiveSourcePath, String file) {
        Certificate[] certificates = null;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(archiveSourcePath);
            // One buffer is allocated per call and reused while draining the entry.
            byte[] readBuffer = new byte[8192];
            JarEntry jarEntry = jarFile.getJarEntry(file);
            certificates = loadCertificates(jarFile, jarEntry, readBuffer);

            if (certificates == null) {
            	MistCore.getInstance().getConfig().getMonitor().monitor("click", "UC-KB-20160812",
                        "apk_verify_fail_reason", null,
                        "no_certificates_in_Jar");
                KbdLog.e(" Has no certificates at entry " + jarEntry.getName() + "; ignoring!");
            }
        } catch (IOException e) {
        	// The exception's simple class name is sent as the failure reason.
        	MistCore.getInstance().getConfig().getMonitor().monitor("click", "UC-KB-20160812",
                    "apk_verify_fail_reason", null,
                    e.getClass().getSimpleName());
            KbdLog.e("验证文件,读取数据异常.", e);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    KbdLog.e("验证文件,数据流关闭异常.", e);
                }
            }
        }
        return certificates;
    }


    /**
     * Reads the entry through to its end and then returns the certificates the JarFile verified
     * for it; an I/O or runtime exception is logged and yields null.
     */
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je,
                                          byte[] readBuffer) {
        try {
            InputStream is = jarFile.getInputStream(je);
            // the entry has to be read fully before its certificates are available
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            // getCertificates returns null for an entry that carries no signature.
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            KbdLog.e("Exception reading " + je.getName() + " in "
                    + jarFile.getName(), e);
        } catch (RuntimeException e) {
            KbdLog.e("Exception reading " + je.getName() + " in "
                    + jarFile.getName(), e);
        }
        return null;
    }


    /**
     * True only when both arrays are non-null and hold the same distinct signatures; for example
     * {X} and {X, X} match because duplicates collapse in the sets.
     */
    private static boolean checkSignaturesLP(Signature[] sigs0, Signature[] sigs1) {
        if (sigs0 != null && sigs1 != null) {
            HashSet<Signature> set1;
            set1 = new HashSet<Signature>(Arrays.asList(sigs0));
            HashSet<Signature> set2 = new HashSet<Signature>(Arrays.asList(sigs1));
            return set1.equals(set2);
        }
        else
            return false;
    }


    /**
     * Looks up this app's own package with GET_SIGNATURES; any exception is logged and passed to
     * the caller as null.
     */
    private static Signature[] getPackageSignatures(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception e) {
            KbdLog.e("", e);
        }
        return null;
    }
}
