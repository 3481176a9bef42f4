/*
 * Dagger factory that supplies the QqShare instance by asking its ShareModule2 on every get()
 * call; create() builds a factory bound to a module.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class QqShareFactory
    implements dagger.internal.Factory {

    private static transient IpChange $ipChange;

    private final ShareModule2 module;

    @Override
    public java.lang.Object get() {
        return getQqShare();
    }

    public QqShareFactory(ShareModule2 module) {
        // The assert only runs when assertions are enabled; otherwise a null module fails on the
        // first get().
        assert module != null;
        this.module = module;
    }

    public me.ele.marketing.share.QqShare getQqShare()
    {
        IpChange ipChange = $ipChange;
        // If the instant runtime has a replacement for this key, ipc$dispatch runs instead and its
        // result is returned.
        boolean canRun = AndroidInstantRuntime.support(ipChange, "42982");
        if (canRun) {
            return (me.ele.marketing.share.QqShare) ipChange.ipc$dispatch("42982", new Object[]{this});
        }

        return module.provideQqShare();
    }

    public static Factory<QqShare> create(ShareModule2 module)
    {
        IpChange ipChange = $ipChange;
        boolean canRun = AndroidInstantRuntime.support(ipChange, "42977");
        if (canRun) {
            return (dagger.internal.Factory) ipChange.ipc$dispatch("42977", new Object[]{module});
        }

        return new QqShareFactory(module);
    }

}
