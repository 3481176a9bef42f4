/*
 * Wraps a set of native signing, token and data methods from the jaqwsg_alijtca_plus library and
 * hands out one shared instance through INSTANCE. The library is loaded when the class
 * initialises, so the native methods are bound before any instance exists. Only the context field
 * is set in Java; every other result comes from native code.
 */
package me.ele.risk.jaq;

import android.content.Context;

import cn.securitystack.stee.STEE;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;

public class JaqEntry {

    private Context context = null;
    private ISecureSignatureComponent signComp = null;
    private ISecurityBodyComponent lordaNixComp = null;
    private SecurityGuardManager securityGuardManager = null;
    private boolean status = false;

    @STEE
    public native String atlasSign(String atlasAppkey, String atlasData);

    @STEE
    public native String sign(String appSecret, String str);

    /**
     * Void with a callback, so the token is delivered through IUTCallback rather than returned.
     */
    @STEE
    public native void getToken(String authCode, IUTCallback callback) throws Exception;

    @STEE
    public native String getGeneralWua() throws Exception;

    @STEE
    public native boolean getStatus();

    @STEE
    public native void initializer() throws Exception;

    @STEE
    public static native String safeAtlas(Context context, String key, String value);

    @STEE
    public static native String safeAtlas(Context context, String key, String value, String extra);

    @STEE
    public native String getExtraData(Context context, String timestamp, String nonce);

    static {
        // Runs once in the static initialiser; if the library cannot be found, class
        // initialisation fails with UnsatisfiedLinkError and no method here can be used.
        System.loadLibrary("jaqwsg_alijtca_plus");
    }

    public JaqEntry(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance with a check before and after locking on the class. A
     * null context yields null only while no instance exists; once one is created, later calls
     * return it and ignore the context they pass.
     */
    public static JaqEntry INSTANCE(Context context) {
        if (jaqEntry == null) {
            synchronized (JaqEntry.class) {
                if (context == null) {
                    return null;
                }

                if (jaqEntry == null) {
                    jaqEntry = new JaqEntry(context);
                }
            }
        }

        return jaqEntry;
    }

    private static JaqEntry jaqEntry = null;

}
