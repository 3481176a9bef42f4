/*
 * Answers the Mist SDK's questions about the host app: its context, version, class loader and
 * animation setting, native library loading, and stored or remote config values. readConfigByKey
 * prefers the Orange value and keeps Hawk in step with it. readStoredValue looks up a key taken
 * from the first expression argument in Hawk, except "elderMode".
 */
package me.ele.component.mist.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.getkeepsafe.relinker.ReLinker;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistDexOptimizer;
import com.lorrezo.android.mist.core.expression.Value;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.component.util.AnimatorDurationUtils;
import me.ele.service.address.SettingsController;

public class MistClientInfoProvider implements Config.ClientInfoProvider {
    /**
     * When set and it supports a method's key, each method forwards to ipc$dispatch and returns
     * that result instead.
     */
    private static transient IpChange $ipChange;

    @Override
    public Context getApplicationContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56164")) {
            return (Context) change.ipc$dispatch("56164", new Object[]{this});
        }

        return BaseApplication.get();
    }

    @Override
    public ClassLoader getClassLoader(Env env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56170")) {
            return (ClassLoader) change.ipc$dispatch("56170", new Object[]{this, env});
        }

        // The env argument is not consulted; this class's own loader is always returned.
        return this.getClass().getClassLoader();
    }

    @Override
    public String getClientVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56178")) {
            return (String) change.ipc$dispatch("56178", new Object[]{this});
        }

        // Version name of the application context from getApplicationContext.
        return AppUtils2.getVersionName(getApplicationContext());
    }

    @Override
    public Object readConfigByKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56236")) {
            return change.ipc$dispatch("56236", new Object[]{this, key});
        }

        // The Hawk copy is the fallback: when Orange's android_ele_mist namespace has no value,
        // the stored one, possibly null, is returned. A non-null Orange value that differs from
        // it, for example stored "a" and Orange "b", overwrites Hawk with "b" and is returned.
        String config4Mist = (String) Hawk.get(key);
        String config4MistFromOrange = OrangeConfig.getInstance().getConfig("android_ele_mist", key, null);
        // if orange returns a different config, save it
        if (config4MistFromOrange != null && !TextUtils.equals(config4Mist, config4MistFromOrange)) {
            Hawk.put(key, config4MistFromOrange);
            config4Mist = config4MistFromOrange;
        }
        return config4Mist;
    }

    public void loadNativeLibrary(String libName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56219")) {
            change.ipc$dispatch("56219", new Object[]{this, libName});
            return;
        }

        // ReLinker loads the library by name using the application context.
        ReLinker.loadLibrary(BaseApplication.get(), libName);
    }

    @Override
    public Boolean isSystemAnimationEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56213")) {
            return (Boolean) change.ipc$dispatch("56213", new Object[]{this});
        }

        // The answer comes from AnimatorDurationUtils.areAnimationsEnabled().
        return AnimatorDurationUtils.areAnimationsEnabled();
    }

    @SuppressWarnings("unchecked")
    public Object readStoredValue(List<Value> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56194")) {
            return change.ipc$dispatch("56194", new Object[]{this, list});
        }

        // A null or empty argument list gives null.
        if (list == null || list.isEmpty()) {
            return null;
        }

        Map<String, String> map = null;

        // Only the first argument is consulted, and its value must be a Map. For an argument
        // holding {key: "foo"}, the result is Hawk.get("foo"); a missing key gives null.
        if (list.get(0) != null && list.get(0).getValue() instanceof Map) {
            map = (Map) list.get(0).getValue();
        }

        Object key = map != null ? map.get("key") : null;

        if (key != null) {
            String storedKey = String.valueOf(key);

            // "elderMode" is answered by SettingsController instead of Hawk.
            if ("elderMode".equals(storedKey)) {
                return BaseApplication.getInstance(SettingsController.class).isElderMode();
            }

            return Hawk.get(storedKey);
        }

        return null;
    }

    @Override
    public boolean executeUrl(Context context, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56154")) {
            return (Boolean) change.ipc$dispatch("56154", new Object[]{this, context, url});
        }

        // Always reports the URL as not handled.
        return false;
    }

    @Override
    public Context getCurrentActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56186")) {
            return (Context) change.ipc$dispatch("56186", new Object[]{this});
        }

        // Always null; no activity is tracked here.
        return null;
    }

    @Override
    public MistDexOptimizer getMistDexOptimizer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56200")) {
            return (MistDexOptimizer) change.ipc$dispatch("56200", new Object[]{this});
        }

        // Always null, so no dex optimizer is supplied.
        return null;
    }

    @Override
    public Context getTopActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56205")) {
            return (Context) change.ipc$dispatch("56205", new Object[]{this});
        }

        // Always null, like getCurrentActivity.
        return null;
    }

    @Override
    public void openPage(Context context, String action, Map params, Object extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56227")) {
            change.ipc$dispatch("56227", new Object[]{this, context, action, params, extras});
        }
    }
}
