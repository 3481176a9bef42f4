/*
 * Process-wide wrapper whose Initialize, string encryption and signing methods are all native,
 * with SecurityCipher and SecuritySignature fields alongside. getInstance creates the single
 * instance lazily under the class lock.
 */
package me.ele.risk.sign.jaq;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.wireless.security.jaq.SecurityCipher;
import com.alibaba.wireless.security.jaq.SecuritySignature;

public class CryptUtil {
    private static CryptUtil instance;
    private int state;
    private boolean initialized;
    private String appKey;

    private SecurityCipher cipher;
    private SecuritySignature signature;

    private Context context;

    private CryptUtil(Context context) {
        this.context = context;
    }

    public static synchronized CryptUtil getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new CryptUtil(context);
        }
        return instance;
    }

    public native void Initialize(@NonNull Context context, @NonNull String appKey);

    public native String encryptString(@NonNull String plainText);
    public native String encryptString2(@NonNull String plainText);
    public native String sign(@NonNull String plainText);

    public native String atlasEncryptString(@NonNull String plainText);
    public native String atlasSign(@NonNull String plainText);


    private native String getString(@NonNull byte[] buffer);

    private native String MD5(@NonNull String key);
}
