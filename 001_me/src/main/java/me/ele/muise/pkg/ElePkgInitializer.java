/*
 * Sets up the package SDK with logging, monitoring and cache adapters plus a remote-config
 * provider, then subscribes to remote config changes. The same ConfigProvider instance goes to the
 * SDK and to the listener, so each update in the namespace reaches the config object the SDK reads
 * from. Config values come from the remote namespace, falling back to built-in defaults.
 */
package me.ele.muise.pkg;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.utils.LogUtils2;
import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.adapter.PkgConfig;
import me.ele.pkg_sdk.config.ManifestConfig;

public class ElePkgInitializer {
    private static transient IpChange $ipChange;
    private static final String tag = "ElePkgInitializer";

    public static void init(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26665")) {
            change.ipc$dispatch("26665", new Object[]{application});
            return;
        }
        // Once the SDK reports itself initialised, later calls return here, before the SDK is set
        // up again or another listener is registered.
        if (PkgSdk.isInitialized()) {
            return;
        }
        LogUtils2.verbose(tag, "init");

        ManifestConfig config = new ConfigProvider();
        PkgSdk.init(application, PkgConfig.newBuilder()
                .setLogger(new LogBridge())
                .setMonitor(new ReportBridge())
                .setResourceCache(new CacheBridge())
                .build(), config);

        // Any update in the namespace, whatever keys changed, triggers onConfigChanged on the
        // shared provider.
        OrangeConfig.getInstance().registerListener(new String[]{ConfigProvider.configNamespace}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> arg1) {
                config.onConfigChanged();
            }
        }, true);
    }

    public static class ConfigProvider extends ManifestConfig.ManifestConfigImpl {
        private static transient IpChange $ipChange;
        public static final String configNamespace = "eleme_pkg_sdk";

        /**
         * Private, so instances are made only through the enclosing class.
         */
        private ConfigProvider() {}

        @Override
        public String getConfigValue(String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26635")) {
                return (String) change.ipc$dispatch("26635", new Object[]{this, key});
            }
            // The default is computed before the lookup and passed as the fallback for an absent
            // key.
            return OrangeConfig.getInstance().getConfig(configNamespace, key, defaultConfig(key));
        }

        // Built-in values used when the remote config has none for the key.
        private String defaultConfig(String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26642")) {
                return (String) change.ipc$dispatch("26642", new Object[]{this, key});
            }
            // The key must be non-null, since a switch on a null String throws
            // NullPointerException.
            switch (key) {
                case "registered_manifests":
                    // A JSON array of manifest base URLs.
                    return "[\"https://pages.example/app/interaction/luckydraw-weex/\",\"https://pages.example/app/shop/miniapp-plugin-orderlist/\",\"https://pages.example/app/retail/channel/\",\"https://pages.example/app/retail/health/\",\"https://pages.example/app/conch-page/\",\"https://cdn.example/weex/lib-react/\",\"https://pages.example/app/retail/p/\",\"https://pages.example/app/mini-foundation/kingkongeditpage/\",\"https://pages.example/app/growth-2020/jgs_newbie_village/\"]";
                case "manifest_prefetches":
                    return "[]";
            }
            // Keys other than the two above have no default, so the fallback is null.
            return null;
        }
    }
}
