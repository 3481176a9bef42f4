/*
 * Abstract configuration holding the pluggable providers and callbacks that rendering code reads
 * through getters, plus debug-gated display flags and resource key constants. Providers come from
 * subclasses, from the setters, or from resetProviders, which merges another Config's non-null
 * providers into this one. Display metrics are obtained two ways: initDisplayMetrics caches the
 * application's metrics once in a static field shared by all instances, while getDisplayMetrics
 * resolves them on each call from the current activity or the application context. Most methods
 * first offer the call to the static $ipChange handler through AndroidInstantRuntime.support and
 * return the handler's result when it is supported.
 */
package com.lorrezo.android.mist.api;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.TemplateLogger;
import com.lorrezo.android.mist.devtools.EventChainNodeResolver;
import com.lorrezo.android.mist.devtools.ExpressionLifecycle;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.util.DisplayMetricsCompat;

import java.util.HashMap;
import java.util.Map;

public abstract class Config {
    private static transient IpChange $ipChange;
    /**
     * Assigned a literal in the static initializer rather than computed from RES_ASSET_PREFIX, so
     * editing the prefix does not change it; the two must be kept in step by hand.
     */
    public static final int RES_ASSET_NAME_OFFSET;
    public static final String RES_ASSET_PREFIX = "asset://";
    public static final String RES_BASE64_PREFIX = "data:image/";
    public static final String RES_DEF_IN_ASSET = "assetRes";
    public static final String RES_DEF_NAME = "defaultRes";
    public static final String RES_ENV = "env";
    /**
     * RES_DEF_NAME, RES_ERR_NAME and RES_URL all hold "defaultRes", so a lookup through any of the
     * three reaches the same key.
     */
    public static final String RES_ERR_NAME = "defaultRes";
    public static final String RES_HEIGHT = "height";
    public static final String RES_ORIGIN = "origin";
    public static final String RES_SKIN_PKG_PREFIX = "//";
    public static final String RES_URL = "defaultRes";
    public static final String RES_VIEW = "view";
    public static final String RES_WIDTH = "width";
    public static final String USE_SP_FONT = "_use_sp_font_";
    /**
     * Shared by every Config instance and written only by initDisplayMetrics; volatile so that a
     * value set on one thread is seen by others without locking.
     */
    static volatile DisplayMetrics sDisplayMetrics = null;
    protected ClientInfoProvider clientInfoProvider;
    protected DevToolFeatureProvider devToolFeatureProvider;
    protected EncryptProvider encryptProvider;
    protected ExpressionLifecycle expressionLifecycle;
    protected Logger logger;
    protected OnMistItemRenderCompleteListener mistItemRenderCompleteListener;
    protected LoadImageCallback mistLoadImageCallback;
    protected Monitor monitor;
    protected ResProvider resProvider;
    protected ScriptProvider scriptProvider;
    /**
     * All three flags start false; showCoreRender and showRenderInfo only have an effect while
     * isDebug() is true, as their getters show.
     */
    protected boolean runTimerOnMain = false;
    protected boolean showCoreRender = false;
    protected boolean showRenderInfo = false;
    /**
     * Starts as the shared empty provider, so getRemoteSwitchProvider returns a non-null object
     * unless setRemoteSwitchProvider is later given null.
     */
    protected RemoteSwitchProvider remoteSwitchProvider = EmptyRemoteSwitchProvider.INSTANCE;

    static {
        // length of RES_ASSET_PREFIX
        RES_ASSET_NAME_OFFSET = 8;
    }

    /**
     * Fills the static cache from the given config's application context; it requires that config
     * to have a ClientInfoProvider.
     */
    static void initDisplayMetrics(Config config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81431")) {
            change.ipc$dispatch("81431", new Object[] { config });
        } else if (sDisplayMetrics == null) {
            sDisplayMetrics = config.getClientInfoProvider().getApplicationContext().getResources()
                    .getDisplayMetrics();
        }
    }

    public ClientInfoProvider getClientInfoProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81351")) {
            return (ClientInfoProvider) change.ipc$dispatch("81351", new Object[] { this });
        }
        return this.clientInfoProvider;
    }

    public DevToolFeatureProvider getDevToolFeatureProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81355")) {
            return (DevToolFeatureProvider) change.ipc$dispatch("81355", new Object[] { this });
        }
        return this.devToolFeatureProvider;
    }

    /**
     * Looks up metrics on every call and caches nothing, so a change of activity is reflected on
     * the next call, unlike the static value filled by initDisplayMetrics.
     */
    public DisplayMetrics getDisplayMetrics() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81362")) {
            return (DisplayMetrics) change.ipc$dispatch("81362", new Object[] { this });
        }
        Context currentActivity = null;
        // A throwing getCurrentActivity is logged at level 5 and treated like a null activity, so
        // the lookup falls back instead of failing.
        try {
            currentActivity = getClientInfoProvider().getCurrentActivity();
        } catch (Throwable th) {
            getLogger().log(5, "error occur while getCurrentActivity.", th);
        }
        // The activity's context is preferred; for example, when the lookup yields null or throws,
        // getApplicationContext() is passed to DisplayMetricsCompat instead.
        return DisplayMetricsCompat
                .getDisplayMetrics(currentActivity == null ? getClientInfoProvider().getApplicationContext()
                        : currentActivity);
    }

    public EncryptProvider getEncryptProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81369")) {
            return (EncryptProvider) change.ipc$dispatch("81369", new Object[] { this });
        }
        return this.encryptProvider;
    }

    public ExpressionLifecycle getExpressionLifecycle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81376")) {
            return (ExpressionLifecycle) change.ipc$dispatch("81376", new Object[] { this });
        }
        return this.expressionLifecycle;
    }

    public Logger getLogger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81379")) {
            return (Logger) change.ipc$dispatch("81379", new Object[] { this });
        }
        return this.logger;
    }

    public OnMistItemRenderCompleteListener getMistItemRenderCompleteListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81385")) {
            return (OnMistItemRenderCompleteListener) change.ipc$dispatch("81385",
                    new Object[] { this });
        }
        return this.mistItemRenderCompleteListener;
    }

    public LoadImageCallback getMistLoadImageCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81395")) {
            return (LoadImageCallback) change.ipc$dispatch("81395", new Object[] { this });
        }
        return this.mistLoadImageCallback;
    }

    public Monitor getMonitor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81398")) {
            return (Monitor) change.ipc$dispatch("81398", new Object[] { this });
        }
        return this.monitor;
    }

    public RemoteSwitchProvider getRemoteSwitchProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81402")) {
            return (RemoteSwitchProvider) change.ipc$dispatch("81402", new Object[] { this });
        }
        return this.remoteSwitchProvider;
    }

    public ResProvider getResProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81410")) {
            return (ResProvider) change.ipc$dispatch("81410", new Object[] { this });
        }
        return this.resProvider;
    }

    public ScriptProvider getScriptProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81418")) {
            return (ScriptProvider) change.ipc$dispatch("81418", new Object[] { this });
        }
        return this.scriptProvider;
    }

    /**
     * No field backs this flag; it is fixed at true unless the handler answers.
     */
    public boolean isCoreEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81435")) {
            return ((Boolean) change.ipc$dispatch("81435", new Object[] { this }))
                    .booleanValue();
        }
        return true;
    }

    /**
     * Gate for both render-info flags: isShowCoreRenderInfo and isShowRenderInfo return false
     * whenever this returns false.
     */
    public abstract boolean isDebug();

    public boolean isRunTimerOnMain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81444")) {
            return ((Boolean) change.ipc$dispatch("81444", new Object[] { this }))
                    .booleanValue();
        }
        return this.runTimerOnMain;
    }

    public boolean isShowCoreRenderInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81448")) {
            return ((Boolean) change.ipc$dispatch("81448", new Object[] { this }))
                    .booleanValue();
        }
        // Both conditions must hold: with showCoreRender true but isDebug() false, this returns
        // false.
        return isDebug() && this.showCoreRender;
    }

    public boolean isShowRenderInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81451")) {
            return ((Boolean) change.ipc$dispatch("81451", new Object[] { this }))
                    .booleanValue();
        }
        // Same rule as above, applied to showRenderInfo.
        return isDebug() && this.showRenderInfo;
    }

    /**
     * Merges selected settings from another Config into this one; config's values are read through
     * its getters, so any overrides in config take effect.
     */
    public void resetProviders(Config config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81459")) {
            change.ipc$dispatch("81459", new Object[] { this, config });
        } else if (config == null) {
        } else {
            // A null provider in the source never overwrites one here, so a partial Config
            // replaces only what it supplies.
            if (config.getLogger() != null) {
                this.logger = config.getLogger();
            }
            if (config.getMonitor() != null) {
                this.monitor = config.getMonitor();
            }
            if (config.getResProvider() != null) {
                this.resProvider = config.getResProvider();
            }
            if (config.getEncryptProvider() != null) {
                this.encryptProvider = config.getEncryptProvider();
            }
            if (config.getClientInfoProvider() != null) {
                this.clientInfoProvider = config.getClientInfoProvider();
            }
            if (config.getScriptProvider() != null) {
                this.scriptProvider = config.getScriptProvider();
            }
            if (config.getDevToolFeatureProvider() != null) {
                this.devToolFeatureProvider = config.getDevToolFeatureProvider();
            }
            if (config.getExpressionLifecycle() != null) {
                this.expressionLifecycle = config.getExpressionLifecycle();
            }
            // Unlike the providers, the two flags are copied even when false.
            this.runTimerOnMain = config.isRunTimerOnMain();
            // This takes the source's isShowCoreRenderInfo(), which already includes the source's
            // isDebug() check, so a non-debug source clears showCoreRender here. The remote switch
            // provider, image callback, render-complete listener and showRenderInfo are not copied
            // by this method.
            this.showCoreRender = config.isShowCoreRenderInfo();
        }
    }

    public void setMistLoadImageCallback(LoadImageCallback mistLoadImageCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81467")) {
            change.ipc$dispatch("81467", new Object[] { this, mistLoadImageCallback });
            return;
        }
        this.mistLoadImageCallback = mistLoadImageCallback;
    }

    public void setOnMistItemRenderCompleteListener(OnMistItemRenderCompleteListener mistItemRenderCompleteListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81470")) {
            change.ipc$dispatch("81470", new Object[] { this, mistItemRenderCompleteListener });
            return;
        }
        this.mistItemRenderCompleteListener = mistItemRenderCompleteListener;
    }

    /**
     * Stores the argument as given, so a null replaces the empty default rather than restoring it.
     */
    public void setRemoteSwitchProvider(RemoteSwitchProvider remoteSwitchProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81476")) {
            change.ipc$dispatch("81476", new Object[] { this, remoteSwitchProvider });
        } else {
            this.remoteSwitchProvider = remoteSwitchProvider;
        }
    }

    public void setScriptProvider(ScriptProvider scriptProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81480")) {
            change.ipc$dispatch("81480", new Object[] { this, scriptProvider });
            return;
        }
        this.scriptProvider = scriptProvider;
    }

    /**
     * The stored value is read back only through isShowCoreRenderInfo, which also requires
     * isDebug().
     */
    public void setShowCoreRender(boolean showCoreRender) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81483")) {
            change.ipc$dispatch("81483", new Object[] { this, Boolean.valueOf(showCoreRender) });
            return;
        }
        this.showCoreRender = showCoreRender;
    }

    public void setShowRenderInfo(boolean showRenderInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81488")) {
            change.ipc$dispatch("81488", new Object[] { this, Boolean.valueOf(showRenderInfo) });
            return;
        }
        this.showRenderInfo = showRenderInfo;
    }

    /**
     * Default RemoteSwitchProvider: each of its three reads returns null and ignores defValue, so
     * callers receive null rather than their default.
     */
    public static class EmptyRemoteSwitchProvider implements RemoteSwitchProvider {
        private static transient IpChange $ipChange;
        /**
         * Single shared instance, used as the initial remoteSwitchProvider of every Config.
         */
        static RemoteSwitchProvider INSTANCE = new EmptyRemoteSwitchProvider();

        EmptyRemoteSwitchProvider() {}

        @Override
        public String initReadRemoteSwitch(String domain, String key, String defValue) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81186")) {
                return (String) change.ipc$dispatch("81186", new Object[] { this, domain, key, defValue });
            }
            return null;
        }

        @Override
        public String readRemoteSwitch(String group, String key, String defValue) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81190")) {
                return (String) change.ipc$dispatch("81190", new Object[] { this, group, key, defValue });
            }
            return null;
        }

        @Override
        public Map<String, String> readRemoteSwitches(String group) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "81195")) {
                return (Map) change.ipc$dispatch("81195", new Object[] { this, group });
            }
            return null;
        }
    }

    /**
     * Of these methods, this class calls only getApplicationContext and getCurrentActivity, in the
     * display metrics methods.
     */
    public interface ClientInfoProvider {
        boolean executeUrl(Context context, String url);

        Context getApplicationContext();

        ClassLoader getClassLoader(Env env);

        String getClientVersion();

        Context getCurrentActivity();

        MistDexOptimizer getMistDexOptimizer();

        Context getTopActivity();

        Boolean isSystemAnimationEnable();

        void openPage(Context context, String url, Map params, Object extra);

        Object readConfigByKey(String key);
    }

    /**
     * Adds console output and per-node UI recording to the EventChainNodeResolver contract.
     */
    public interface DevToolFeatureProvider extends EventChainNodeResolver {
        void consolePrint(String tag, String message);

        void recordUIInfo(DisplayNode displayNode);
    }

    public interface EncryptProvider {
        String encryptToText(String content, String key);
    }

    /**
     * Receives the MistItem, URL and image object for an image load; the two methods are the send
     * and the receive points of that load.
     */
    public interface LoadImageCallback {
        void onReceiveLoadImage(MistItem mistItem, String url, Object image);

        void onSendLoadImage(MistItem mistItem, String url, Object image);
    }

    public interface Logger extends TemplateLogger {
    }

    /**
     * Takes a type, a code, a value, a params map and any number of extra string arguments.
     */
    public interface Monitor {
        void monitor(String type, String code, Object value, Map params,
                String... args);
    }

    public interface OnMistItemRenderCompleteListener {
        void onComplete(MistItem mistItem, View view);
    }

    /**
     * Three string-keyed reads, each taking a default value except the group-wide map read; the
     * empty implementation above answers null to all of them.
     */
    public interface RemoteSwitchProvider {
        String initReadRemoteSwitch(String domain, String key, String defValue);

        String readRemoteSwitch(String group, String key, String defValue);

        Map<String, String> readRemoteSwitches(String group);
    }

    /**
     * Each load and save method reports its outcome through a Callback that receives a ResResult;
     * the async flag is passed through to the implementation unchanged.
     */
    public interface ResProvider {
        int[] obtainCdnSize(int width, int height);

        void obtainLocal(String url, ResParam resParam, Callback callback,
                boolean async);

        void obtainRemote(String url, ResParam resParam, Callback callback,
                boolean async);

        HashMap<String, Object> queryCacheInfo(String url, ResParam resParam);

        void saveResource(String url, ResParam resParam, Callback callback,
                boolean async);

        public static class Effect {
            public String type;
        }

        public interface Callback {
            void onCallback(ResResult result);
        }

        /**
         * A string-keyed parameter map plus a separate value field that is not one of the map's
         * entries.
         */
        public static class ResParam extends HashMap<String, Object> {
            public Object value;
        }

        /**
         * success, error, errorMsg, ignore and value are plain fields, while putExtra writes into
         * the map itself, so extras and the fields never overlap.
         */
        public static class ResResult extends HashMap<String, Object> {
            private static transient IpChange $ipChange;
            public Throwable error;
            public String errorMsg;
            public boolean ignore = false;
            public boolean success = false;
            public Object value;

            /**
             * Only success is set; for example, createNew(false).setError(msg, t) gives a failed
             * result with errorMsg and error filled, value null and ignore false.
             */
            public static ResResult createNew(boolean success) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "81551")) {
                    return (ResResult) change.ipc$dispatch("81551",
                            new Object[] { Boolean.valueOf(success) });
                }
                ResResult resResult = new ResResult();
                resResult.success = success;
                return resResult;
            }

            /**
             * Returns this so calls can be chained; a repeated key replaces the earlier value, as
             * HashMap.put does.
             */
            public ResResult putExtra(String key, Object value) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "81556")) {
                    return (ResResult) change.ipc$dispatch("81556",
                            new Object[] { this, key, value });
                }
                put(key, value);
                return this;
            }

            /**
             * Sets both fields at once and leaves success as it was, so a result created with true
             * stays successful.
             */
            public ResResult setError(String errorMsg, Throwable t) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "81565")) {
                    return (ResResult) change.ipc$dispatch("81565",
                            new Object[] { this, errorMsg, t });
                }
                this.errorMsg = errorMsg;
                this.error = t;
                return this;
            }

            /**
             * Does not change success; the caller chooses that in createNew.
             */
            public ResResult setValue(Object value) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "81570")) {
                    return (ResResult) change.ipc$dispatch("81570",
                            new Object[] { this, value });
                }
                this.value = value;
                return this;
            }
        }
    }

    /**
     * Supplies the Env used for pages that name none; ClientInfoProvider.getClassLoader also takes
     * an Env.
     */
    public interface ScriptProvider {
        Env getPageDefaultEnv();
    }
}
