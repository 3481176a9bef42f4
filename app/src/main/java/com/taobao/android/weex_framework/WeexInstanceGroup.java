/*
 * Keeps two registries of MUSDKInstance objects keyed by instance id: main instances built from
 * the application context with the DOM API and a widget main context holding global variables, and
 * app instances built on an activity that borrow a main instance's native pointer and work
 * handler. The expected order is to create a main instance, feed it JS, create app instances
 * against its id, run JS in them, and then forward lifecycle, event, image and surface calls by
 * id. Each instance gets a WeexRenderListener that routes render, exception and log callbacks to
 * listeners held in per-id maps. Timing queries go to an optional IWeexEngineGroup and return
 * fallback values when none is set.
 */
package com.taobao.android.weex_framework;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.util.WeexWatchUtil;

import java.util.HashMap;
import java.util.Map;

public class WeexInstanceGroup {

    /**
     * Engine-side hook whose per-instance methods take an instance id; onDestroy calls
     * destroyMainEngine when a main instance is removed, and four of the getters back the timing
     * queries below.
     */
    public interface IWeexEngineGroup
    {
        long getFirstScreenTimeStamp(int normalInstanceId);
        long getFirstScreenAreaCoverage(int normalInstanceId);
        String getEngineTimeline(int normalInstanceId);
        HashMap<String,String> getFirstScreenInfo(int normalInstanceId);
        HashMap<String,Long> getFirstScreenTimeInfo(int normalInstanceId);
        boolean registerJSPlugin(int normalInstanceId, String pluginName, String pluginClazz);

        String createEngine(MUSDKInstance mainInstance);
        void destroyMainEngine();
    }

    /**
     * Fed by WeexRenderListener from onRenderSuccess and onRenderFailed; the error code and finish
     * flag of a failure are not passed on, only the message.
     */
    public interface EngineListener
    {
        void onRenderFinish(int normalInstanceId);
        void onRenderFailed(int normalInstanceId, String error_msg);
    }

    /**
     * Fed by WeexRenderListener.onJSException with the message only; the numeric error code is
     * dropped.
     */
    public interface JSExceptionListener
    {
        void onException(int normalInstanceId, String exception);
    }

    /**
     * Fed by WeexRenderListener.onJSLog, passing the level through unchanged.
     */
    public interface JSLogListener
    {
        void onLog(int level, int normalInstanceId, String log);
    }

    /**
     * Main instances are built on this application context, while app instances use the activity
     * passed to createAppInstance.
     */
    private final Context mApplicationContext;

    /**
     * May stay null; the first-screen and timeline getters then return -1, an empty string or
     * null, and onDestroy skips destroyMainEngine.
     */
    private IWeexEngineGroup mWeexEngineGroup;

    /**
     * Main and app instances live in separate maps, and lookups differ per method: some check app
     * instances only, others check app instances first and then fall back to main instances.
     */
    private final HashMap<Integer, MUSDKInstance> mMainInstances = new HashMap<>();
    private final HashMap<Integer, MUSDKInstance> mAppInstances = new HashMap<>();

    /**
     * Listener maps are keyed by instance id and filled independently of the instance maps, so a
     * listener can be set before its instance exists; onDestroy does not remove entries here.
     */
    private final HashMap<Integer, EngineListener> mEngineListeners = new HashMap<>();
    private final HashMap<Integer, JSExceptionListener> mJSExceptionListeners = new HashMap<>();
    private final HashMap<Integer, JSLogListener> mJSLogListeners = new HashMap<>();

    /**
     * The passed context must be non-null; only its application context is kept.
     */
    public WeexInstanceGroup(Context application) {
        mApplicationContext = application.getApplicationContext();
    }

    public IWeexEngineGroup getWeexEngineGroup() {
        return mWeexEngineGroup;
    }

    public void setWeexEngineGroup(IWeexEngineGroup engineGroup) {
        mWeexEngineGroup = engineGroup;
    }

    /**
     * 创建main主实例
     * @param globalVariables 框架级别全局变量
     * @param userConfig 用户配置
     * @return 主实例的id
     */
    public int createMainInstance(HashMap<String, String> globalVariables, HashMap<String, Object> userConfig)
    {
        // A fresh config per call; userConfig is not put into it but handed to init below.
        MUSInstanceConfig config = new MUSInstanceConfig();
        config.setUseDomAPI(true);
        MUSInstanceConfig.WidgetConfig.MainContext mainContext = new MUSInstanceConfig.WidgetConfig.MainContext();
        mainContext.envOptions = globalVariables;
        config.setWidgetMainConfig(mainContext);

        config.setMusRenderType(MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn);

        MUSDKInstance mainInstance = new MUSDKInstance(mApplicationContext, config, this);
        // Registered before init, so any render callback raised during init already has a router
        // to the listener maps.
        mainInstance.registerRenderListener(new WeexRenderListener());
        mainInstance.init(userConfig);
        // The id is read back from the instance after init and used as the key here and as the
        // return value.
        mMainInstances.put(mainInstance.getInstanceId(), mainInstance);

        WeexWatchUtil.recordInput(999,"createMainInstance",
                globalVariables,
                userConfig);
        return mainInstance.getInstanceId();
    }

    /**
     * 输入和main主实例相关的JS代码到JS引擎
     *
     * @param mainInstanceId 主实例的id
     * @param jsBytes JS代码的字节数据
     * @param sourceURL 源url
     */
    public void executeInMainInstance(int mainInstanceId, byte[] jsBytes, String sourceURL)
    {
        // A null envArgs ends up as an empty string argument to executeScript.
        executeInMainInstance(mainInstanceId, jsBytes, sourceURL, null);
    }

    /**
     * 输入和main主实例相关的JS代码到JS引擎
     *
     * @param mainInstanceId 主实例的id
     * @param jsBytes JS代码的字节数据
     * @param sourceURL 源url
     * @param envArgs 自定义环境参数
     */
    public void executeInMainInstance(int mainInstanceId, byte[] jsBytes, String sourceURL, @Nullable Map<String, Object> envArgs)
    {
        // An unknown id skips execution silently, but the input is still recorded below.
        MUSDKInstance instance = mMainInstances.get(mainInstanceId);
        // Null or empty envArgs become ""; otherwise fastjson serializes the map with
        // circular-reference detection off, so an object reached twice is written out in full each
        // time rather than as a reference, e.g. {"debug":true} becomes the string {"debug":true}.
        if(null != instance)
            instance.executeScript(jsBytes, sourceURL,
                    (envArgs != null && envArgs.size() != 0) ? JSON.toJSONString(envArgs, SerializerFeature.DisableCircularReferenceDetect) : "");

        WeexWatchUtil.recordInput(999, "executeInMainInstance",
                jsBytes,
                sourceURL,
                envArgs);
    }

    /**
     * Looks in app instances only, so despite the parameter name an app instance id is needed; a
     * main id or a missing render component does nothing.
     */
    public void clearImageCache(int mainInstanceId)
    {
        MUSDKInstance instance = mAppInstances.get(mainInstanceId);
        if(null != instance)
        {
            if (instance.getRenderComponent() != null)
            {
                instance.getRenderComponent().clearImageCache();
            }
        }
    }

    /**
     * 创建app子实例
     * @param activityContext activity的上下文环境
     * @param mainInstanceId 主实例的id
     * @param initJsonData 初始化json数据
     * @param contextConfig 容器参数
     * @param options 实例配置参数
     * @param config 用户配置
     * @return 创建成功返回子实例的id，否则返回负数
     */
    public int createAppInstance(FragmentActivity activityContext,
                                 int mainInstanceId,
                                 String initJsonData,
                                 HashMap<String, String> contextConfig,
                                 MUSInstanceConfig options,
                                 HashMap<String, Object> config)
    {
        // Same as the full overload with no per-instance environment entries.
        return createAppInstance(activityContext, mainInstanceId, initJsonData,
                contextConfig, options, config, null);
    }
    public int createAppInstance(FragmentActivity activityContext,
                                 int mainInstanceId,
                                 String initJsonData,
                                 HashMap<String, String> contextConfig,
                                 MUSInstanceConfig options,
                                 HashMap<String, Object> config,
                                 Map<String,String> instanceEnv)
    {
        // Stays -1 when the main id is unknown, in which case nothing is created or recorded.
        int rst = -1;
        MUSDKInstance mainInstance = mMainInstances.get(mainInstanceId);
        if(null != mainInstance)
        {
            // Without caller options a default config with a no-op create-view listener is made;
            // caller-supplied options are changed in place below, including their render type and
            // app context.
            if(null == options)
            {
                options = new MUSInstanceConfig();
                options.setOnCreateViewListener(new WeexOnCreateViewListener());
            }
            options.setMusRenderType(MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn);
            // An existing app context on the caller's options is reused and its fields
            // overwritten.
            MUSInstanceConfig.WidgetConfig.AppContext appContext = options.getWidgetAppConfig();
            if(null == appContext)
            {
                appContext = new MUSInstanceConfig.WidgetConfig.AppContext();
                options.setWidgetAppConfig(appContext);
            }

            // Links the app instance to its main instance: it takes the main instance's native
            // pointer as parent and shares its work handler.
            appContext.parentNativePtr = mainInstance.getNativePtr();
            appContext.workHandler = mainInstance.getWorkHandler();

            MUSDKInstance app = new MUSDKInstance(activityContext, options, this);
            app.registerRenderListener(new WeexRenderListener());
            app.init(config);
            // Must be stored before createAppContext, which finds the instance through this map
            // and does nothing if it is absent.
            mAppInstances.put(app.getInstanceId(), app);

            // Entries with a null key or null value are skipped one by one; the rest are still
            // added.
            if (instanceEnv != null) {
                for (Map.Entry<String, String> entry : instanceEnv.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key != null && value != null) {
                        app.addInstanceEnv(key, value);
                    }
                }
            }
            // Runs after init and environment setup, so the app context is created with everything
            // already in place.
            createAppContext(app.getInstanceId(), contextConfig, initJsonData);
            WeexWatchUtil.recordInput(app.getInstanceId(), "createAppInstance",
                    mainInstanceId,
                    initJsonData,
                    contextConfig,
                    config);
            rst = app.getInstanceId();
        }
        return rst;
    }

    /**
     * Fills the instance's app context with its own id, the container options and the initial
     * JSON, then asks the instance to create the context; an unknown id or a config without app
     * context does nothing.
     */
    private void createAppContext(int instanceId, HashMap<String, String> contextConfig, String initJsonData)
    {
        MUSDKInstance app = mAppInstances.get(instanceId);
        if(null != app)
        {
            MUSInstanceConfig.WidgetConfig.AppContext appContext = app.getInstanceConfig().getWidgetAppConfig();
            if(null != appContext)
            {
                appContext.contextId = instanceId;
                appContext.options = contextConfig;
                appContext.initJsonData = initJsonData;

                app.createAppContext();
            }
        }
    }

    /**
     * 输入和app子实例有关的JS代码到JS引擎
     *
     * @param appInstanceId 子实例的id
     * @param jsBytes JS代码的字节数据
     * @param sourceURL 源url
     */
    public void executeInAppInstance(int appInstanceId, byte[] jsBytes, String sourceURL)
    {
        // Same as the full overload with no environment arguments, which become an empty string.
        executeInAppInstance(appInstanceId, jsBytes, sourceURL, null);
    }

    /**
     * 输入和app子实例有关的JS代码到JS引擎
     *
     * @param appInstanceId 子实例的id
     * @param jsBytes JS代码的字节数据
     * @param sourceURL 源url
     * @param envArgs 初始化环境参数
     */
    public void executeInAppInstance(int appInstanceId, byte[] jsBytes, String sourceURL, @Nullable Map<String, Object> envArgs)
    {
        // Unknown ids skip execution but are still recorded, under the label "executeAppInstance".
        MUSDKInstance instance = mAppInstances.get(appInstanceId);
        if(null != instance)
            instance.executeScript(jsBytes,
                    sourceURL,
                    (envArgs != null && envArgs.size() != 0) ? JSON.toJSONString(envArgs, SerializerFeature.DisableCircularReferenceDetect) : "");
        WeexWatchUtil.recordInput(appInstanceId, "executeAppInstance", jsBytes, sourceURL, envArgs);
    }

    /**
     * app子实例所在的activity已经进入可见状态
     * @param instanceId 子实例id
     */
    public void onResume(int instanceId)
    {
        // Only app instances receive activity resume; a main id is ignored.
        MUSDKInstance app = mAppInstances.get(instanceId);
        if(null != app)
            app.onActivityResume();
    }

    /**
     * app子实例所在的activity已经进入不可见状态
     * @param instanceId 子实例的id
     */
    public void onPause(int instanceId)
    {
        // Only app instances receive activity pause; a main id is ignored.
        MUSDKInstance app = mAppInstances.get(instanceId);
        if(null != app)
            app.onActivityPause();
    }

    /**
     * 删除app子实例
     * @param instanceId 子实例id
     */
    public void onDestroy(int instanceId)
    {
        // Tries app instances first, then main instances; removing a main instance also calls
        // destroyMainEngine when an engine group is set, while app instances created against it
        // stay registered. An unknown id does nothing.
        MUSDKInstance app = mAppInstances.remove(instanceId);
        if (null == app)
        {
            app = mMainInstances.remove(instanceId);
            if (null != app) {
                if (mWeexEngineGroup != null) {
                    mWeexEngineGroup.destroyMainEngine();
                }
            }
        }
        // Destroyed only after removal from its map, so later lookups by this id find nothing.
        if(null != app)
            app.destroy();
    }

    /**
     * Registration goes to MUSEngine statically and is not tied to this group or any instance.
     */
    public boolean registerModule(String name, Class<? extends MUSModule> moduleClass)
    {
        return MUSEngine.registerModule(name, moduleClass);
    }

    /**
     * The instance id only gates the call: MUSEngine.registerPlatformView receives no id, and
     * nothing happens for a main or unknown id.
     */
    public void registerPlatformView(int instanceId, String viewName, @NonNull Class<?> viewClass) {
        MUSDKInstance app = mAppInstances.get(instanceId);
        if (null != app) {
            MUSEngine.registerPlatformView(viewName, viewClass);
        }
    }

    /**
     * True means an app instance with this id exists and was asked to register; the instance
     * call's own outcome is not reported.
     */
    public boolean registerJSPlugin(int instanceId, String pluginName, String pluginClazz)
    {
        MUSDKInstance app = mAppInstances.get(instanceId);
        if (null != app) {
            app.registerJSPlugin(pluginName, pluginClazz);
            return true;
        }
        return false;
    }

    /**
     * fire一个控件事件
     * @param instanceId 子实例id
     * @param sign 控件节点id
     * @param eventType 事件类型
     * @param params 事件参数
     */
    public void fireEvent(int instanceId, int sign, String eventType, @Nullable JSONObject params)
    {
        // App instances are checked before main instances; an unknown id drops the event.
        MUSDKInstance app = mAppInstances.get(instanceId);
        if(null == app)
            app = mMainInstances.get(instanceId);

        if(null != app)
            app.fireEvent(sign, eventType, params);
    }

    /**
     * Returns whether an app or main instance was found and tagged.
     */
    public boolean setTag(int instanceId, String key, Object value) {
        MUSDKInstance app = mAppInstances.get(instanceId);
        if(null == app)
            app = mMainInstances.get(instanceId);

        if (null != app) {
            app.setTag(key, value);
            return true;
        }
        return false;
    }

    /**
     * Main and unknown ids both report false, since only app instances are consulted.
     */
    public boolean isUIReady(int instanceId)
    {
        MUSDKInstance app = mAppInstances.get(instanceId);
        if (app == null) {
            return false;
        }
        return app.isUIReady();
    }


    /**
     * fire一个全局事件
     * @param instanceId 子实例id
     * @param eventType 事件类型
     * @param args 事件参数
     */
    public void fireGlobalEvent(int instanceId, String eventType, Object... args)
    {
        // Same lookup order as fireEvent; the varargs array is passed through as is.
        MUSDKInstance app = mAppInstances.get(instanceId);
        if(null == app)
            app = mMainInstances.get(instanceId);

        if(null != app)
            app.fireGlobalEvent(eventType, args);
    }

    /**
     * 设置Weex Engine监听器
     * @param instanceId 子实例id
     * @param listener 监听器回调
     */
    public void setEngineListener(int instanceId, EngineListener listener)
    {
        // Replaces any earlier listener for the id; a stored null makes callbacks skip delivery.
        mEngineListeners.put(instanceId, listener);
    }

    /**
     * 移除Weex Engine监听器
     * @param instanceId 子实例id
     */
    public void removeEngineListener(int instanceId)
    {
        mEngineListeners.remove(instanceId);
    }

    /**
     * 设置JS Exception监听
     * @param instanceId 实例id
     * @param listener 回调
     */
    public void setJSExceptionListener(int instanceId, JSExceptionListener listener)
    {
        mJSExceptionListeners.put(instanceId, listener);
    }

    /**
     * 移除JS Exception监听
     * @param instanceId 子实例id
     */
    public void removeJSExceptionListener(int instanceId)
    {
        mJSExceptionListeners.remove(instanceId);
    }

    /**
     * 设置JS Log监听
     * @param instanceId 实例id
     * @param listener 回调
     */
    public void setJSLogListener(int instanceId, JSLogListener listener)
    {
        mJSLogListeners.put(instanceId, listener);
    }

    /**
     * 移除JS Log监听
     * @param instanceId 子实例id
     */
    public void removeJSLogListener(int instanceId)
    {
        mJSLogListeners.remove(instanceId);
    }

    /**
     * -1 when no engine group is set; the instance id is passed through without checking either
     * instance map.
     */
    public long getFirstScreenTimeStamp(int instanceId)
    {
        if(null != mWeexEngineGroup)
            return mWeexEngineGroup.getFirstScreenTimeStamp(instanceId);
        return -1;
    }
    public long getFirstScreenAreaCoverage(int instanceId)
    {
        if(null != mWeexEngineGroup)
            return mWeexEngineGroup.getFirstScreenAreaCoverage(instanceId);
        return -1;
    }
    /**
     * An empty string when no engine group is set.
     */
    public String getEngineTimeline(int instanceId)
    {
        if(null != mWeexEngineGroup)
            return mWeexEngineGroup.getEngineTimeline(instanceId);
        return "";
    }
    /**
     * Null when no engine group is set, so callers must check before use.
     */
    public HashMap<String,String> getFirstScreenInfo(int instanceId)
    {
        if(null != mWeexEngineGroup)
            return mWeexEngineGroup.getFirstScreenInfo(instanceId);
        return null;
    }

    /**
     * Null for main instance ids and unknown ids.
     */
    public MUSDKInstance getAppInstance(int instanceId) {
        return mAppInstances.get(instanceId);
    }

    /**
     * A non-static inner class so it can read the group's listener maps; each instance gets its
     * own object, but all routing state lives in the outer maps, keyed by the id the callback
     * reports.
     */
    public class WeexRenderListener implements IWeexRenderListener
    {

        /**
         * Private, so only this group creates render listeners.
         */
        private WeexRenderListener() {
        }

        @Override
        public void onJSException(MUSInstance instance, int errCode, String error_msg)
        {
            // Looked up on every callback, so a listener set or removed after the instance was
            // created still takes effect.
            JSExceptionListener listener = mJSExceptionListeners.get(instance.getInstanceId());
            if(null != listener)
            {
                listener.onException(instance.getInstanceId(), error_msg);
            }
        }

        @Override
        public void onJSLog(MUSInstance instance, int level, String log)
        {
            JSLogListener listener = mJSLogListeners.get(instance.getInstanceId());
            if(null != listener)
            {
                listener.onLog(level, instance.getInstanceId(), log);
            }
        }

        @Override
        public void onRenderSuccess(MUSInstance instance)
        {
            // Success of a render or of a refresh are kept apart: only onRenderSuccess reaches
            // onRenderFinish.
            EngineListener listener = mEngineListeners.get(instance.getInstanceId());
            if(null != listener)
            {
                listener.onRenderFinish(instance.getInstanceId());
            }
        }

        @Override
        public void onRenderFailed(MUSInstance instance, int errCode, String error_msg, boolean finish)
        {
            // Only the message reaches the engine listener; errCode and finish are dropped.
            EngineListener listener = mEngineListeners.get(instance.getInstanceId());
            if(null != listener)
            {
                listener.onRenderFailed(instance.getInstanceId(), error_msg);
            }
        }

        /**
         * This and the following callbacks have empty bodies, so foreground, fatal exception,
         * refresh, prepare and destroyed events reach no listener of the group.
         */
        @Override
        public void onForeground(MUSInstance musdkInstance) {

        }

        @Override
        public void onFatalException(MUSInstance musdkInstance, int i, String s) {

        }

        @Override
        public void onRefreshSuccess(MUSInstance musdkInstance) {

        }

        @Override
        public void onRefreshFailed(MUSInstance musdkInstance, int i, String s, boolean b) {

        }

        @Override
        public void onPrepareSuccess(MUSInstance musdkInstance) {

        }

        @Override
        public void onDestroyed(MUSDKInstance musdkInstance) {

        }
    }

    /**
     * Default create-view listener attached when createAppInstance gets null options; its callback
     * does nothing.
     */
    public static class WeexOnCreateViewListener implements IMUSOnCreateViewListener
    {

        private WeexOnCreateViewListener() {
        }

        @Override
        public void onCreateView(View rootView) {

        }
    }

    /**
     * App instances only; nothing happens for a main id or when the instance has no render
     * component yet.
     */
    public void recoverImages(int instanceId) {
        MUSDKInstance instance = mAppInstances.get(instanceId);
        if(null != instance)
        {
            if (instance.getRenderComponent() != null)
            {
                instance.getRenderComponent().recoverImages();
            }
        }
    }

    /**
     * The level is passed unchanged to the render component; main ids and missing components are
     * ignored.
     */
    public void onTrimMemory(int instanceId, int level)
    {
        MUSDKInstance instance = mAppInstances.get(instanceId);
        if(null != instance)
        {
            if (instance.getRenderComponent() != null)
            {
                instance.getRenderComponent().onTrimMemory(level);
            }
        }
    }

    /**
     * Same guard as recoverImages: only an app instance with a render component is affected.
     */
    public void validRenderSurface(int instanceId) {
        MUSDKInstance instance = mAppInstances.get(instanceId);
        if(null != instance)
        {
            if (instance.getRenderComponent() != null)
            {
                instance.getRenderComponent().validRenderSurface();
            }
        }
    }

    /**
     * The counterpart of validRenderSurface, with the same app-only lookup and render-component
     * guard.
     */
    public void invalidRenderSurface(int instanceId) {
        MUSDKInstance instance = mAppInstances.get(instanceId);
        if(null != instance)
        {
            if (instance.getRenderComponent() != null)
            {
                instance.getRenderComponent().invalidRenderSurface();
            }
        }
    }
}
