/*
 * Mist SDK configuration that takes debug mode and the client info provider from the LMagex init
 * config and installs this file's resource, encryption, monitor and logger implementations.
 * initProviders must run before the SDK reads these fields, because it fills them. The nested
 * classes connect Mist callbacks to LMagexInitializer services: resource requests are routed by
 * type code to per-type providers, and log lines go to Logger2 under a single tag.
 */
package me.ele.android.lmagex.mist;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistDexOptimizer;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.loader.Logger2;

public class MistSdkConfig
        extends Config {
    /**
     * Patch hook. When it supports a method's key, that method hands its call to the hook instead
     * of running its body.
     */
    private static transient IpChange $ipChange;

    public MistSdkConfig() {
    }

    @Override
    public boolean isDebug() {
        if (AndroidInstantRuntime.support($ipChange, "76740")) {
            return ((Boolean) $ipChange.ipc$dispatch("76740", new Object[]{this})).booleanValue();
        }
        return LMagexInitializer.getInitConfig().isDebugEnabled();
    }

    /**
     * Fills only fields that are still null, so providers set before this call are kept. The
     * client info provider comes from the init config and is not the nested
     * MistClientInfoProvider.
     */
    public void initProviders() {
        if (AndroidInstantRuntime.support($ipChange, "76735")) {
            $ipChange.ipc$dispatch("76735", new Object[]{this});
            return;
        }
        if (this.clientInfoProvider == null) {
            this.clientInfoProvider = LMagexInitializer.getInitConfig().getClientInfoProvider();
        }
        if (this.resProvider == null) {
            this.resProvider = new CompositeResProvider();
        }
        if (this.encryptProvider == null) {
            this.encryptProvider = new MistEncryptProvider();
        }
        if (this.monitor == null) {
            this.monitor = new MistMonitor();
        }
        if (this.logger == null) {
            this.logger = new MistLogger();
        }
    }

    public static class MistEncryptProvider implements EncryptProvider {
        private static transient IpChange $ipChange;

        public MistEncryptProvider() {
        }

        @Override
        public String encryptToText(String raw, String bizCode) {
            if (AndroidInstantRuntime.support($ipChange, "76771")) {
                return (String) $ipChange.ipc$dispatch("76771", new Object[]{this, raw, bizCode});
            }
            return null;
        }
    }

    public static class MistClientInfoProvider
            implements ClientInfoProvider {
        private static transient IpChange $ipChange;

        public MistClientInfoProvider() {
        }

        @Override
        public ClassLoader getClassLoader(Env env) {
            if (AndroidInstantRuntime.support($ipChange, "76891")) {
                return (ClassLoader) $ipChange.ipc$dispatch("76891", new Object[]{this, env});
            }
            // Returns the class loader that loaded this provider class, whatever Env is passed.
            return getClass().getClassLoader();
        }

        @Override
        public boolean executeUrl(Context context, String str) {
            if (AndroidInstantRuntime.support($ipChange, "76887")) {
                return ((Boolean) $ipChange.ipc$dispatch("76887", new Object[]{this, context, str})).booleanValue();
            }
            return false;
        }

        @Override
        public Context getApplicationContext() {
            if (AndroidInstantRuntime.support($ipChange, "76888")) {
                return (Context) $ipChange.ipc$dispatch("76888", new Object[]{this});
            }
            // The application context and client version both come from the LMagexInitializer
            // state.
            return LMagexInitializer.getContext();
        }

        @Override
        public String getClientVersion() {
            if (AndroidInstantRuntime.support($ipChange, "76893")) {
                return (String) $ipChange.ipc$dispatch("76893", new Object[]{this});
            }
            return LMagexInitializer.getInitConfig().getClientVersion();
        }

        @Override
        public Context getCurrentActivity() {
            if (AndroidInstantRuntime.support($ipChange, "76897")) {
                return (Context) $ipChange.ipc$dispatch("76897", new Object[]{this});
            }
            return null;
        }

        @Override
        public MistDexOptimizer getMistDexOptimizer() {
            if (AndroidInstantRuntime.support($ipChange, "76900")) {
                return (MistDexOptimizer) $ipChange.ipc$dispatch("76900", new Object[]{this});
            }
            return null;
        }

        @Override
        public Context getTopActivity() {
            if (AndroidInstantRuntime.support($ipChange, "76904")) {
                return (Context) $ipChange.ipc$dispatch("76904", new Object[]{this});
            }
            return null;
        }

        @Override
        public Boolean isSystemAnimationEnable() {
            if (AndroidInstantRuntime.support($ipChange, "76910")) {
                return (Boolean) $ipChange.ipc$dispatch("76910", new Object[]{this});
            }
            return null;
        }

        @Override
        public Object readConfigByKey(String str) {
            if (AndroidInstantRuntime.support($ipChange, "76920")) {
                return $ipChange.ipc$dispatch("76920", new Object[]{this, str});
            }
            // Reads the key through the ConfigStore service. When no such service is registered it
            // returns null instead of throwing.
            ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
            if (configStore != null) {
                return configStore.getConfig4(str);
            }
            return null;
        }

        @Override
        public void openPage(Context context, String str, Map map, Object obj) {
            if (AndroidInstantRuntime.support($ipChange, "76916")) {
                $ipChange.ipc$dispatch("76916", new Object[]{this, context, str, map, obj});
            }
        }
    }

    /**
     * Delegates resource requests to the provider registered for the resource type.
     */
    public static class CompositeResProvider
            implements ResProvider {
        private static transient IpChange $ipChange;
        /**
         * Maps a type code to its provider. The constructor registers "template" and "image", and
         * methods use the bizCode argument as the key.
         */
        final Map<String, ResProvider> providers = new HashMap<>();

        public CompositeResProvider() {
            this.providers.put("template", new LocalResProvider());
            this.providers.put("image", new MistImageResProvider());
        }

        @Override
        public HashMap<String, Object> queryCacheInfo(String bizCode, ResProvider.ResParam param) {
            if (AndroidInstantRuntime.support($ipChange, "76810")) {
                return (HashMap) $ipChange.ipc$dispatch("76810", new Object[]{this, bizCode, param});
            }
            // Looks the provider up by bizCode and calls it directly, with no null check, unlike
            // obtainLocal and obtainRemote.
            return this.providers.get(bizCode).queryCacheInfo(bizCode, param);
        }

        @Override
        public int[] obtainCdnSize(int ratio, int width) {
            if (AndroidInstantRuntime.support($ipChange, "76793")) {
                return (int[]) $ipChange.ipc$dispatch("76793", new Object[]{this, Integer.valueOf(ratio), Integer.valueOf(width)});
            }
            // Always returns an empty array, whatever the ratio and width.
            return new int[0];
        }

        @Override
        public void obtainLocal(String bizCode, ResProvider.ResParam resParam, ResProvider.Callback cb, boolean fallback) {
            if (AndroidInstantRuntime.support($ipChange, "76800")) {
                $ipChange.ipc$dispatch("76800", new Object[]{this, bizCode, resParam, cb, Boolean.valueOf(fallback)});
                return;
            }
            // A code with no registered provider is dropped without calling the callback.
            ResProvider provider = this.providers.get(bizCode);
            if (provider != null) {
                provider.obtainLocal(bizCode, resParam, cb, fallback);
            }
        }

        @Override
        public void obtainRemote(String bizCode, ResProvider.ResParam resParam, ResProvider.Callback cb, boolean needCache) {
            if (AndroidInstantRuntime.support($ipChange, "76806")) {
                $ipChange.ipc$dispatch("76806", new Object[]{this, bizCode, resParam, cb, Boolean.valueOf(needCache)});
                return;
            }
            // Same routing as obtainLocal: requests for an unregistered code are dropped.
            ResProvider provider = this.providers.get(bizCode);
            if (provider != null) {
                provider.obtainRemote(bizCode, resParam, cb, needCache);
            }
        }

        @Override
        public void saveResource(String bizCode, ResProvider.ResParam resParam, ResProvider.Callback cb, boolean priority) {
            if (AndroidInstantRuntime.support($ipChange, "76812")) {
                $ipChange.ipc$dispatch("76812", new Object[]{this, bizCode, resParam, cb, Boolean.valueOf(priority)});
            }
        }
    }

    /**
     * Forwards Mist log output to the Logger2 service under one tag.
     */
    public static class MistLogger implements Logger {
        private static final String TAG = "LMagex.MistSDK";
        private static transient IpChange $ipChange;

        public MistLogger() {
        }

        @Override
        public void log(int priority, String msg, Throwable t) {
            if (AndroidInstantRuntime.support($ipChange, "77017")) {
                $ipChange.ipc$dispatch("77017", new Object[]{this, Integer.valueOf(priority), msg, t});
            } else if (!TextUtils.isEmpty(msg) || t != null) {
                Logger2 logger = LMagexInitializer.getService(Logger2.class);
                // Priority values map as 2 info, 3 warning, 4 debug, 5 verbose and 6 error. Any
                // other value is dropped, and only the error level passes the throwable on.
                switch (priority) {
                    case 2:
                        logger.logInfo(TAG, msg);
                        return;
                    case 3:
                        logger.logWarning(TAG, msg);
                        return;
                    case 4:
                        logger.logDebug(TAG, msg);
                        return;
                    case 5:
                        // Undefined-action warnings are too noisy to log
                        if (msg == null || !msg.contains("There's no action define")) {
                            logger.logVerbose(TAG, msg);
                            return;
                        }
                        return;
                    case 6:
                        logger.logError(TAG, msg, t);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public static class MistMonitor implements Monitor {
        private static transient IpChange $ipChange;

        public MistMonitor() {
        }

        @Override
        public void monitor(String type, String result, Object value, Map attributes, String... dimensions) {
            if (AndroidInstantRuntime.support($ipChange, "76845")) {
                $ipChange.ipc$dispatch("76845", new Object[]{this, type, result, value, attributes, dimensions});
            }
        }
    }
}
