/*
 * Dagger factory for OrderCache that keeps the module passed to create() or the constructor and
 * calls its provideOrderCache on every get(). This class stores nothing but the module, so whether
 * callers share one cache depends entirely on the module method. When the static $ipChange hook is
 * set, get() and create() return whatever its dispatch produces and skip the ordinary body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class TabSwitchEventHandler3_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {

    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final TabSwitchEventHandler3_DaggerModule module;

    public TabSwitchEventHandler3_DaggerModule_ProvideOrderCacheFactory(TabSwitchEventHandler3_DaggerModule module) {
        // With assertions enabled, a null module fails here at once, not at the first get(). With
        // them disabled, the module is stored without a check.
        if (!$assertionsOff) {
            if (module != null) {
                this.module = module;
                return;
            }
            throw new AssertionError();
        } else {
            this.module = module;
            return;
        }
    }

    @Override
    public OrderCache get() {
        IpChange ipchange = $ipChange;
        if (ipchange instanceof IpChange)
            return (OrderCache) ipchange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[] {
                this
            });
        else
            return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(TabSwitchEventHandler3_DaggerModule module) {
        IpChange ipchange = $ipChange;
        if (ipchange instanceof IpChange)
            return (Factory) ipchange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3_DaggerModule;)Ldagger/internal/Factory;", new Object[] {
                module
            });
        else
            return new TabSwitchEventHandler3_DaggerModule_ProvideOrderCacheFactory(module);
    }

    static 
    {
        ReportUtil.addClassCallTime(386014071);
        ReportUtil.addClassCallTime(-1220739);
        boolean flag;
        // desiredAssertionStatus returns false unless assertions were switched on for this class,
        // so in that default case flag is true and the null check is skipped.
        if (!(TabSwitchEventHandler3_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus()))
            flag = true;
        else
            flag = false;
        $assertionsOff = flag;
    }
}
