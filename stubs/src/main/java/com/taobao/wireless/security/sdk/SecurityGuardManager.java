// Stand-in for the older entry of the security SDK (com.taobao.wireless.security.sdk.SecurityGuardManager).
// It hands each component on to the open SecurityGuardManager stand-in; a component that the
// stand-in does not have makes getInterface throw as the SDK does.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager instance;
    private static final Initializer INITIALIZER = new Initializer();

    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context;
    }

    /** Null without a context. */
    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new SecurityGuardManager(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public <T> T getInterface(Class<T> type) throws SecException {
        return open().getInterface(type);
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() throws SecException {
        return open().getStaticDataEncryptComp();
    }

    public SimulatorDetectComponent getSimulatorDetectComp() {
        return SimulatorDetectComponent.INSTANCE;
    }

    private com.alibaba.wireless.security.open.SecurityGuardManager open() throws SecException {
        return com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(context);
    }

    public static class Initializer {
        /** 0 when the open manager could be set up, its error code otherwise. */
        public int initialize(Context context) {
            try {
                return com.alibaba.wireless.security.open.SecurityGuardManager.getInitializer().initialize(context);
            } catch (SecException e) {
                return e.getErrorCode();
            }
        }
    }

    /** Tells whether the app runs on an emulator, from the build's own description. */
    public static class SimulatorDetectComponent {
        static final SimulatorDetectComponent INSTANCE = new SimulatorDetectComponent();

        public boolean isSimulator() {
            String fingerprint = String.valueOf(Build.FINGERPRINT);
            return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                    || fingerprint.contains("robolectric") || String.valueOf(Build.MODEL).contains("Emulator")
                    || String.valueOf(Build.HARDWARE).contains("goldfish") || String.valueOf(Build.HARDWARE).contains("ranchu");
        }
    }
}
