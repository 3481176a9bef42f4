// Stand-in for the older entry of the security SDK (com.taobao.wireless.security.sdk.SecurityGuardManager).
// It hands each component on to the open SecurityGuardManager stand-in; a component that the
// stand-in does not have makes getInterface throw as the SDK does.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.security.open.SecException;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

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

    /** Null when the open manager has no such component. */
    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        final com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent component;
        try {
            component = open().getStaticDataEncryptComp();
        } catch (SecException e) {
            return null;
        }
        if (component == null) {
            return null;
        }
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int algorithm, String key, String data) {
                try {
                    return component.staticSafeEncrypt(algorithm, key, data);
                } catch (SecException e) {
                    return null;
                }
            }

            @Override
            public String staticSafeDecrypt(int algorithm, String key, String data) {
                try {
                    return component.staticSafeDecrypt(algorithm, key, data);
                } catch (SecException e) {
                    return null;
                }
            }
        };
    }

    /** Null when the open manager has no such component. */
    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent component;
        try {
            component = open().getDynamicDataStoreComp();
        } catch (SecException e) {
            return null;
        }
        if (component == null) {
            return null;
        }
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                try {
                    return component.putString(key, value);
                } catch (SecException e) {
                    return 0;
                }
            }

            @Override
            public String getString(String key) {
                try {
                    return component.getString(key);
                } catch (SecException e) {
                    return null;
                }
            }

            @Override
            public void removeString(String key) {
                try {
                    component.removeString(key);
                } catch (SecException e) {
                    // the older interface reports no failure here
                }
            }
        };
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
