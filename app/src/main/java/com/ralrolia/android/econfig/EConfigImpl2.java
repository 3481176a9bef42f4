/*
 * Implements the EConfig facade as one lazily created singleton that checks arguments, logs
 * rejected calls and hands the real work to ConfigCenter.getInstance(). init must run first: it
 * records process, environment, app key and version in GlobalConfig, keeps the application context
 * and then starts ConfigCenter. Listener registration is queued on ThreadFactory and done per
 * namespace, while reads and unregistration run on the caller's thread. Each method first asks
 * AndroidInstantRuntime.support about its id; when that is true, the call goes to
 * $ipChange.ipc$dispatch with this and the arguments, and the rest of the method is skipped.
 */
package com.ralrolia.android.econfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.aidl.EConfigListenerStub;
import com.ralrolia.android.econfig.util.AndroidUtil;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class EConfigImpl2 extends EConfig {

    /**
     * Dispatch target checked at the top of every method; when support(...) is false for an id,
     * the local body runs.
     */
    private static transient IpChange $ipChange;

    static final String TAG = "EasyConfigImpl";

    /**
     * Set once from the first successful init to the application context; a later init with
     * another context keeps the first value.
     */
    volatile Context mContext;// 来自init

    public static EConfigImpl2 get() {

        if(AndroidInstantRuntime.support($ipChange,"88645")){

            return (EConfigImpl2)$ipChange.ipc$dispatch("88645",new Object[0]);
        }

        // Holder's field is created on the first call, and the JVM's class initialisation makes
        // that single creation thread-safe.
        return Holder.instance;
    }

    private EConfigImpl2() {
    }

    @Override
    public void init(@NonNull Context context, @NonNull EConfigContext configContext) {

        if(AndroidInstantRuntime.support($ipChange,"88740")){

            Object[] temp=new Object[]{this,context,configContext};

            $ipChange.ipc$dispatch("88740",temp);

            return;
        }


        // Process and log flags are set before the appKey check, so even a rejected init changes
        // them.
        GlobalConfig.isMainProcess = AndroidUtil.isMainProcess(context);
        boolean isDebug = false;
        // FLAG_DEBUGGABLE is the bit 2; with flags 0x...2 the test is non-zero, isDebug becomes
        // true and EConfigLog.isUseTlog becomes false.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            isDebug = true;
        }
        EConfigLog.isUseTlog = !isDebug;
        EConfigLog.i(TAG, "init", "isDebug", isDebug, "isMainProcess", GlobalConfig.isMainProcess);
        // Rejecting here leaves mContext, GlobalConfig.context and ConfigCenter untouched, so
        // later reads go to a ConfigCenter that was never initialised by this class.
        if (TextUtils.isEmpty(configContext.appKey) || TextUtils.isEmpty(configContext.appVersion)) {
            EConfigLog.e(TAG, "init error as appKey or appVersion is empty");
            return;
        }
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }

        GlobalConfig.context = mContext;
        // Enum.valueOf throws IllegalArgumentException when env matches no ENV constant name, and
        // NullPointerException when env is null, stopping init before ConfigCenter starts.
        GlobalConfig.env = Constant.ENV.valueOf(configContext.env);
        GlobalConfig.appKey = configContext.appKey;
        GlobalConfig.appVersion = configContext.appVersion;

        // Runs last so ConfigCenter can read the GlobalConfig values set just above.
        ConfigCenter.getInstance().init(mContext, configContext);
    }

    @Override
    public String getConfig(@NonNull String namespace, @NonNull String key, String defaultContent) {

        if(AndroidInstantRuntime.support($ipChange,"88654")){

            Object[] temp=new Object[]{this,namespace,key,defaultContent};

            return(String)$ipChange.ipc$dispatch("88654",temp);
        }

        // An empty namespace or key returns the caller's default without reaching ConfigCenter.
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return defaultContent;
        }
        return ConfigCenter.getInstance().getConfig(namespace, key, defaultContent);
    }

    @Override
    public Map<String, String> getConfigs(@NonNull String namespace) {

        if(AndroidInstantRuntime.support($ipChange,"88662")){

            Object[] temp=new Object[]{this,namespace};

            return (Map)$ipChange.ipc$dispatch("88662",temp);
        }


        // Empty namespace gives null rather than an empty map.
        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        return (Map) ConfigCenter.getInstance().getConfigs(namespace);
    }

    @Override
    @Deprecated
    public JSONObject getJSONConfig(@NonNull String namespace) {

        if(AndroidInstantRuntime.support($ipChange,"88686")){

            Object[] temp=new Object[]{this,namespace};

            return(JSONObject) $ipChange.ipc$dispatch("88686",temp);
        }

        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        // Uses the same ConfigCenter lookup as getConfigs and casts its result to JSONObject.
        return (JSONObject) ConfigCenter.getInstance().getConfigs(namespace);
    }

    @Override
    public String getPersistConfig(@NonNull String namespace, @NonNull String key, @Nullable String defaultValue) {

        if(AndroidInstantRuntime.support($ipChange,"88703")){
            Object[] temp=new Object[]{this,namespace,key,defaultValue};
            return (String)$ipChange.ipc$dispatch("88703",temp);
        }


        // No argument check here; empty or null values go straight to ConfigCenter.
        return ConfigCenter.getInstance().getPersistConfig(namespace, key, defaultValue);
    }

    @Override
    public <T> T getPersistConfigs(@NonNull String namespace) {

        if(AndroidInstantRuntime.support($ipChange,"88714")){
            Object[] temp=new Object[]{this,namespace};
            return (T)$ipChange.ipc$dispatch("88714",temp);
        }

        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        // Delegates with a null default, so the overload below repeats the namespace check.
        return getPersistConfigs(namespace, null);
    }

    @Override
    public <T> T getPersistConfigs(@NonNull String namespace, T defaultValue) {

        if(AndroidInstantRuntime.support($ipChange,"88728")){
            Object[] temp=new Object[]{this,namespace,defaultValue};
            return (T)$ipChange.ipc$dispatch("88728",temp);
        }


        if (TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfig error as param is empty");
            return null;
        }
        // Called before every persistent multi-key lookup, ahead of the ConfigCenter query.
        AndroidUtil.checkApplicationContext();
        return ConfigCenter.getInstance().getPersistConfigs(namespace, defaultValue);
    }

    @Override
    public void registerListener(@NonNull String[] namespaces, @NonNull EConfigListener listener, boolean sticky) {

        if(AndroidInstantRuntime.support($ipChange,"88761")){
            Object[] temp=new Object[]{this,namespaces,listener,sticky};
            $ipChange.ipc$dispatch("88761",temp);
            return;
        }


        // Both public registration paths funnel through regCommonListener.
        regCommonListener(namespaces, listener, sticky);
    }

    private <T extends EConfigListener> void regCommonListener(String[] namespaces, T listener, boolean sticky) {

        if(AndroidInstantRuntime.support($ipChange,"88749")){
            Object[] temp=new Object[]{this,namespaces,listener,sticky};
            $ipChange.ipc$dispatch("88749",temp);
            return;
        }


        // Null or empty input is logged and dropped on the caller's thread, before any task is
        // queued.
        if (namespaces == null || namespaces.length == 0 || listener == null) {
            EConfigLog.e(TAG, "registerListener error as param null");
            return;
        }
        // One stub wraps the listener for all namespaces and holds the sticky flag; it is built on
        // the caller's thread and shared with the task.
        final EConfigListenerStub listenerStub = new EConfigListenerStub(listener, sticky);
        // Registration is asynchronous, so a caller that returns from registerListener is not yet
        // registered with ConfigCenter.
        ThreadFactory.execute(new Runnable() {

            // The anonymous task has its own dispatch field, separate from the outer class's.
            private static transient IpChange $ipChange;

            @Override
            public void run() {

                if(AndroidInstantRuntime.support($ipChange,"88840")){
                 Object[] temp=new Object[]{this};
                 $ipChange.ipc$dispatch("88840",temp);
                 return;
                }


                registerListener(namespaces, listenerStub);
            }
        });

    }

    /**
     * Package-private overload that does the per-namespace work on the ThreadFactory thread.
     */
    void registerListener(String[] namespaces, EConfigListenerStub listenerStub) {

        if(AndroidInstantRuntime.support($ipChange,"88779")){
            Object[] temp=new Object[]{this,namespaces,listenerStub};
            $ipChange.ipc$dispatch("88779",temp);
            return;
        }


        if (namespaces == null || namespaces.length == 0 || listenerStub == null) {
            return;
        }
        for (String namespace : namespaces) {
            // The third argument comes from the stub's isAppend(), not from the sticky parameter
            // directly.
            ConfigCenter.getInstance().registerListener(namespace, listenerStub, listenerStub.isAppend());
        }
    }


    @Override
    public void unregisterListener(@NonNull String[] namespaces, @NonNull EConfigListener listener) {

        if(AndroidInstantRuntime.support($ipChange,"88801")){
            Object[] temp=new Object[]{this,namespaces,listener};
            $ipChange.ipc$dispatch("88801",temp);
            return;
        }


        // Only an empty array is rejected here; each namespace is then handled in turn.
        if (namespaces.length == 0) {
            EConfigLog.e(TAG, "unregisterListener error as param null");
            return;
        }
        for (String namespace : namespaces) {
            // A new stub wraps the listener for each namespace, so removal depends on ConfigCenter
            // matching it against the stub created at registration.
            ConfigCenter.getInstance().unregisterListener(namespace, new EConfigListenerStub(listener));
        }
    }

    @Override
    public void unregisterListener(@NonNull String[] namespaces) {

        if(AndroidInstantRuntime.support($ipChange,"88809")){
            Object[] temp=new Object[]{this,namespaces};
            $ipChange.ipc$dispatch("88809",temp);
            return;
        }

        if (namespaces.length == 0) {
            EConfigLog.e(TAG, "unregisterListeners error as namespaces is null");
            return;
        }
        for (String namespace : namespaces) {
            // Drops every listener of the namespace, whoever registered it.
            ConfigCenter.getInstance().unregisterListeners(namespace);
        }
    }

    @Override
    public void forceCheckUpdate(boolean force) {

        if(AndroidInstantRuntime.support($ipChange,"88633")){
            Object[] temp=new Object[]{this,force};
            $ipChange.ipc$dispatch("88633",temp);
            return;
        }

        // The same fixed reason string accompanies every forced check from this entry point.
        ConfigCenter.getInstance().forceCheckUpdate(force, "backToForgound");
    }

    @Override
    public void setExtInfo(@Nullable JSONObject extInfo) {

        if(AndroidInstantRuntime.support($ipChange,"88791")){
            Object[] temp=new Object[]{this,extInfo};
            $ipChange.ipc$dispatch("88791",temp);
            return;
        }


        // Null or empty objects are ignored, so this call cannot clear ext info already set.
        if (extInfo == null || extInfo.isEmpty()) {
            return;
        }
        ConfigCenter.getInstance().setExtInfo(extInfo);
    }

    @Override
    @Deprecated
    public void setUserId(String userId) {

        // Apart from the dispatch check, the method body is empty.
        if(AndroidInstantRuntime.support($ipChange,"88798")){
            Object[] temp=new Object[]{this,userId};
            $ipChange.ipc$dispatch("88798",temp);
            return;
        }
    }

    /**
     * Holder is only loaded on first use of get(), which delays creating the instance until then.
     */
    private static final class Holder {
        private static final EConfigImpl2 instance = new EConfigImpl2();
    }
}
