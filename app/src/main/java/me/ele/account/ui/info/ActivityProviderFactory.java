/*
 * Hands out the Activity held by an UpdateSignModule, asking the module again on each get() rather
 * than storing the result.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityProviderFactory implements Factory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1253464873);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final UpdateSignModule module;

    @Override
    public Object get() {
        return provideActivity();
    }

    public ActivityProviderFactory(UpdateSignModule module) {
        // Enforced only with Java assertions enabled, so a null module would first fail inside
        // provideActivity.
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        // The dispatch path is taken only when support accepts the static handler for this key;
        // the cast assumes that path returns an Activity.
        return AndroidInstantRuntime.support(ipChange, "26239") ? (Activity) ipChange.ipc$dispatch("26239", new Object[]{this}) : module.provideActivity();
    }

    public static Factory<Activity> create(UpdateSignModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26231") ? (Factory) ipChange.ipc$dispatch("26231", new Object[]{module}) : new ActivityProviderFactory(module);
    }
}
