/* Stand-in for the real-person identity verification SDK: the verification service is not here, so a
   verification started with a token ends at once as failed, as it does when the service can't be reached. */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    /** The service environment the SDK talks to. */
    public enum RPSDKEnv {
        RPSDKEnv_ONLINE,
        RPSDKEnv_PRE,
        RPSDKEnv_DAILY
    }

    /** How a verification ended. */
    public enum AUDIT {
        AUDIT_NOT,
        AUDIT_IN_AUDIT,
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static volatile RPSDKEnv sEnv;

    public static void initialize(RPSDKEnv env, Context context, String instanceName) {
        sEnv = env;
    }

    /** Verification needs the service; the listener hears AUDIT_FAIL on the main thread. */
    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_FAIL);
            }
        });
    }
}
