/*
 * Exposes the Activity held by a PostVideoActivity_DaggerModule as a Dagger Factory, so a
 * component can obtain it through get(). Each get() call asks the module again through
 * provideActivity(), and create() is the static way to wrap a given module.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class PostVideoActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once in the constructor; get() reads the Activity from this module on every call.
     */
    private final PostVideoActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(503014601);
        ReportUtil.addClassCallTime(-1220739);
    }

    public PostVideoActivity_DaggerModule_ProvideActivityFactory(PostVideoActivity_DaggerModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Activity get() {
        // When the static $ipChange hook is set, the call goes to its ipc$dispatch and the module
        // is never consulted; otherwise the module's provideActivity() result is returned
        // unchanged.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.provideActivity();
        }
        return (Activity) ipChange.ipc$dispatch("c5997deb", new Object[]{this});
    }

    public static Factory<Activity> create(PostVideoActivity_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new PostVideoActivity_DaggerModule_ProvideActivityFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("42f61676", new Object[]{module});
    }
}
