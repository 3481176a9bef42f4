/*
 * Sets up the package SDK with logging, monitoring and cache-eviction adapters, and serves its
 * prefetch configuration from two remote config services. init wraps the three adapters in a
 * PkgConfig and hands it, with a ConfigProvider2 store, to PkgSdkManager. It then registers an
 * Orange listener on the SDK namespace so that later updates make that same store reload.
 * ConfigProvider2 chooses Orange or EConfig for each key and falls back to built-in defaults.
 */
package me.ele.muise.init;

import android.app.Application;

import com.ralrolia.android.econfig.EConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.utils.DebugLog;
import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.adapter.PkgConfig;
import me.ele.pkg_sdk.config.PrefetchConfigStore;

public class PkgInitializer {
    private static final String TAG = "ElePkgInitializer";

    public static void init(Application app) {
        // Returns early once the SDK reports itself initialized, so repeated calls neither rebuild
        // the config nor register another Orange listener.
        if (PkgSdkManager.isInitialized()) {
            return;
        }

        DebugLog.logVerbose(TAG, "init");

        PrefetchConfigStore configStore = new ConfigProvider2();
        PkgConfig config = PkgConfig.builder()
                .logger(
                        new LogAdapter2()
                )
                .monitorReporter(
                        new ApmReporter()
                )
                .messageListener(
                        new CacheCleaner()
                )
                .build();
        PkgSdkManager.setup(app, config, configStore);
        // Any change in the namespace reloads the whole store, whichever keys changed. The store
        // is the instance already passed to setup, so the SDK sees the reloaded values.
        OrangeConfig.getInstance().registerListener(new String[]{ConfigProvider2.CONFIG_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> stringStringMap) {
                configStore.reload();
            }
        }, true);
    }

    /**
     * Reads each prefetch setting from the "eleme_pkg_sdk" namespace. The private constructor
     * means only the enclosing class creates it.
     */
    public static class ConfigProvider2 extends PrefetchConfigStore.ConfigStoreBase {

        public static final String CONFIG_NAMESPACE = "eleme_pkg_sdk";

        private ConfigProvider2() {
            super();
        }

        @Override
        public String getConfig13(String key) {
            // Keys listed in isOrangeKey are read from Orange and all others from EConfig. Both
            // sources receive the same fallback from defaultValue.
            if (isOrangeKey(key)) {
                return OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, key, defaultValue(key));
            }
            return EConfig.instance().getConfig(CONFIG_NAMESPACE, key, defaultValue(key));
        }

        /**
         * Supplies the fallback used when the remote service has no value. Every default is a
         * string, so "prefetch_resource_disk_size_limit" falls back to "200" and
         * "manifest_prefetches" to the JSON text "[]".
         */
        private String defaultValue(String key) {
            switch (key) {
                case "manifest_prefetches":
                    return "[]";

                case "registered_manifests":
                    return "[\"https://app.example/app/interaction/luckydraw-weex/\",\"https://app.example/app/main/miniapp-plugin-orderlist/\",\"https://app.example/app/retail/channel/\",\"https://app.example/app/retail/health/\",\"https://app.example/app/conch-page/\",\"https://cdn.example/app-weex/lib-react/\",\"https://cdn.example/openweex/weex-common-assets/1.0.2/react\",\"https://app.example/app/retail/p/\",\"https://app.example/app/mini-foundation/kingkongeditpage/\",\"https://app.example/app/growth-2020/jgs_newbie_village/\"]";

                case "ab_sub_type":
                    return "weex21";

                case "prefetch_resource_disk_size_limit":
                    return "200";

                case "disable_appLaunch_prefetch":
                    return "false";

                case "data_prefetch_black_list":
                    return "https://app.example/app/conch-page/eat-coupon-center/home";
            }
            // Keys without a listed default, such as "mtop_host", fall back to null.
            return null;
        }

        /**
         * Of the Orange keys, only "registered_manifests" and "prefetch_resource_disk_size_limit"
         * also have defaults. The others get null when Orange has no value.
         */
        private boolean isOrangeKey(String key) {
            switch (key) {
                case "enable_bundle_url_res_download_cache":
                case "manifest_use_mtop":
                case "resource_manager_new_strategy":
                case "registered_manifests":
                case "mtop_host":
                case "enable_use_resource_cache":
                case "prefetch_resource_disk_size_limit":
                    return true;
            }
            return false;
        }
    }
}
