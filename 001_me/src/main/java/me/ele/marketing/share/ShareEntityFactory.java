/*
 * Produces ShareParams for injection. On every get(), it passes the Activity taken from
 * activityProvider to ShareModule2.provideShareInfo, so the result follows whatever the provider
 * returns at that moment. The static create method pairs a module with a provider in a new
 * factory.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.share.ShareParams;

public final class ShareEntityFactory implements Factory {
    private static transient IpChange $ipChange;
    
    private final ShareModule2 module;
    private final Provider<Activity> activityProvider;

    @Override
    public Object get() {
        return createEntity();
    }
    
    public ShareEntityFactory(ShareModule2 module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public ShareParams createEntity() {
        // A registered handler for this key takes over entirely, and its result is returned after
        // a cast to ShareParams.
        if (AndroidInstantRuntime.support($ipChange, "18707")) {
            return (ShareParams) $ipChange.ipc$dispatch("18707",
                new Object[] { this });
             }
            // The activity is fetched first. An exception from the provider therefore stops the
            // call before provideShareInfo runs.
            return module.provideShareInfo(activityProvider.get());
        }

    public static Factory<ShareParams> create(ShareModule2 module, Provider<Activity> activityProvider) {
        if (AndroidInstantRuntime.support($ipChange, "18701")) {
            return (Factory) $ipChange.ipc$dispatch("18701",
                new Object[] { module, activityProvider });
             }
            return new ShareEntityFactory( module,  activityProvider);
        }
    }
