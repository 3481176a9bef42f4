/*
 * Runs one-time, process-wide startup of the speech engine. init() loads four native libraries,
 * calls the engine's init, sets the network layer's environment to ONLINE through reflection, and
 * then stores the given Configuration in a singleton. Double-checked locking on the volatile
 * instance field means this sequence runs until one call succeeds, and later init() calls return
 * without using their argument. getInstance() throws until that point, and isInitialized() reports
 * the flag set by the constructor.
 */
package mit.alibaba.nui.config;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;

/**
 * Rtq SDK 初始化类
 */
public class Initialization {
    private static final String TAG = "Initialization";
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked first check also sees the
     * fully constructed object.
     */
    private static volatile Initialization instance;
    /**
     * Set in the constructor once the null check passes, so it can read true just before init()
     * assigns instance.
     */
    private static final AtomicBoolean isInitialized = new AtomicBoolean(false);
    
    private final Configuration configuration;
    
    private Initialization(Configuration configuration) {
        if (configuration == null) {
            // Thrown inside init() after the libraries and engine init have already run. instance
            // stays null, so the next init() repeats the whole sequence.
            throw new RuntimeException("Configuration is null");
        }
        
        this.configuration = configuration;
        
        // 标记为已初始化
        isInitialized.set(true);
    }
    
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * 初始化 SDK
     * 如果已经初始化过，则不做任何处理
     * 
     * @param configuration SDK 配置
     */
    public static void init(Configuration configuration) {
        // The unlocked first check keeps calls after setup cheap, and the second check inside the
        // lock stops two racing threads from both running the setup.
        if (instance == null) {
            synchronized (Initialization.class) {
                if (instance == null) {
                    // 加载 native 库
                    loadNativeLibrary("tblive_apm");
                    // Loaded in this fixed order, all before the engine init call below. A failed
                    // load is only logged, so init() carries on.
                    loadNativeLibrary("xquic");
                    loadNativeLibrary("RTQAudioProcess");
                    loadNativeLibrary("RTQEngine");

                    // 调用 RTQInit.init()
                    try {
                        // Any error here, including a missing class, is caught as Throwable and
                        // logged, so initialization continues.
                        com.taobao.android.rtqandroid.RTQInit.init();
                        LogUtil2.info(TAG, "RTQInit.init() success");
                    } catch (Throwable t) {
                        android.util.Log.e(TAG, "RTQInit.init() failed", t);
                    }

                    // 通过反射设置 anet 网络环境为 ONLINE
                    try {
                        // The environment enum and its setter are looked up by name, so if they
                        // are absent the lookup throws and is only logged as a warning. The setter
                        // is static, hence the null target.
                        Class<?> envClass = Class.forName("anet.channel.entity.ENV");
                        Object onlineEnv = envClass.getField("ONLINE").get(null);
                        Class<?> appRuntimeInfoClass = Class.forName("anet.channel.GlobalAppRuntimeInfo");
                        java.lang.reflect.Method setEnvMethod = appRuntimeInfoClass.getMethod("setEnv", envClass);
                        p.r.o.x.y.PrivacyApi.invoke(setEnvMethod, null, onlineEnv);
                    } catch (Throwable t) {
                        android.util.Log.w(TAG, "GlobalAppRuntimeInfo.setEnv failed", t);
                    }

                    // Created last, so instance becomes non-null only after every setup step has
                    // been attempted.
                    instance = new Initialization(configuration);
                }
            }
        }
    }

    /**
     * 加载 Native 库，失败时仅打印日志
     */
    private static void loadNativeLibrary(String name) {
        // Catching Throwable covers UnsatisfiedLinkError, which System.loadLibrary throws when a
        // library cannot be found or linked.
        try {
            System.loadLibrary(name);
            LogUtil2.info(TAG, "System.loadLibrary(" + name + ") success");
        } catch (Throwable t) {
            LogUtil2.error(TAG, "System.loadLibrary(" + name + ") failed: " + t);
        }
    }

    /**
     * 获取 SDK 单例
     * 必须在调用前完成 init()，否则抛出异常
     * 
     * @return Initialization 实例
     */
    public static Initialization getInstance() {
        // Reads instance without locking. Because the field is volatile, this sees an instance
        // published by init() on another thread.
        if (instance == null) {
            throw new RuntimeException("Initialization has not been done, please call getInstance(Configuration configuration) first");
        }
        return instance;
    }

    /**
     * 检查 SDK 是否已初始化
     * 
     * @return 是否已初始化
     */
    public static boolean isInitialized() {
        // Can briefly differ from instance != null, because the constructor sets the flag before
        // init() assigns instance.
        return isInitialized.get();
    }
}
