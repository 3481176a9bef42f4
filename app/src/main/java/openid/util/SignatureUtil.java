/*
 * Builds a fingerprint of an installed package's signing certificates. getPackageSignatures looks
 * the package up through PackageManager with GET_SIGNATURES, and getSignatureHash concatenates the
 * MD5 hex of each signature's bytes in array order. A missing context, empty name, unknown package
 * or absent signatures all yield null.
 */
package openid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SignatureUtil {
    private static transient IpChange $ipChange;

    public static String getSignatureHash(Context ctx, String app) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250933")) {
            return (java.lang.String) ipChange.ipc$dispatch("250933", new Object[]{ctx, app});
        }
        Signature[] sigArr = getPackageSignatures(ctx, app);
        // Both null and an empty array are checked, because the returned array may be either.
        if (sigArr == null || sigArr.length == 0) {
            return null;
        }
        StringBuffer hashSig = new StringBuffer();
        for (Signature sig : sigArr) {
            // Each signature adds 32 hex characters, so a package with two signatures yields a
            // 64-character string.
            hashSig.append(Md5Util2.md5Hex(sig.toByteArray()));
        }
        return hashSig.toString();
    }

    public static Signature[] getPackageSignatures(Context ctx, String app) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250943")) {
            return (Signature[]) ipChange.ipc$dispatch("250943", new Object[]{ctx, app});
        }
        if (app == null || app.length() == 0 || ctx == null) {
            return null;
        }
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(app,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

}
