/*
 * Produces a String for injection. On every get(), it passes the Activity taken from
 * activityProvider to ShareModule2.provideImagePath. The static create method pairs a module and a
 * provider in a new factory. Like ShareEntityFactory, it holds no state beyond these two
 * references.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareTextFactory implements Factory {
    private static transient IpChange $ipChange;
    
    private final ShareModule2 module;
    private final Provider<Activity> activityProvider;

    @Override
    public Object get() {
        return createText();
    }
    
    public ShareTextFactory(ShareModule2 module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String createText() {
        if (AndroidInstantRuntime.support($ipChange, "18813")) {
            return (String) $ipChange.ipc$dispatch("18813",
                new Object[] { this });
             }
            // The activity is fetched on each call, so the path always reflects whatever activity
            // the provider returns at that moment.
            return module.provideImagePath(activityProvider.get());
        }

    public static Factory<String> create(ShareModule2 module, Provider<Activity> activityProvider) {
        if (AndroidInstantRuntime.support($ipChange, "18804")) {
            return (Factory) $ipChange.ipc$dispatch("18804",
                new Object[] { module, activityProvider });
             }
            return new ShareTextFactory( module,  activityProvider);
        }
    }
