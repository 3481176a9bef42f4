package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.shopping.widget.LoadingDialogController;

/**
 * A Dagger Factory that hands out a LoadingDialogController by calling provideShopWidget() on the
 * WMChannelActivityModule captured in the constructor. create() is the static way to obtain it,
 * and get() forwards to provide(), which asks the module again on every call. Both provide() and
 * create() return the $ipChange dispatch result instead when the hook supports their key.
 */
public final class ShopWidgetFactory implements Factory<LoadingDialogController> {
    private static transient IpChange $ipChange;
    private final WMChannelActivityModule component;
    private static final boolean assertionsOff = (!ShopWidgetFactory.class.desiredAssertionStatus());

    static {
        ReportUtil.addClassCallTime(-1355248927);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ShopWidgetFactory(WMChannelActivityModule component2) {
        // A null module is rejected here only under enabled assertions. Otherwise it is kept and
        // the NullPointerException surfaces later, when provide() dereferences it.
        if (!assertionsOff && component2 == null) {
            throw new AssertionError();
        }
        this.component = component2;
    }

    @Override
    public LoadingDialogController get() {
        return provide();
    }

    public LoadingDialogController provide() {
        IpChange patch = $ipChange;
        if (!AndroidInstantRuntime.support(patch, "4417")) {
            return this.component.provideShopWidget();
        }
        return (LoadingDialogController) patch.ipc$dispatch("4417", new Object[]{this});
    }

    public static Factory<LoadingDialogController> create(WMChannelActivityModule component2) {
        IpChange patch = $ipChange;
        if (!AndroidInstantRuntime.support(patch, "4410")) {
            return new ShopWidgetFactory(component2);
        }
        return (Factory) patch.ipc$dispatch("4410", new Object[]{component2});
    }
}
