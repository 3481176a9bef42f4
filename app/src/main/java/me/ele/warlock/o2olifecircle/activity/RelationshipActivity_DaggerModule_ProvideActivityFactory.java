/*
 * Hands a Dagger graph the Activity kept by a RelationshipActivity_DaggerModule. create wraps a
 * module in a new factory, and each get asks that module for the Activity again, with nothing
 * cached here. Each method first checks AndroidInstantRuntime.support for its own string id. If
 * that check passes, the call goes to $ipChange.ipc$dispatch and the result is cast.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class RelationshipActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1071995792);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final RelationshipActivity_DaggerModule module;

    public RelationshipActivity_DaggerModule_ProvideActivityFactory(RelationshipActivity_DaggerModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        if (AndroidInstantRuntime.support($ipChange, "40654")) {
            return (Activity) $ipChange.ipc$dispatch("40654", new Object[]{this});
        }
        // No caching happens here, so two calls to get return whatever provideActivity returns on
        // each call.
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(RelationshipActivity_DaggerModule module) {
        if (AndroidInstantRuntime.support($ipChange, "40641")) {
            return (Factory) $ipChange.ipc$dispatch("40641", new Object[]{module});
        }
        return new RelationshipActivity_DaggerModule_ProvideActivityFactory(module);
    }
}
