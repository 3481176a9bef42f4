// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration): the kernel is not had here.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** What a kit hands the kernel: its proxies, bridge extensions, extensions and embed views. */
public interface RVManifest {

    List<RVManifest.IProxyManifest> getProxies();

    Map<String, EmbedViewMetaInfo> getEmbedViews();

    List<RVManifest.BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    List<BridgeDSL> getBridgeDSLs();

    List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager);

    AccessController getAccessController();

    RemoteController getRemoteController();

    List<AppUpdaterFactory.Rule> getAppUpdaterRules();

    /** A proxy type and how to get its implementation. */
    interface IProxyManifest {
        Class<?> getProxyClass();

        Object getProxy();
    }

    /** Makes the implementation only when it is first asked for. */
    class LazyProxyManifest implements IProxyManifest {
        private final Class<?> proxyClass;
        private final RVProxy.LazyGetter<?> getter;
        private Object proxy;

        public <T> LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<T> getter) {
            this.proxyClass = proxyClass;
            this.getter = getter;
        }

        @Override
        public Class<?> getProxyClass() {
            return proxyClass;
        }

        @Override
        public synchronized Object getProxy() {
            if (proxy == null && getter != null) proxy = getter.get();
            return proxy;
        }
    }

    /** A bridge extension class, by class or by name, with the JS APIs it serves. */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String extensionClass;
        public final Class<? extends BridgeExtension> extensionClazz;
        public final List<String> actions;
        public final List<Class<?>> scopes = new ArrayList<>();
        public final List<BridgeDSL> dsls = new ArrayList<>();

        private BridgeExtensionManifest(String bundleName, String extensionClass, Class<? extends BridgeExtension> clazz, List<String> actions) {
            this.bundleName = bundleName;
            this.extensionClass = extensionClass;
            this.extensionClazz = clazz;
            this.actions = actions == null ? new ArrayList<String>() : new ArrayList<>(actions);
        }

        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> clazz, Class<?>... scopes) {
            BridgeExtensionManifest manifest = new BridgeExtensionManifest(null, clazz.getName(), clazz, null);
            manifest.scopes.addAll(Arrays.asList(scopes));
            return manifest;
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClass, List<String> actions) {
            return new BridgeExtensionManifest(bundleName, extensionClass, null, actions);
        }

        public void addBridgeExtensionDSL(BridgeDSL dsl) {
            dsls.add(dsl);
        }
    }

    /** A service bean that the kernel registers. */
    class ServiceBeanManifest {
        public final String name;
        public final Object bean;

        public ServiceBeanManifest(String name, Object bean) {
            this.name = name;
            this.bean = bean;
        }
    }
}
