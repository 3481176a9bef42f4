/*
 * Reads a package's signing certificates through PackageManager and turns them into one
 * fingerprint string. getSignatureHash MD5-hashes each signature's bytes as hex and joins the
 * results in array order, so one signature gives 32 characters and two give 64. An empty or null
 * package name, a null context, an unknown package, or no signatures all give null.
 */
package app.openid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SignatureUtils {
    private static transient IpChange $ipChange;

    public static Signature[] getPackageSignatures(Context context, String pkg) {
        if (AndroidInstantRuntime.support($ipChange, "179530")) {
            return (Signature[]) $ipChange.ipc$dispatch("179530", new Object[]{context, pkg});
        } else if (pkg == null || pkg.length() == 0 || context == null) {
            return null;
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                // 64 = PackageManager.GET_SIGNATURES
                PackageInfo pkgInfo = pm.getPackageInfo(pkg, 64);
                if (pkgInfo == null) {
                    return null;
                }
                // signatures can be null or empty; getSignatureHash treats both as no result.
                return pkgInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    public static String getSignatureHash(Context context, String pkg) {
        if (AndroidInstantRuntime.support($ipChange, "179522")) {
            return (String) $ipChange.ipc$dispatch("179522", new Object[]{context, pkg});
        }
        Signature[] signatures = getPackageSignatures(context, pkg);
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        StringBuffer signStr = new StringBuffer();
        // Digests are joined with no separator, so the result length is always 32 times the number
        // of signatures.
        for (Signature signature : signatures) {
            signStr.append(Md5Utils.md5HexOfBytes(signature.toByteArray()));
        }
        return signStr.toString();
    }
}
