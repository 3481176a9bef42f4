/*
 * Computes hex fingerprints of the calling app's own signing certificates and memoises them per
 * algorithm name in a static map. getSignatureDigests reads the signatures through
 * getPackageSignatures, hashes each with computeFingerprint and caches the list.
 * getSha1Fingerprints joins the SHA1 list with commas. Failures are logged through
 * AppLog.logDefault and become "error!" entries or an empty list rather than exceptions.
 */
package com.lorradex.handler;

import android.content.Context;
import android.content.pm.Signature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

@VersionInfo(
    value = {0, 1, 660, 57}
)
public final class SignatureUtils {
    // Patch hook set by the instant-run runtime, which looks it up by name.
    private static transient IpChange $ipChange;
    // Keyed by algorithm name only, since the package is always the context's own. The stored list
    // object itself is handed to later callers.
    public static HashMap<String, ArrayList<String>> signatureCache = new HashMap();

    public static ArrayList<String> getSignatureDigests(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200459")) {
            return (ArrayList) ipChange.ipc$dispatch("200459", new Object[]{context, str});
        }
        ArrayList<String> digests = null;
        if (context != null && str != null) {
            String packageName = context.getPackageName();
            if (packageName == null) {
                return null;
            }
            // A cached list, even an empty one left by a failed read, is returned without querying
            // the package manager again.
            if (signatureCache.get(str) != null) {
                return signatureCache.get(str);
            }
            digests = new ArrayList<>();
            try {
                // If getPackageSignatures returns null, the loop throws and the catch logs it. An
                // empty list is then cached for this algorithm.
                for (Signature signature : getPackageSignatures(context, packageName)) {
                    // An algorithm name other than MD5, SHA1 or SHA256 yields one "error!" entry
                    // per signature, and that list is cached too.
                    String str2 = "error!";
                    if ("MD5".equals(str)) {
                        str2 = computeFingerprint(signature, "MD5");
                    } else if ("SHA1".equals(str)) {
                        str2 = computeFingerprint(signature, "SHA1");
                    } else if ("SHA256".equals(str)) {
                        str2 = computeFingerprint(signature, "SHA256");
                    }
                    digests.add(str2);
                }
            } catch (Exception e) {
                AppLog.logDefault(e.toString());
            }
            signatureCache.put(str, digests);
        }
        return digests;
    }

    public static String getSha1Fingerprints(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200469")) {
            return (String) ipChange.ipc$dispatch("200469", new Object[]{context});
        }
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList signatureDigests = getSignatureDigests(context, "SHA1");
        int i = 0;
        // A null or empty list gives "". Otherwise entries are joined with commas and no trailing
        // separator, e.g. "X,Y".
        if (signatureDigests != null) {
            if (signatureDigests.size() != 0) {
                while (i < signatureDigests.size()) {
                    stringBuilder.append((String) signatureDigests.get(i));
                    if (i < signatureDigests.size() - 1) {
                        stringBuilder.append(",");
                    }
                    i++;
                }
            }
        }
        return stringBuilder.toString();
    }

    private static Signature[] getPackageSignatures(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200454")) {
            return (Signature[]) ipChange.ipc$dispatch("200454", new Object[]{context, str});
        }
        try {
            // Any exception from the lookup, such as an unknown package, is logged and turned into
            // null.
            return context.getPackageManager().getPackageInfo(str, 64).signatures;
        } catch (Exception e) {
            AppLog.logDefault(e.toString());
            return null;
        }
    }

    private static String computeFingerprint(Signature signature, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200472")) {
            return (String) ipChange.ipc$dispatch("200472", new Object[]{signature, str});
        }
        byte[] toByteArray = signature.toByteArray();
        String fingerprint = "error!";
        MessageDigest instance;
        byte[] digest;
        try {
            instance = MessageDigest.getInstance(str);
            if (instance != null) {
                digest = instance.digest(toByteArray);
                StringBuilder stringBuilder = new StringBuilder();
                // Colon-separated upper-case hex bytes.
                for (int i : digest) {
                    // OR-ing in 256 forces a three-digit hex string, so substring(1, 3) keeps a
                    // leading zero. Byte 0x0A gives 266 = "10a", which becomes "0A", and byte -1
                    // gives 511 = "1ff", which becomes "FF".
                    stringBuilder.append(Integer.toHexString((i & 255) | 256).substring(1, 3).toUpperCase());
                    stringBuilder.append(":");
                }
                // Drops the trailing colon. Any exception, such as an algorithm name that
                // getInstance rejects, leaves the result as "error!".
                fingerprint = stringBuilder.substring(0, stringBuilder.length() - 1).toString();
            }
        } catch (Exception e) {
            AppLog.logDefault(e.toString());
        }
        return fingerprint;
    }
}
