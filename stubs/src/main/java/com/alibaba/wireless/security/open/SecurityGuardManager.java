/*
 * Stand-in for the security SDK's SecurityGuardManager. The SDK's native security engine and its
 * keys are not rebuilt: each component is a plain stand-in that lets the program's code run
 * (see each one). Data encryption hands the work to javax.crypto with keys made on this device,
 * since callers read back what they stored; nothing here holds a real key of the maker.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.litevm.ILiteVMComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.alibaba.wireless.security.open.nocaptcha.INoCaptchaComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardManager {

    /** Error code of a component that the stand-in does not have. */
    public static final int ERROR_NO_COMPONENT = 199;

    private static volatile SecurityGuardManager instance;
    private static final Initializer INITIALIZER = new Initializer();

    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();
    private final SGPluginManager pluginManager = new SGPluginManager();

    private SecurityGuardManager(Context context) {
        this.context = context;
        components.put(IStaticDataEncryptComponent.class, new IStaticDataEncryptComponent.Local(context));
        components.put(IDynamicDataEncryptComponent.class, new IDynamicDataEncryptComponent.Local(context));
        components.put(IDynamicDataStoreComponent.class, new IDynamicDataStoreComponent.Local(context));
        components.put(IStaticDataStoreComponent.class, new IStaticDataStoreComponent.Local());
        components.put(ISecureSignatureComponent.class, new ISecureSignatureComponent.Local());
        components.put(ISafeTokenComponent.class, new ISafeTokenComponent.Local(context));
        components.put(IUMIDComponent.class, new IUMIDComponent.Local(context));
        components.put(INoCaptchaComponent.class, new INoCaptchaComponent.Local());
        components.put(ISecurityBodyComponent.class, new ISecurityBodyComponent.Local());
        components.put(IFCComponent.class, new IFCComponent.Local());
        components.put(IUnifiedSecurityComponent.class, new IUnifiedSecurityComponent.Local());
        components.put(IMiddleTierGenericComponent.class, new IMiddleTierGenericComponent.Local());
        components.put(IAVMPGenericComponent.class, new IAVMPGenericComponent.Local());
        components.put(ILiteVMComponent.class, new ILiteVMComponent.Local());
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    if (context == null) {
                        throw new SecException("no context", 101);
                    }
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

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) throws SecException {
        Object component = components.get(type);
        if (component == null) {
            throw new SecException("no component " + type.getName(), ERROR_NO_COMPONENT);
        }
        return (T) component;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return (IStaticDataEncryptComponent) components.get(IStaticDataEncryptComponent.class);
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return (IDynamicDataEncryptComponent) components.get(IDynamicDataEncryptComponent.class);
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return (IDynamicDataStoreComponent) components.get(IDynamicDataStoreComponent.class);
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return (IStaticDataStoreComponent) components.get(IStaticDataStoreComponent.class);
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return (ISecureSignatureComponent) components.get(ISecureSignatureComponent.class);
    }

    public ISafeTokenComponent getSafeTokenComp() {
        return (ISafeTokenComponent) components.get(ISafeTokenComponent.class);
    }

    public IUMIDComponent getUMIDComp() {
        return (IUMIDComponent) components.get(IUMIDComponent.class);
    }

    public INoCaptchaComponent getNoCaptchaComp() {
        return (INoCaptchaComponent) components.get(INoCaptchaComponent.class);
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return (ISecurityBodyComponent) components.get(ISecurityBodyComponent.class);
    }

    public SGPluginManager getSGPluginManager() {
        return pluginManager;
    }

    /** Starts the security engine; here there is nothing to load, so it answers 0, done. */
    public static class Initializer {

        public int initialize(Context context) throws SecException {
            getInstance(context);
            return 0;
        }

        public void initializeAsync(final Context context) {
            new Thread(() -> {
                try {
                    initialize(context);
                } catch (SecException e) {
                    android.util.Log.w("SecurityGuard", "initialize failed", e);
                }
            }, "SecurityGuardInit").start();
        }
    }

    /** The engine's plug-ins; the stand-in loads none, so there is no plug-in's info. */
    public static class SGPluginManager {

        public String getPluginInfo(String name) {
            return null;
        }
    }
}
