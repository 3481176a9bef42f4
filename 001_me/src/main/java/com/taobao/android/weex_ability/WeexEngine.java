/*
 * Sets up and holds the process-wide engine that wraps MUSEngine. A caller fills a Config through
 * its Builder and passes it, with the Application, to init on the single WeexEngine instance. init
 * stores both, then builds a MUSInitConfig, putting built-in defaults in place of some adapters
 * left null, and starts MUSEngine with it. Once MUSEngine is started, init appends the user agent
 * and adds SDK entries to the MUSEnvironment maps. The adapter getters read the stored Config, so
 * they return null until init has run.
 */
package com.taobao.android.weex_ability;

import android.app.Application;
import android.os.Build;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.weex_ability.apm.WMAPMGeneratorAdapter;
import com.taobao.android.weex_ability.apm.WeexAPMAdapter;
import com.taobao.android.weex_ability.page.IMUSNavigationAdapter;
import com.taobao.android.weex_ability.page.WXNavigationAdapter;
import com.taobao.android.weex_ability.page.WeexApplicationAdapter;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInitConfig;
import com.taobao.android.weex_framework.adapter.IMUSApmAdapter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IWXNavigationAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.adapter.IWeexApplicationAdapter;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.zcache.ZCacheTBInitializer;

import java.util.Map;

/**
 * 外层引擎, 单例
 */
public class WeexEngine {

    /**
     * Holds the settings init reads, one field for each Builder setter. Builder.build copies the
     * values in; WeexEngine reads the private fields directly, and init may overwrite userAgent
     * with a derived value.
     */
    public static class Config {

        private static transient IpChange $ipChange;

        /**
         * Each call returns a new, empty Builder, so two configurations never share builder state.
         */
        public static Builder create() {
            IpChange change = $ipChange;
            // When the runtime reports support for this key, the call goes to the dispatcher and
            // its result is returned instead of running the body; every method here starts with
            // the same guard.
            if (AndroidInstantRuntime.support(change, "106973")) {
                return (Builder) change.ipc$dispatch("106973", new Object[0]);
            }
            return new Builder();
        }

        private IMUSActivityNav activityNav;
        private IMUSHttpAdapter httpAdapter;
        private IMUSImageAdapter imageAdapter;
        private IMUSStorageAdapter storageAdapter;
        private boolean debug;
        private IMUSApmAdapter apmAdapter;
        private IWeex2ExceptionAdapter jsExceptionAdapter;
        private IConfigAdapter configAdapter;
        private IMUSNavigationAdapter navigationAdapter;
        private String userAgent;
        private boolean useThreadPool;
        private IShareModuleAdapter shareAdapter;
        private IApmGenerator weex2ApmAdapter;
        private IWXNavigationAdapter wxNavigationAdapter;
        private Map<String, Object> customWXEnvironment;
        private IWeexApplicationAdapter weexApplicationAdapter;

        /**
         * Collects settings through chained setters, each of which stores its argument and returns
         * this. Anything left unset stays null or false; init replaces some null adapters with
         * defaults and passes others on as null.
         */
        public static class Builder {
            private static transient IpChange $ipChange;
            private IMUSActivityNav activityNav;
            private IMUSHttpAdapter httpAdapter;
            private IMUSImageAdapter imageAdapter;
            private IMUSStorageAdapter storageAdapter;
            private boolean debug;
            private IMUSApmAdapter apmAdapter;
            private IWeex2ExceptionAdapter jsExceptionAdapter;
            private IConfigAdapter configAdapter;
            private IMUSNavigationAdapter navigationAdapter;
            private String userAgent;
            private boolean useThreadPool;
            private IShareModuleAdapter shareAdapter;
            private IApmGenerator weex2ApmAdapter;
            private IWXNavigationAdapter wxNavigationAdapter;
            private Map<String, Object> customWXEnvironment;
            private IWeexApplicationAdapter weexApplicationAdapter;

            private Builder() {}

            /**
             * Copies all sixteen fields into a new Config, so later setter calls on this Builder
             * do not change a Config already built. References are copied as they are, so the
             * customWXEnvironment map is still shared with the caller.
             */
            public Config build() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107143")) {
                    return (Config) change.ipc$dispatch("107143", new Object[]{this});
                }
                Config config = new Config();
                config.activityNav = activityNav;
                config.imageAdapter = imageAdapter;
                config.httpAdapter = httpAdapter;
                config.storageAdapter = storageAdapter;
                config.debug = debug;
                config.configAdapter = configAdapter;
                config.jsExceptionAdapter = jsExceptionAdapter;
                config.navigationAdapter = navigationAdapter;
                config.shareAdapter = shareAdapter;
                config.userAgent = userAgent;
                config.useThreadPool = useThreadPool;
                config.apmAdapter = apmAdapter;
                config.weex2ApmAdapter = weex2ApmAdapter;
                config.wxNavigationAdapter = wxNavigationAdapter;
                config.customWXEnvironment = customWXEnvironment;
                config.weexApplicationAdapter = weexApplicationAdapter;
                return config;
            }

            /**
             * Stored adapter is read in three places: isRenderNodeDisabled, MUSInitConfig's
             * weexConfigAdapter, and getConfigAdapter.
             */
            public Builder configAdapter(IConfigAdapter configAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107158")) {
                    return (Builder) change.ipc$dispatch("107158", new Object[]{this, configAdapter});
                }
                this.configAdapter = configAdapter;
                return this;
            }

            /**
             * Left null, init builds a WMExceptionAdapter in its place.
             */
            public Builder jsExceptionAdapter(IWeex2ExceptionAdapter jsExceptionAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107202")) {
                    return (Builder) change.ipc$dispatch("107202", new Object[]{this, jsExceptionAdapter});
                }
                this.jsExceptionAdapter = jsExceptionAdapter;
                return this;
            }

            /**
             * Left null, init asks getDefaultWMAPMGeneratorAdapter for a default, which may itself
             * be null.
             */
            public Builder weex2ApmAdapter(IApmGenerator weex2ApmAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107252")) {
                    return (Builder) change.ipc$dispatch("107252", new Object[]{this, weex2ApmAdapter});
                }
                this.weex2ApmAdapter = weex2ApmAdapter;
                return this;
            }

            /**
             * Not passed to MUSInitConfig; other code reaches it only through getShareAdapter.
             */
            public Builder shareAdapter(IShareModuleAdapter shareAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107218")) {
                    return (Builder) change.ipc$dispatch("107218", new Object[]{this, shareAdapter});
                }
                this.shareAdapter = shareAdapter;
                return this;
            }

            /**
             * Left null, init uses a new PhenixImageAdapter.
             */
            public Builder imageAdapter(IMUSImageAdapter imageAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107194")) {
                    return (Builder) change.ipc$dispatch("107194", new Object[]{this, imageAdapter});
                }
                this.imageAdapter = imageAdapter;
                return this;
            }

            /**
             * Left null, init uses a new MUSHttpAdapter.
             */
            public Builder httpAdapter(IMUSHttpAdapter httpAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107187")) {
                    return (Builder) change.ipc$dispatch("107187", new Object[]{this, httpAdapter});
                }
                this.httpAdapter = httpAdapter;
                return this;
            }

            /**
             * Passed to MUSInitConfig as given; no default is put in its place.
             */
            public Builder activityNav(IMUSActivityNav activityNav) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107106")) {
                    return (Builder) change.ipc$dispatch("107106", new Object[]{this, activityNav});
                }
                this.activityNav = activityNav;
                return this;
            }

            /**
             * Passed to MUSInitConfig as given, including null.
             */
            public Builder storageAdapter(IMUSStorageAdapter storageAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107226")) {
                    return (Builder) change.ipc$dispatch("107226", new Object[]{this, storageAdapter});
                }
                this.storageAdapter = storageAdapter;
                return this;
            }

            /**
             * Not passed to MUSInitConfig; other code reads it only through getNavigationAdapter.
             * It is separate from wxNavigationSpecificAdapter, which does go to MUSEngine.
             */
            public Builder navigationAdapter(IMUSNavigationAdapter navigationAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107206")) {
                    return (Builder) change.ipc$dispatch("107206", new Object[]{this, navigationAdapter});
                }
                this.navigationAdapter = navigationAdapter;
                return this;
            }

            /**
             * Passed to MUSInitConfig as given; it is separate from weex2ApmAdapter, which gets a
             * default when null.
             */
            public Builder apmAdapter(IMUSApmAdapter apmAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107123")) {
                    return (Builder) change.ipc$dispatch("107123", new Object[]{this, apmAdapter});
                }
                this.apmAdapter = apmAdapter;
                return this;
            }

            /**
             * Besides MUSInitConfig's debug flag, this makes init show a toast when no user agent
             * can be set.
             */
            public Builder debug(boolean debug) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107172")) {
                    return (Builder) change.ipc$dispatch("107172", new Object[]{this, debug});
                }
                this.debug = debug;
                return this;
            }

            /**
             * The text is appended after one space to the existing userAgent values, so it should
             * carry its own leading token layout; the derived default starts with a space.
             */
            public Builder userAgent(String userAgent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107243")) {
                    return (Builder) change.ipc$dispatch("107243", new Object[]{this, userAgent});
                }
                this.userAgent = userAgent;
                return this;
            }

            public Builder useThreadPool(boolean useThreadPool) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107232")) {
                    return (Builder) change.ipc$dispatch("107232", new Object[]{this, useThreadPool});
                }
                this.useThreadPool = useThreadPool;
                return this;
            }

            /**
             * The setter's name differs from the field it sets; init puts
             * getDefaultWVNavigationAdapter in its place when this is null.
             */
            public Builder wxNavigationSpecificAdapter(IWXNavigationAdapter wxNavigationAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107261")) {
                    return (Builder) change.ipc$dispatch("107261", new Object[]{this, wxNavigationAdapter});
                }
                this.wxNavigationAdapter = wxNavigationAdapter;
                return this;
            }

            /**
             * init applies these entries with putAll after appending the user agent. A "userAgent"
             * key here therefore replaces the appended value in the WX environment.
             */
            public Builder customWXEnvironment(Map<String, Object> configs) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107166")) {
                    return (Builder) change.ipc$dispatch("107166", new Object[]{this, configs});
                }
                this.customWXEnvironment = configs;
                return this;
            }

            /**
             * Left null, init asks getDefaultWeexApplicationAdapter for a default.
             */
            public Builder setWeexApplicationAdapter(IWeexApplicationAdapter weexApplicationAdapter) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "107213")) {
                    return (Builder) change.ipc$dispatch("107213", new Object[]{this, weexApplicationAdapter});
                }
                this.weexApplicationAdapter = weexApplicationAdapter;
                return this;
            }
        }
    }

    /**
     * Creates the instance lazily; the second null check inside the lock keeps two racing threads
     * from each constructing one.
     */
    public static WeexEngine getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106849")) {
            return (WeexEngine) change.ipc$dispatch("106849", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (WeexEngine.class) {
                if (sInstance == null) {
                    sInstance = new WeexEngine();
                }
            }
        }
        return sInstance;
    }

    private static transient IpChange $ipChange;
    private static WeexEngine sInstance;

    /**
     * Set by init and null before it; getApplication returns it without a check.
     */
    @Nullable
    private Application application;
    /**
     * Set by init; the adapter getters test it for null so they can be called before init.
     */
    @Nullable
    private Config config;

    private WeexEngine() {
        
    }

    @Nullable
    public Application getApplication() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106827")) {
            return (Application) change.ipc$dispatch("106827", new Object[]{this});
        }
        return application;
    }

    /**
     * Returns null both before init and when no config adapter was set.
     */
    public IConfigAdapter getConfigAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106830")) {
            return (IConfigAdapter) change.ipc$dispatch("106830", new Object[]{this});
        }
        return config == null ? null : config.configAdapter;
    }

    public IShareModuleAdapter getShareAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106856")) {
            return (IShareModuleAdapter) change.ipc$dispatch("106856", new Object[]{this});
        }
        return config == null ? null : config.shareAdapter;
    }

    public IMUSNavigationAdapter getNavigationAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106852")) {
            return (IMUSNavigationAdapter) change.ipc$dispatch("106852", new Object[]{this});
        }
        return config == null ? null : config.navigationAdapter;
    }

    /**
     * Chooses whether render node support is turned off. Devices at API 19 or lower always report
     * true. Otherwise the "renderNodeDisable" switch is read from the supplied adapter, or from
     * OrangeConfig when there is none, and only the exact string "true" disables it. For example,
     * "TRUE", "" or a thrown exception all give false, which leaves render nodes on.
     */
    private boolean isRenderNodeDisabled(IConfigAdapter configAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106949")) {
            return (Boolean) change.ipc$dispatch("106949", new Object[]{this, configAdapter});
        }
        if (Build.VERSION.SDK_INT <= 19) { //4.4以下限制开启
            return true;
        }
        try {
            // The default "" is used when the key is absent and compares unequal to "true".
            String config = configAdapter != null ? configAdapter.getConfig("alimuise", "renderNodeDisable", "") : OrangeConfig.getInstance().getConfig("alimuise", "renderNodeDisable", "");
            return TextUtils.equals(config, "true");
        } catch (Throwable e) {
            // Any failure while reading, including a missing OrangeConfig, is treated as not
            // disabled.
            return false;
        }
    }

    /**
     * Takes Application and Config as non-null; config fields are read without null checks. It
     * also writes to the maps returned by MUSEnvironment, so these writes rely on
     * MUSEngine.initialize having run first.
     */
    public void init(@NonNull Application application, @NonNull Config config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106860")) {
            change.ipc$dispatch("106860", new Object[]{this, application, config});
            return;
        }
        // Stored first, so the getters return these values even if a later step throws.
        this.application = application;
        this.config = config;

        // A ZCache setup failure is only logged; start-up goes on without it.
        try {
            ZCacheTBInitializer.setup();
        } catch (Throwable throwable) {
            MUSLog.e(MUSLog.exceptionToMsg(throwable));
        }
        // Runs before MUSEngine.initialize.
        AliMUSEngine.init();

        MUSInitConfig.Builder builder= MUSInitConfig.create();
        builder.activityNav(config.activityNav);
        builder.httpAdapter(config.httpAdapter == null ? new MUSHttpAdapter() : config.httpAdapter);
        builder.storageAdapter(config.storageAdapter);
        builder.imageAdapter(config.imageAdapter == null ? new PhenixImageAdapter() : config.imageAdapter);
        builder.debug(config.debug);
        // Building the default exception adapter may throw; the error is logged and the builder is
        // left without an exception adapter rather than stopping init.
        try {
            builder.exceptionAdapter(config.jsExceptionAdapter == null ? new WMExceptionAdapter() : config.jsExceptionAdapter);
        } catch (Throwable e) {
            MUSLog.e(MUSLog.exceptionToMsg(e));
        }
        // The font adapter cannot be configured and is always a new MUSFontAdapter.
        builder.fontAdapter(new MUSFontAdapter());
        builder.apmAdapter(config.apmAdapter);
        // The helper answers "disabled", so it is negated: true from isRenderNodeDisabled becomes
        // renderNode(false).
        builder.renderNode(!this.isRenderNodeDisabled(config.configAdapter));
        builder.useThreadPool(config.useThreadPool);

        // The default helpers return null when their adapter cannot be constructed, so these slots
        // can still end up null.
        builder.weex2ApmAdapter(config.weex2ApmAdapter == null ? getDefaultWMAPMGeneratorAdapter() : config.weex2ApmAdapter);

        builder.weex2Navigation(config.wxNavigationAdapter == null ? getDefaultWVNavigationAdapter() : config.wxNavigationAdapter);

        builder.weexApplicationAdapter(config.weexApplicationAdapter == null ? getDefaultWeexApplicationAdapter() : config.weexApplicationAdapter);

        builder.weexConfigAdapter(config.configAdapter);

        MUSInitConfig config1 = builder.build();
        // The device level from WeexAPMAdapter is attached to the built config before the engine
        // sees it.
        int deviceLevel = WeexAPMAdapter.getDeviceLevel();
        config1.setDeviceLevel(deviceLevel);

        // Everything below edits MUSEnvironment, so it must stay after this call.
        MUSEngine.initialize(application, config1);

        // Derives a suffix when none was given, and writes it back into the caller's Config. For
        // example, tag "App" and version "1.0" give " AliApp(App/1.0)". If either value is empty,
        // userAgent stays null.
        if (config.userAgent == null) {
            String tag = GlobalConfig.getInstance().getAppTag();
            String version = GlobalConfig.getInstance().getAppVersion();
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(version)) {
                config.userAgent = " AliApp(" + tag + "/" + version + ")";
            }
        }

        // Warns only in debug builds and only when neither an explicit nor a derived user agent is
        // available.
        if (config.debug && config.userAgent == null) {
            MUSLog.makeToast("AliMuise.Config.userAgent 没有设置集团通用UA, 严重错误, 必须设置!!!");
        }

        // Appends the suffix to both the "system" environment's userAgent and the WX environment's
        // userAgent, each joined with one space. With an existing value "UA" and the suffix "
        // AliApp(App/1.0)", each becomes "UA  AliApp(App/1.0)".
        if (config.userAgent != null) {
            String systemWeexEnv = MUSEnvironment.getConfig("system", "userAgent");
            Map<String, Object> map = (Map<String, Object>) MUSEnvironment.getConfig().get("system");
            map.put("userAgent", systemWeexEnv + " "+ config.userAgent);
            String wxEnv = MUSEnvironment.getWXConfig("userAgent");
            MUSEnvironment.getWXConfig().put("userAgent", wxEnv + " "+ config.userAgent);
        }

        // Applied last among the WX entries, so these keys replace any value set above.
        if (config.customWXEnvironment != null) {
            MUSEnvironment.getWXConfig().putAll(config.customWXEnvironment);
        }

        // Records the build hash and a fixed version string in the "sdk" environment map.
        Map<String, Object> map = (Map<String, Object>) MUSEnvironment.getConfig().get("sdk");
        map.put("alimusGitHashTag", BuildConfig.GIT_HASH_NAME);
        map.put("alimusVersion", "0.15.1.3-android");
    }

    /**
     * Returns null instead of throwing when construction fails, including Errors such as a class
     * that cannot be loaded; init passes that null on to MUSInitConfig.
     */
    private WMAPMGeneratorAdapter getDefaultWMAPMGeneratorAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106834")) {
            return (WMAPMGeneratorAdapter) change.ipc$dispatch("106834", new Object[]{this});
        }
        try {
            return new WMAPMGeneratorAdapter();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Same pattern as above: a WXNavigationAdapter, or null if it cannot be constructed.
     */
    private IWXNavigationAdapter getDefaultWVNavigationAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106839")) {
            return (IWXNavigationAdapter) change.ipc$dispatch("106839", new Object[]{this});
        }
        try {
            return new WXNavigationAdapter();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Same pattern: a WeexApplicationAdapter, or null when construction throws.
     */
    private IWeexApplicationAdapter getDefaultWeexApplicationAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106844")) {
            return (IWeexApplicationAdapter) change.ipc$dispatch("106844", new Object[]{this});
        }
        try {
            return new WeexApplicationAdapter();
        } catch (Throwable e) {
            return null;
        }
    }
}
