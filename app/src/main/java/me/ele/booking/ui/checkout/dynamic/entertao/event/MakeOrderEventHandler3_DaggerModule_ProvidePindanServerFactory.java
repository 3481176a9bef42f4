/*
 * Exposes the module's providePindanServer result as a Dagger Factory: the static create method
 * wraps a module in a new factory, and get delegates to that module on every call without holding
 * the result. When the static $ipChange field holds an IpChange, both methods pass their arguments
 * to its ipc$dispatch and return what it gives back.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.ui.pindan.PindanServer;

@SuppressWarnings("unchecked")
public final class MakeOrderEventHandler3_DaggerModule_ProvidePindanServerFactory implements Factory<PindanServer> {
    /**
     * One hook for the whole class, not per instance; a null value sends every call down the
     * ordinary path.
     */
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final MakeOrderEventHandler3_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(822316789);
        ReportUtil.addClassCallTime(-1220739);
        // With assertions off, the constructor's null check is skipped entirely.
        $assertionsOff = !MakeOrderEventHandler3_DaggerModule_ProvidePindanServerFactory.class.desiredAssertionStatus();
    }

    public MakeOrderEventHandler3_DaggerModule_ProvidePindanServerFactory(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        if ($assertionsOff || makeOrderEventHandler3_DaggerModule != null) {
            this.module = makeOrderEventHandler3_DaggerModule;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public PindanServer get() {
        IpChange change = $ipChange;
        // The hook is read into a local once, so a concurrent change cannot split the test from
        // the dispatch; the dispatch result is cast to PindanServer.
        return (PindanServer) (!(change instanceof IpChange) ? this.module.providePindanServer() : change.ipc$dispatch("get.()Lme/ele/booking/ui/pindan/bd;", new Object[]{this}));
    }

    public static Factory<PindanServer> create(MakeOrderEventHandler3_DaggerModule makeOrderEventHandler3_DaggerModule) {
        IpChange change = $ipChange;
        return (Factory) (!(change instanceof IpChange) ? new MakeOrderEventHandler3_DaggerModule_ProvidePindanServerFactory(makeOrderEventHandler3_DaggerModule) : change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/MakeOrderEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{makeOrderEventHandler3_DaggerModule}));
    }
}
