/*
 * A Dagger Factory that supplies a StatusBarHelper by calling provideCate() on the
 * WMChannelActivityModule given at construction. get() simply forwards to provide(), and the
 * static create() builds the factory. Each get() asks the module again, so whether callers share
 * one helper is up to provideCate(). provide() and create() defer to $ipChange when it supports
 * their key.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.shopping.ui.shops.cate.StatusBarHelper;

public final class ShopCateFactory implements Factory<StatusBarHelper> {
    private static transient IpChange $ipChange;
    private final WMChannelActivityModule component;
    /**
     * The constructor's null check runs only when this is false. With assertions enabled, a null
     * module throws AssertionError at once; without them it is stored and fails with
     * NullPointerException at the first provide().
     */
    private static final boolean assertionsOff = (!ShopCateFactory.class.desiredAssertionStatus());

    static {
        ReportUtil.addClassCallTime(1859260260);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ShopCateFactory(WMChannelActivityModule component2) {
        if (!assertionsOff && component2 == null) {
            throw new AssertionError();
        }
        this.component = component2;
    }

    @Override
    public StatusBarHelper get() {
        return provide();
    }

    public StatusBarHelper provide() {
        IpChange patch = $ipChange;
        if (!AndroidInstantRuntime.support(patch, "4364")) {
            return this.component.provideCate();
        }
        return (StatusBarHelper) patch.ipc$dispatch("4364", new Object[]{this});
    }

    public static Factory<StatusBarHelper> create(WMChannelActivityModule component2) {
        IpChange patch = $ipChange;
        if (!AndroidInstantRuntime.support(patch, "4359")) {
            return new ShopCateFactory(component2);
        }
        return (Factory) patch.ipc$dispatch("4359", new Object[]{component2});
    }
}
