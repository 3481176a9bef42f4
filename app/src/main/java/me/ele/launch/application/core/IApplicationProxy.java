/*
 * Contract through which a host application hands its lifecycle to a proxy. It covers steps before
 * and after attachBaseContext and onCreate, memory trimming, starting and binding services, and
 * shared-preference lookup, which also receives a SuperSharedPreferences object. @Keep stops these
 * names from being stripped or renamed by code shrinking.
 */
package me.ele.launch.application.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.launcher.schedulers.share.AltriaXSharedPreferences;

@Keep
public interface IApplicationProxy {

    void beforeAttachBaseContext(Context base);

    void afterAttachBaseContext(Context base);

    void performOnCreateInner();

    void beforeOnCreate();

    void afterOnCreate();

    void onTrimMemory(int level);

    void startService(Intent intent);

    void bindService(Intent intent, ServiceConnection conn, int flags);

    void initApplicationLifeCycle();

    SharedPreferences getSharedPreferences(String name, int mode,
            @NonNull AltriaXSharedPreferences.SuperSharedPreferences superSharedPreferences);

    /**
     * Passed to proxies at construction so they can register the activity lifecycle callback.
     */
    interface ActivityLifecycleRegistrar {
        void registerCountInstanceActivityLifecycleCallback();
    }
}
