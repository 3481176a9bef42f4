/*
 * Wires a WMChannelActivity's injected fields from one WMChannelActivityModule. Callers go
 * builder(), then setModule, then build; build refuses to run without a module, and the private
 * constructor runs initialize, which turns the module into providers and combines five of them
 * into one MembersInjector. injectMembers then hands an activity to that injector, which relies on
 * initialize having already run, something the constructor ensures.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.foodchannel.search.SearchTransitionHelper;
import me.ele.foodchannel.widgets.tablayout.ChannelTabController;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.shopping.widget.LoadingDialogController;

public final class DaggerWMChannelActivityComponent implements WMChannelActivityComponent {
    private static transient IpChange $ipChange;
    /**
     * Assigned last in initialize from the five providers below; injectMembers uses it and nothing
     * else.
     */
    private MembersInjector<WMChannelActivity> membersInjector;
    /**
     * Used only as an input to shoppingModelProvider; it is not handed to the members injector
     * directly.
     */
    private Provider<Activity> activityProvider;
    private Provider<ShopFilter> shoppingModelProvider;
    private Provider<SearchTransitionHelper> channelDataProvider;
    private Provider<LoadingDialogController> shopWidgetProvider;
    private Provider<StatusBarHelper> shopCategoryProvider;
    private Provider<ChannelTabController> channelTabLayoutProvider;

    static {
        ReportUtil.addClassCallTime(-1454331880);
        ReportUtil.addClassCallTime(99378178);
    }

    private DaggerWMChannelActivityComponent(WMChannelActivityComponentBuilder builder) {
        // The assert only runs with assertions enabled; build already ensures a module is present
        // before calling this constructor.
        assert builder != null;
        this.initialize(builder);
    }

    public static WMChannelActivityComponentBuilder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4362")) {
            return (WMChannelActivityComponentBuilder) change.ipc$dispatch("4362", new Object[0]);
        }
        return new WMChannelActivityComponentBuilder();
    }

    /**
     * Runs exactly once, from the constructor; it only creates providers and does not resolve any
     * values yet.
     */
    private void initialize(final WMChannelActivityComponentBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4366")) {
            change.ipc$dispatch("4366", new Object[]{this, builder});
            return;
        }
        // Created first because shoppingModelProvider on the next line takes it as an input;
        // swapping the two lines would pass null into that factory.
        this.activityProvider = WMChannelActivityModule_ProvideActivityFactory.create(builder.module);
        this.shoppingModelProvider = WMChannelActivityModule_ProvideShoppingModelFactory.create(builder.module, this.activityProvider);
        // This and the next three providers depend only on the module, so their order among
        // themselves does not matter.
        this.channelDataProvider = WMChannelActivityModule_ProvideFoodChannelFactory.create(builder.module);
        this.shopWidgetProvider = ShopWidgetFactory.create(builder.module);
        this.shopCategoryProvider = ShopCateFactory.create(builder.module);
        this.channelTabLayoutProvider = WMChannelActivityModule_ProvideTabLayoutFactory.create(builder.module);
        // A no-op injector is passed first, followed by the five providers in the order
        // WMChannelActivityMembersInjector.create takes them; only Provider objects are passed, so
        // values are produced when injection asks for them.
        this.membersInjector = WMChannelActivityMembersInjector.create(MembersInjectors.<WMChannelActivity>noOp(), this.shoppingModelProvider, this.channelDataProvider, this.shopWidgetProvider, this.shopCategoryProvider, this.channelTabLayoutProvider);
    }

    @Override
    public void injectMembers(WMChannelActivity wMChannelActivity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4368")) {
            change.ipc$dispatch("4368", new Object[]{this, wMChannelActivity});
            return;
        }
        // Each call injects the given activity using the same providers; the component keeps no
        // reference to the activity afterwards.
        this.membersInjector.injectMembers(wMChannelActivity);
    }

    /**
     * Holds the one required module; the private constructor means instances come only from
     * DaggerWMChannelActivityComponent.builder().
     */
    public static final class WMChannelActivityComponentBuilder {
        private static transient IpChange $ipChange;
        private WMChannelActivityModule module;

        static {
            ReportUtil.addClassCallTime(892987119);
        }

        private WMChannelActivityComponentBuilder() {
        }

        public WMChannelActivityComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4189")) {
                return (WMChannelActivityComponent) change.ipc$dispatch("4189", new Object[]{this});
            }
            // Fails fast if setModule was never called, instead of letting initialize pass a null
            // module into every factory.
            if (this.module == null) {
                throw new IllegalStateException("wMChannelActivity_DaggerModule must be set");
            }
            return new DaggerWMChannelActivityComponent(this);
        }

        /**
         * Returns this so calls can be chained; calling it again replaces the module set earlier.
         */
        public WMChannelActivityComponentBuilder setModule(WMChannelActivityModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4193")) {
                return (WMChannelActivityComponentBuilder) change.ipc$dispatch("4193", new Object[]{this, module});
            }
            // Rejecting null here means the only way to reach build without a module is never
            // calling setModule, which build then catches.
            if (module == null) {
                throw new NullPointerException("wMChannelActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
