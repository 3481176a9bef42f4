/*
 * Supplies a ShopBizService to Dagger by asking the ShoppingModule given at construction. Both
 * methods first ask AndroidInstantRuntime whether the static change object handles their key, and
 * dispatch through it if so.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopBizService;

public final class ShoppingModuleProvideBizServiceFactory implements Factory<ShopBizService> {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final ShoppingModule module;

    public ShoppingModuleProvideBizServiceFactory(ShoppingModule module) {
        // A null module is rejected only when assertions are enabled for this class; with them
        // off, null is stored.
        if(!(assertionsOff || module != null)) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public ShopBizService get() {
        IpChange change = $ipChange;
        // Nothing is cached, so each get returns whatever provideSplashRepository yields on that
        // call.
        return AndroidInstantRuntime.support(change, "6310")?(ShopBizService)change.ipc$dispatch("6310", new Object[]{this}):this.module.provideSplashRepository();
    }

    public static Factory<ShopBizService> create(ShoppingModule module) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "6307")?(Factory)change.ipc$dispatch("6307", new Object[]{module}):new ShoppingModuleProvideBizServiceFactory(module);
    }

    static {
        ReportUtil.addClassCallTime(1163625071);
        ReportUtil.addClassCallTime(-1220739);
        // Read once at class load from this class's assertion setting.
        assertionsOff = !ShoppingModuleProvideBizServiceFactory.class.desiredAssertionStatus();
    }
}
