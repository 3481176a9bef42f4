/*
 * Supplies QqShareHelper to dagger by delegating each get() to
 * ShareModule2.provideQqShareHelper(). create() wraps a module in a new factory. The constructor's
 * non-null assert only fires when Java assertions are enabled.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class QqShareHelperFactory implements Factory<QqShareHelper> {
    private static transient IpChange $ipChange;
    private final ShareModule2 module;

    public QqShareHelperFactory(ShareModule2 module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public QqShareHelper get() {
        return provideQqShareHelper();
    }

    public QqShareHelper provideQqShareHelper() {
        IpChange ipChange = $ipChange;
        // Unless the runtime claims this id, every call asks the module again. The factory keeps
        // no copy of the result.
        return !AndroidInstantRuntime.support(ipChange, "18865") ? module.provideQqShareHelper() : (QqShareHelper) ipChange.ipc$dispatch("18865", new Object[]{this});
    }

    public static Factory<QqShareHelper> create(ShareModule2 module) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "18858") ? new QqShareHelperFactory(module) : (Factory) ipChange.ipc$dispatch("18858", new Object[]{module});
    }
}
