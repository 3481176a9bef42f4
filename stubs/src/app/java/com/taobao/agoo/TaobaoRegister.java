// Stand-in for the push SDK's account calls (com.taobao.agoo.TaobaoRegister). The push server is not here: every
// request fails as with no network, after the caller returns.
package com.taobao.agoo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.AccsException;

/** Registers the device for pushes and ties it to the user. */
public class TaobaoRegister {
    private static final String NO_NETWORK = "-1";
    private static final String NO_NETWORK_MSG = "network unavailable";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile int env;

    public static void setEnv(Context context, int envType) {
        env = envType;
    }

    public static void register(Context context, String configTag, String appKey, String appSecret, String ttid,
            final IRegister callback) throws AccsException {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(NO_NETWORK, NO_NETWORK_MSG);
                }
            });
        }
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        fail(callback);
    }

    public static void removeAlias(Context context, ICallback callback) {
        fail(callback);
    }

    public static void bindAgoo(Context context, ICallback callback) {
        fail(callback);
    }

    public static void unbindAgoo(Context context, ICallback callback) {
        fail(callback);
    }

    /** Reports a message click to the push server; with none reachable the report is dropped. */
    public static void clickMessage(Context context, String msgId, String extra) {
    }

    /** Reports a message dismissal to the push server; with none reachable the report is dropped. */
    public static void dismissMessage(Context context, String msgId, String extra) {
    }

    private static void fail(final ICallback callback) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(NO_NETWORK, NO_NETWORK_MSG);
                }
            });
        }
    }
}
