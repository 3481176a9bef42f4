package me.ele.config;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatFlagsException;

import me.ele.config.core.ConfigManager;
import me.ele.config.freya.IndexConfig;
import me.ele.config.util.StringUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Crystal {
    /**
     * Read once into a local at the top of each method; a null value fails the instanceof test, so
     * the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "Crystal";

    // 环境标识
    public static final String ENV_ALPHA = "alpha";
    public static final String ENV_ALTA = "alta";
    public static final String ENV_ALTB = "altb";
    public static final String ENV_ALTC = "altc";
    public static final String ENV_PPE = "ppe";
    public static final String ENV_PROD = "prod";

    static {
        // Runs once when the class is loaded and reports it to ReportUtil; the nested classes
        // below have their own static blocks.
        ReportUtil.addClassCallTime(-2013237071);
    }

    /**
     * A null builder is only logged and nothing is set up. Otherwise apply may throw
     * IllegalFormatFlagsException before ConfigManager is touched, so a bad builder surfaces here
     * at startup. The other facade calls check ConfigManager.isInitialized, so init has to run
     * first.
     */
    public static void init(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/config/Crystal$Builder;)V", new Object[]{builder});
            return;
        }
        ConfigLog.log(TAG, System.currentTimeMillis() + "init");
        if (builder != null) {
            builder.apply();
        }
    }

    /**
     * 是否已初始化，未初始化则默认不应做后续业务逻辑
     */
    private static boolean isInitialized() {
        IpChange ipChange = $ipChange;
        // Reads the flag from ConfigManager instead of keeping one here, so the facade and
        // AppHeaderInterceptor see the same state.
        return (boolean) (ipChange instanceof IpChange ? ipChange.ipc$dispatch("a.()Z", new Object[0]) : ConfigManager.getInstance().isInitialized());
    }

    /**
     * 设置环境，需在 init() 后调用
     *
     * @param env 环境标示
     */
    public static void setEnvironment(@Sensitive String env) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{env});
            return;
        }
        // Before initialization the call is dropped with no error and no log, so an environment
        // set too early is lost and must be set again after init.
        if (isInitialized()) {
            ConfigManager.getInstance().setEnvironment(env);
        }
    }

    /**
     * 删除单个配置项
     *
     * @param module 需要删除的模块 ID
     */
    public static void removeModule(String module) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{module});
            return;
        }
        // Same guard as setEnvironment: removing a module before init silently does nothing.
        if (isInitialized()) {
            ConfigManager.getInstance().remove(module);
        }
    }

    /**
     * 更新配置
     *
     * @param ids 待更新的模块 ID 列表
     */
    public static void updateConfig(HashMap<String, String> ids) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{ids});
            return;
        }
        // The map is passed to ConfigManager as received; before init the update request is
        // discarded rather than queued.
        if (isInitialized()) {
        ConfigManager.getInstance().update(ids);
        }
    }

    /**
     * 注册配置更新监听器
     *
     * @param appkey   需要监听的 app 的 appkey
     * @param listener 监听器
     */
    public static void registerListener(String appkey, UpdateListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Lme/ele/config/Crystal$c;)V", new Object[]{appkey, listener});
            return;
        }
        // A listener registered before init is not stored anywhere, so it will never receive
        // onUpdate; register after init or supply it through Builder.setCallback instead.
        if (isInitialized()) {
            ConfigManager.getInstance().registerListener(appkey, listener);
        }
    }

    /**
     * 预加载，提前获取新的配置
     *
     * @param appkey 待更新的模块 ID
     */
    public static void preload(String appkey) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Ljava/lang/String;)V", new Object[]{appkey});
            return;
        }
        // Preloading before init is skipped silently, like the other void facade calls.
        if (isInitialized()) {
        ConfigManager.getInstance().preload(appkey);
        }
    }

    /**
     * 获取默认模块下的配置项（根据 key 和该 key 的类型，获取配置的值）
     *
     * @param key          配置项的 key
     * @param defaultValue 该 key 的值类型
     * @param <T>          配置项的 value 类型
     * @return 配置值
     */
    public static <T> T getValue(@NonNull String key, Class<T> defaultValue) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{key, defaultValue});
        }
        // Only supplies the default module id from the config; the initialization check, the
        // null-type check and the lookup all happen in the three-argument overload it calls.
        return getValue(ConfigManager.getInstance().getConfig().getDefaultModuleId(), key, defaultValue);
    }

    /**
     * 获取配置项（根据 module 和 key 和该 key 的类型，获取配置的值）
     * 未初始化或类型为 null 时抛出 IllegalFormatFlagsException
     *
     * @param module       配置模块的模块标识（即一个 module 下可包含多个 key）
     * @param key          该 module 下的一个 key 名称
     * @param defaultValue 该 key 的值类型
     * @param <T>          key 对应的 value 类型
     * @return 配置值
     */
    public static <T> T getValue(String module, @NonNull String key, Class<T> defaultValue) throws Exception {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Class;)Ljava/lang/Object;",
                    new Object[]{module, key, defaultValue});
        } else {
            // Unlike the void facade calls, a read before init fails loudly;
            // IllegalFormatFlagsException is an unchecked IllegalArgumentException subtype, so it
            // also escapes callers that only expect the declared Exception.
            if (!isInitialized()) {
                ConfigLog.log("ElemeConfig", "defaultInstance is null, have you call ElemeConfig.init(initializer) this is getValue and key:" + key + "classOfT is" + defaultValue);
                throw new IllegalFormatFlagsException("defaultInstance is null, have you call ElemeConfig.init(initializer)");
            }
            // The type is needed to convert the stored value, so a null Class is rejected before
            // any lookup.
            if (defaultValue == null) {
                ConfigLog.log("ElemeConfig", "classOfT is null, ");
                throw new IllegalFormatFlagsException("classOfT is null");
            }
            T value = null;
            try {
                // Entries are addressed by one composite key, the module, a colon, then the key:
                // module "home" with key "banner" looks up "home:banner". A null module becomes
                // "null:banner" through string concatenation.
                value = ConfigManager.getInstance().getValue(module + ":" + key, defaultValue);
            } catch (Exception e) {
                throw e;
            }
            ConfigLog.log("ElemeConfig", "getValue -->moduleId:" + module + " key:" + key + "   value:" + value);
            // A null from ConfigManager is returned as is; this overload never substitutes a
            // fallback, unlike the deprecated one below.
            return value;
        }
    }

    /**
     * 获取配置项（根据 module 和 key 和该 key 的默认值，获取配置的值）
     * 未初始化、配置项不存在或读取出错时，方法将返回默认值
     *
     * @param module       配置模块的模块标识（即一个 module 下可包含多个 key）
     * @param key          该 module 下的一个 key 名称
     * @param defaultValue 该 key 的默认值
     * @param <T>          key 对应的 value 类型
     * @return 配置值
     */
    @Deprecated
    public static <T> T getValue(String module, @NonNull String key, @NonNull T defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{module, key, defaultValue});
        }
        // Returns the caller's default instead of throwing, which is the main difference from the
        // Class-typed overload.
        if (!isInitialized()) {
            ConfigLog.log("ElemeConfig", "defaultInstance is null, " +
                    "have you call ElemeConfig.init(initializer) this is getValue and key:" + key + " defaultValue：" + defaultValue);
            return defaultValue;
        }

        T value = defaultValue;
        try {
            // The lookup type is the runtime class of the default, so passing Integer 5 asks for
            // Integer.class and passing an ArrayList asks for ArrayList.class. A null default
            // makes getClass throw NullPointerException, which the catch below absorbs, so the
            // method then returns null.
            Class<T> classOfT = (Class<T>) defaultValue.getClass();
            T tempValue = ConfigManager.getInstance().getValue(module + ":" + key, classOfT);
            // A null result keeps the default, so a missing entry and a stored null both come back
            // as the default value.
            if (tempValue != null) {
                value = tempValue;
            }
        } catch (Exception e) {
            if (value == null) {
                value = null;
            }
        }
        ConfigLog.log("ElemeConfig", "getValue -->moduleId:" + module + " key:" + key + "   value:" + value);
        return value;
    }

    /**
     * Called when configuration entries are updated
     */
    public interface UpdateListener {
        /**
         * Receives a set of ids; the same interface serves registerListener per appkey and
         * Builder.setCallback at setup.
         */
        void onUpdate(HashSet<String> ids);
    }

    /**
     * Adds a second callback carrying an int error code; being an UpdateListener, an ErrorListener
     * can be passed to registerListener or setCallback without a separate parameter.
     */
    public interface ErrorListener extends UpdateListener {
        void onError(int code);
    }

    public @interface Sensitive {
    }

    /**
     * Adds the app identity headers to outgoing OkHttp requests and feeds the X-Freya-Index
     * response header, with the configured index id, into IndexConfig.
     */
    public static final class AppHeaderInterceptor implements Interceptor {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1850000053);
            ReportUtil.addClassCallTime(-1678159803);
        }

        public AppHeaderInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Response) ipChange.ipc$dispatch("intercept.(Lokhttp3/Interceptor$Chain;)Lokhttp3/Response;", new Object[]{this, chain});
            }
            Request request = chain.request();
             String header = request.header("X-Sopush-Appkey");
            // The request goes through unchanged when ConfigManager is not initialized, has no
            // config, or has an empty app key or version, or when the request already carries
            // X-Sopush-Appkey. That last check matters because addHeader appends rather than
            // replaces, so the headers would otherwise be duplicated.
            if (!ConfigManager.getInstance().isInitialized() || ConfigManager.getInstance().getConfig() == null || !TextUtils.isEmpty(header) || TextUtils.isEmpty(ConfigManager.getInstance().getConfig().getAppKey()) || TextUtils.isEmpty(ConfigManager.getInstance().getConfig().getAppVersion())) {
                return chain.proceed(request);
            }
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.addHeader("X-Sopush-Appkey", ConfigManager.getInstance().getConfig().getAppKey());
            newBuilder.addHeader("X-Sopush-Appversion", ConfigManager.getInstance().getConfig().getAppVersion());
            // An empty environment does not block the request; it is sent with only the key and
            // version headers.
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getConfig().getAppEnv())) {
                newBuilder.addHeader("X-Sopush-AppEnv", ConfigManager.getInstance().getConfig().getAppEnv());
            }

            Response proceed = chain.proceed(newBuilder.build());
            // Only requests that took the header-adding path reach this step, so requests passed
            // through by the early return never update IndexConfig. header1 is null when the
            // response lacks the header and is passed on as is.
            if (proceed != null) {
                String header1 = proceed.header("X-Freya-Index");
                IndexConfig.getInstance().indexUpdateHandler(ConfigManager.getInstance().getConfig().getIndexId(),header1);
            }
            return proceed;
        }
    }

    /**
     * Mutable collector for the settings ConfigManager.init reads; apply hands over this very
     * object rather than a copy.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        private String appKey;
        private String appVersion;
        private String appEnv;
        private String appChannel;
        private String appPlatform;
        private String appSecret;

        private String appId;

        private String appName;

        private Context context;
        /**
         * Defaults to true, so automatic updating is on unless setAutoUpdate(false) is called.
         */
        private boolean autoUpdate = true;
        private boolean forceUpdate = false;
        private UpdateListener callback;
        /**
         * Starts empty; setExtraParams merges into it rather than replacing it.
         */
        private HashMap<String, String> extraParams = new HashMap<>();
        private boolean debugMode;

        static {
            ReportUtil.addClassCallTime(143132296);
        }

        /**
         * A null application leaves context null, which makes isValid false and apply throw.
         */
        public Builder(Application application) {
            if (application != null) {
                this.context = application;

            }
        }

        /**
         * A non-Application context is swapped for its application context, so the builder holds
         * the process-wide context rather than the one passed in. A null context leaves the field
         * null, with the same failure as above.
         */
        public Builder(Context context) {
            if (context != null) {
                if (context instanceof Application) {
                    this.context = context;

                } else {
                    this.context = context.getApplicationContext();

                }
            }
        }

        public Builder setAppId(String appId) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, appId});
            }
            this.appId = appId;
            return this;
        }

        private Builder setAppName(String appName) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("h.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, appName});
            }
            this.appName = appName;
            return this;
        }

        public Builder setAppChannel(@Sensitive String appChannel) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("b.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, appChannel});
            }
            this.appChannel = appChannel;
            return this;
        }

        public Builder setAppKey(String appCode) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("c.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, appCode});
            }
            this.appKey = appCode;
            return this;
        }

        @Deprecated
        private void setForceUpdate(boolean forceUpdate) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c.(Z)V", new Object[]{this, new Boolean(forceUpdate)});
                return;
            }
            this.forceUpdate = forceUpdate;
        }

        public Builder setAppVersion(String appVersion) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("d.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, appVersion});
            }
            this.appVersion = appVersion;
            return this;
        }

        /**
         * 设置环境
         *
         * @param env 环境
         * @return {@link Builder}
         */
        @Deprecated
        public Builder setAppEnv(String env) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("e.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, env});
            }
            this.appEnv = env;
            return this;
        }

        public Builder setAppSecret(String secret) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("f.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, secret});
            }
            this.appSecret = secret;
            return this;
        }

        public Builder setAppPlatform(String platform) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("g.(Ljava/lang/String;)Lme/ele/config/Crystal$Builder;", new Object[]{this, platform});
            }
            this.appPlatform = platform;
            return this;
        }

        private Builder setContext(Context context) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Lme/ele/config/Crystal$Builder;", new Object[]{this, context});
            }
            this.context = context;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Z)Lme/ele/config/Crystal$Builder;", new Object[]{this, new Boolean(debugMode)});
            }
            this.debugMode = debugMode;
            return this;
        }

        public Builder setAutoUpdate(boolean autoUpdate) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("b.(Z)Lme/ele/config/Crystal$Builder;", new Object[]{this, new Boolean(autoUpdate)});
            }
            this.autoUpdate = autoUpdate;
            return this;
        }

        public Builder setCallback(UpdateListener callback) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Lme/ele/config/Crystal$c;)Lme/ele/config/Crystal$Builder;", new Object[]{this, callback});
            }
            this.callback = callback;
            return this;
        }

        public Builder setExtraParams(HashMap<String, String> params) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)Lme/ele/config/Crystal$Builder;", new Object[]{this, params});
            }
            // Merges rather than replaces: calling it twice keeps keys from both maps, and for a
            // duplicate key the later value wins. A null map makes HashMap.putAll throw
            // NullPointerException.
            extraParams.putAll(params);
            return this;
        }

        public String getAppKey() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this}) : appKey;
        }

        public String getAppVersion() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this}) : appVersion;
        }

        public String getAppPlatform() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this}) : appPlatform;
        }

        public String getAppEnv() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this}) : appEnv;
        }

        public String getAppChannel() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[]{this}) : appChannel;
        }

        public String getAppId() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("f.()Ljava/lang/String;", new Object[]{this}) : appId;
        }

        public String getAppName() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this}) : appName;
        }

        public String getAppSecret() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("h.()Ljava/lang/String;", new Object[]{this}) : appSecret;
        }

        public Context getContext() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (Context) ipChange.ipc$dispatch("i.()Landroid/content/Context;", new Object[]{this}) : context;
        }

        public HashMap<String, String> getExtraParams() {
            IpChange ipChange = $ipChange;
            // Returns the builder's own map, not a copy, so changes made by the caller alter the
            // builder's params.
            return ipChange instanceof IpChange ? (HashMap) ipChange.ipc$dispatch("j.()Ljava/util/HashMap;", new Object[]{this}) : extraParams;
        }

        public boolean isAutoUpdate() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (boolean) ipChange.ipc$dispatch("k.()Z", new Object[]{this}) : autoUpdate;
        }

        public boolean isForceUpdate() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (boolean) ipChange.ipc$dispatch("l.()Z", new Object[]{this}) : forceUpdate;
        }

        public UpdateListener getCallback() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (UpdateListener) ipChange.ipc$dispatch("m.()Lme/ele/config/Crystal$c;", new Object[]{this}) : callback;
        }

        public boolean isDebugMode() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (boolean) ipChange.ipc$dispatch("n.()Z", new Object[]{this}) : debugMode;
        }

        /**
         * Not a pure check: it can set appVersion as a side effect, which the later getAppVersion
         * call then sees.
         */
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                ConfigLog.log(TAG, System.currentTimeMillis() + "checkBuilder");

                // 未设置版本时使用默认版本号
                if (TextUtils.isEmpty(getAppVersion())) {
                    // Fills in a built-in version when none was set, so a missing version never
                    // makes the check fail.
                    setAppVersion("1.1.9");
                }
                // Needs a non-empty app key, version and secret plus a context. For example, key
                // "k", secret "s", a context and no version passes, because the version was just
                // filled in; leaving out the secret returns false. The context is read from the
                // field directly, not through getContext.
                return !StringUtil.isEmpty(getAppKey()) && !StringUtil.isEmpty(getAppVersion()) && !StringUtil.isEmpty(getAppSecret()) && context != null;
            }
            return (boolean) ipChange.ipc$dispatch("o.()Z", new Object[]{this});
        }

        public void apply() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("p.()V", new Object[]{this});
                return;
            }
            // Validation failure is reported as IllegalFormatFlagsException, which propagates out
            // of Crystal.init.
            if (!isValid()) {
                throw new IllegalFormatFlagsException("checkBuilder failed,do u sure AppKey,appcode ,appid is inited ?");
            }
            try {
                // Passes the builder itself, so ConfigManager reads the key, version, environment
                // and other fields through its getters.
                ConfigManager.getInstance().init(this);
            } catch (Exception e) {
            }
        }

    }
}
