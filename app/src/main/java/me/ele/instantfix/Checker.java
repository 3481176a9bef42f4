/*
 * Checks a patch jar against the certificate that signed the installed app. The constructor reads
 * the app's first signature once, parses it as X.509 and keeps its public key in publicKey.
 * verify2 then opens the jar, reads each file entry outside META-INF to the end so JarFile can
 * report its certificates, and tests them against that key. The result is true only when each
 * checked entry passes and at least one ".dex" entry was seen; I/O errors are logged and give
 * false.
 */
package me.ele.instantfix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class Checker {

    private static final String LOG_TAG = Checker.class.getSimpleName();

    private final Context context;

    /**
     * Set only by initPublicKey; stays null if the package lookup or certificate parsing fails.
     */
    private PublicKey publicKey;

    public Checker(Context context) {
        this.context = context;
        // Runs in the constructor so the key is in place before any verify2 call.
        initPublicKey(this.context);
    }

    /**
     * Checks that the jar contains a dex entry and that every entry outside META-INF
     * is signed with the app's own certificate.
     */
    public boolean verify2(File jarFile) {
        boolean verified = false;
        JarFile jf = null;
        try {
            jf = new JarFile(jarFile);
            Enumeration<JarEntry> entries = jf.entries();
            boolean hasDex = false;
            boolean allSigned = true;
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                // Uppercasing with Locale.US makes the META-INF test case-insensitive and
                // independent of the device locale.
                if (entry.isDirectory() || name.toUpperCase(java.util.Locale.US).startsWith("META-INF/")) {
                    continue;
                }
                // certificates are only available after the entry has been fully read
                drainEntry(jf, entry);
                Certificate[] certs = entry.getCertificates();
                // A null array means the entry carries no signature; the loop stops at the first
                // failure, so later entries are never read.
                if (certs == null || !verifyCertificates(jarFile, certs)) {
                    allSigned = false;
                    break;
                }
                // Counted only after the entry passed the signature check: a jar with a signed
                // classes.dex passes, while one holding only signed resources fails.
                if (name.endsWith(".dex")) {
                    hasDex = true;
                }
            }
            verified = allSigned && hasDex;
        } catch (IOException ioe) {
            // Any open or read error leaves verified false.
            Logger.e(LOG_TAG, jarFile.getAbsolutePath(), ioe);
        } finally {
            if (jf != null) {
                try {
                    jf.close();
                } catch (IOException ioe) {
                    Logger.e(LOG_TAG, jarFile.getAbsolutePath(), ioe);
                }
            }
        }
        return verified;
    }

    private void drainEntry(JarFile jarFile, JarEntry jarEntry) throws IOException {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(jarEntry);
            byte[] bytes = new byte[8192];
            // The bytes are discarded; reading to the end is what lets JarFile check the entry
            // digest and fill in its certificates.
            while (is.read(bytes) > 0) {
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    private boolean verifyCertificates(File jarFile, Certificate[] certificates) {
        if (certificates.length > 0) {
            // Tries the certificates from last to first and accepts the first one whose signature
            // verifies with the app key, logging each one that fails.
            for (int i = certificates.length - 1; i >= 0; i--) {
                try {
                    certificates[i].verify(this.publicKey);
                    return true;
                } catch (Exception e) {
                    Logger.e(LOG_TAG, jarFile.getAbsolutePath(), e);
                }
            }
        }
        return false;
    }

    private void initPublicKey(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signature of the app is used.
            Signature sign = signs[0];
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new
                    ByteArrayInputStream(sign.toByteArray()));
            this.publicKey = cert.getPublicKey();
        } catch (PackageManager.NameNotFoundException nnfe) {
            Logger.e(LOG_TAG, "init", nnfe);
        } catch (CertificateException ce) {
            Logger.e(LOG_TAG, "init", ce);
        }
    }
}
