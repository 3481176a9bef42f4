/*
 * Supplies the Activity held by an OrderModifyModule through dagger's Factory interface. create
 * wraps one module, and each get call goes through provideActivity to the module's own
 * provideActivity. Both provideActivity and create first ask AndroidInstantRuntime whether their
 * string key is supported; if it is, they return the result of ipc$dispatch and skip the local
 * body.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityFactory2 implements Factory<Activity> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final OrderModifyModule module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    static {
        ReportUtil.addClassCallTime(-1365599452);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !ActivityFactory2.class.desiredAssertionStatus();
    }

    public ActivityFactory2(OrderModifyModule module) {
        // $assertionsOff is the negation of desiredAssertionStatus. A null module is therefore
        // accepted only when assertions are disabled; with assertions enabled it throws
        // AssertionError.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41595") ? (Activity) ipChange.ipc$dispatch("41595", new Object[]{this}) : this.module.provideActivity();
    }

    public static Factory<Activity> create(OrderModifyModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41582") ? (Factory) ipChange.ipc$dispatch("41582", new Object[]{module}) : new ActivityFactory2(module);
    }
}
