/*
 * Java front for a native library. The static block loads the library when the class is
 * initialised. Every method except checkNotNull, getInstance included, is implemented natively.
 * The Java side only keeps the constructor's context and exposes public CryptUtil and StorageUtil
 * fields.
 */
package me.ele.risk.sign;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import me.ele.risk.sign.jaq.CryptUtil;
import me.ele.risk.sign.jaq.StorageUtil;

public class SecurityEntry {
    static {
        // A load failure throws UnsatisfiedLinkError during class initialisation, leaving the
        // class unusable.
        System.loadLibrary("magine.xvg");
    }
    private Context context;
    public CryptUtil cryptUtil;
    public StorageUtil storageUtil;


    public SecurityEntry(Context context) {
        this.context = context;
    }

    public native static synchronized SecurityEntry getInstance(Context context);

    private static SecurityEntry instance;

    public native void init(String appKey, String foodAppName);

    @Deprecated
    public native String gc(Context context, Map<String, String> signEntries, String appKey);
    public native String gd(Context context);
    public native String fp(Context context);
    public native String ca(Context context, String signString);

    /**
     * The two overloads differ only in parameter type, so a bare null argument will not compile;
     * cast it to String or char[].
     */
    private native String getRandom(@Nullable String prefix, int length);
    private native String getRandom(@Nullable char[] chars, int length);
    @Deprecated
    public native String gsc(Context context, Map<String, String> signEntries, String appKey);
    @Deprecated
    public native String gr(String x);

    @NonNull
    public native String[] gsc2(Map<String, String> signEntries);
    public native String[] gsch5(Map<String, String> signEntries);


    private void checkNotNull(Object... obj) {
        for (int i = 0; i < obj.length; i++) {
            if (obj[i] == null) {
                throw new NullPointerException();
            }
        }
    }
}
