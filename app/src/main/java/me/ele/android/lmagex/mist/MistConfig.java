/*
 * Supplies the Mist SDK Config with its debug flag and a default set of providers. isDebug reads
 * the LMagexManager config on each call. initDefaultProviders fills any provider slot that is
 * still null with the nested implementations. The resource provider routes template and image
 * requests to their own providers, and the logger forwards SDK messages to the Logger2 service.
 * The client-info, encrypt and monitor providers return empty values or do nothing, apart from the
 * application context.
 */
package me.ele.android.lmagex.mist;

import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistDexOptimizer;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.api.Logger2;

public class MistConfig extends Config {

    @Override
    public boolean isDebug() {
        return LMagexManager.getConfig().isDebugEnabled();
    }


    /**
     * Each slot is filled only when it is still null, so providers assigned before this call are
     * kept and repeated calls change nothing.
     */
    public void initDefaultProviders() {
        if (clientInfoProvider == null) {
            clientInfoProvider = new MistClientInfoProvider();
        }
        if (resProvider == null) {
            resProvider = new MistResProvider();
        }
        if (encryptProvider == null) {
            encryptProvider = new MistEncryptProvider();
        }
        if (monitor == null) {
            monitor = new MistMonitor();
        }
        if (logger == null) {
            logger = new MistLogger();
        }
    }

    public static class MistClientInfoProvider implements ClientInfoProvider {

        @Override
        public boolean executeUrl(Context context, String uri) {
            return false;
        }

        @Override
        public ClassLoader getClassLoader(Env env) {
            return null;
        }

        @Override
        public String getClientVersion() {
            return null;
        }

        @Override
        public Context getCurrentActivity() {
            return null;
        }

        @Override
        public MistDexOptimizer getMistDexOptimizer() {
            return null;
        }

        @Override
        public void openPage(Context activity, String url, Map arg1, Object arg2) {

        }

        @Override
        public Object readConfigByKey(String key) {
            return null;
        }

        @Override
        public Context getTopActivity() {
            return null;
        }

        @Override
        public Boolean isSystemAnimationEnable() {
            return null;
        }

        /**
         * The only member of this provider that hands back a real value, the context held by
         * LMagexManager.
         */
        @Override
        public Context getApplicationContext() {
            return LMagexManager.getContext();
        }
    }

    public static class MistResProvider implements ResProvider {

        /**
         * Keyed by the resource name given to each request; filled once in the constructor and
         * only read afterwards.
         */
        final Map<String, ResProvider> providers = new HashMap<>();

        public MistResProvider() {
            providers.put("template", new LocalResProvider());
            providers.put("image", new MistImageResProvider());
        }

        @Override
        public int[] obtainCdnSize(int total, int max) {
            return new int[0];
        }

        @Override
        public void obtainLocal(String name, ResParam param, Callback callback, boolean nocache) {
            // A name with no entry, meaning anything but "template" or "image", is dropped here
            // and the callback is never called.
            ResProvider provider = providers.get(name);
            if (provider != null) {
                provider.obtainLocal(name, param, callback, nocache);
            }
        }

        @Override
        public void obtainRemote(String name, ResParam param, Callback callback, boolean nocache) {
            ResProvider provider = providers.get(name);
            if (provider != null) {
                provider.obtainRemote(name, param, callback, nocache);
            }
        }

        @Override
        public HashMap<String, Object> queryCacheInfo(String name, ResParam param) {
            // The lookup result is used directly, so name must be one of the two registered keys.
            return providers.get(name).queryCacheInfo(name, param);
        }

        @Override
        public void saveResource(String name, ResParam param, Callback callback, boolean arg3) {

        }
    }

    public static class MistEncryptProvider implements EncryptProvider {

        @Override
        public String encryptToText(String text, String key) {
            return null;
        }
    }

    public static class MistMonitor implements Monitor {

        @Override
        public void monitor(String monitorPoint, String page, Object template, Map params, String... monitorArgs) {

        }
    }

    public static class MistLogger implements Logger {
        private static final String LOG_TAG = "LMagex.MistSDK";

        @Override
        public void log(int level, String message, Throwable tr) {
            // Nothing is logged when there is neither a message nor a throwable; a throwable with
            // an empty message still reaches the switch.
            if(TextUtils.isEmpty(message)&&tr==null) return;
            // The Logger2 service is fetched on every call rather than stored.
            Logger2 logger2 = LMagexManager.getService(Logger2.class);
            // Levels 2 to 6 match the android.util.Log priorities, verbose through error, and any
            // other level is dropped; only the error case passes the throwable along. For example,
            // level 4 with message "x" becomes logger2.info("LMagex.MistSDK", "x").
            switch (level) {
                case 2:
                    logger2.verbose(LOG_TAG, message);
                    break;
                case 3:
                    logger2.debug(LOG_TAG, message);
                    break;
                case 4:
                    logger2.info(LOG_TAG, message);
                    break;
                case 5:
                    // Warnings about an undefined action are dropped entirely instead of being
                    // forwarded.
                    if(message!=null&&message.contains("There's no action define")) return;
                    logger2.warn(LOG_TAG, message);
                    break;
                case 6:
                    logger2.error(LOG_TAG, message, tr);
                    break;
            }
        }
    }
}
