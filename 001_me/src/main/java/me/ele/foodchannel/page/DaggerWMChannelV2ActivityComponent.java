/*
 * Wires up the WMChannelV2Activity page. A Builder takes a PageModule, and the private constructor
 * turns that module into a set of providers inside initialize. inject then hands the activity to a
 * single WMChannelV2Activity_MembersInjector, which fills the activity's fields from those
 * providers. The providers are built once per component, and no value is read from them until
 * inject runs. Each method other than the constructors first asks AndroidInstantRuntime.support
 * about its id; when that returns true, the call goes through ipc$dispatch and that result is used
 * instead.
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
import me.ele.foodchannel.widgets.tablayoutv2.CHLTabLayoutHelper;
import me.ele.service.account.AccountFacade;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.shopping.widget.LoadingDialogController;

public final class DaggerWMChannelV2ActivityComponent implements WMChannelV2Component {
    /**
     * True when assertions are off for this class. It is set once in the static block and lets the
     * constructor skip its builder null check.
     */
    private static final boolean $assertionsDisabled;
    private static transient IpChange $ipChange;
    /**
     * Shared Activity source. It is assigned first in initialize because sixteen of the factories
     * created after it receive this reference.
     */
    private Provider<Activity> activityProvider;

    /**
     * These providers reach the members injector by argument position, not by name. For example,
     * activityLabelProvider goes into the slot the injector stores as themeColorProvider.
     */
    private Provider<String> activityLabelProvider;
    private Provider<String> activityNameProvider;
    private Provider<Integer> activityCountProvider;
    private Provider<Integer> activityIntegerProvider;
    private Provider<String> activityKeyProvider;
    private Provider<String> activityTextProvider;
    private Provider<String> activityUrlProvider;
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<String> activityIdProvider;
    private Provider<String> categoryIdProvider;
    private Provider<String> selectedColorProvider;
    private Provider<String> titleProvider;
    private Provider<ShopFilter> targetProvider;
    private Provider<Integer> tabCountProvider;
    private Provider<LoadingDialogController> shopModelProvider;
    private Provider<SearchTransitionHelper> channelProvider;
    private Provider<StatusBarHelper> cateProvider;
    private Provider<String> targetNameProvider;
    private Provider<Integer> badgeCountProvider;
    /**
     * Built last in initialize from every provider above, and inject delegates to it. It stays
     * null until initialize has run.
     */
    private MembersInjector<WMChannelV2Activity> wMChannelV2ActivityMembersInjector;
    private Provider<Integer> activityCodeProvider;
    private Provider<CHLTabLayoutHelper> tabLayoutProvider;

    /**
     * Collects the one PageModule the component needs. build refuses to run without it.
     */
    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Stays null until setModule is called, and build checks it before creating a component.
         */
        private PageModule wMChannelV2Activity_DaggerModule;

        private Builder() {
        }

        /**
         * Returns a new component on every call, each built from this builder's module. With no
         * module set, it throws IllegalStateException instead.
         */
        public WMChannelV2Component build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4132")) {
                return (WMChannelV2Component) ipChange.ipc$dispatch("4132", new Object[]{this});

            }
            if (this.wMChannelV2Activity_DaggerModule != null) {
                return new DaggerWMChannelV2ActivityComponent(this);
            }
            throw new IllegalStateException("wMChannelV2Activity_DaggerModule must be set");
        }

        /**
         * Rejects null at once with a NullPointerException named after the field, so a missing
         * module fails here rather than in build. Returns this so calls can be chained.
         */
        public Builder setModule(PageModule wMChannelV2Activity_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4143")) {
                return (Builder) ipChange.ipc$dispatch("4143", new Object[]{this, wMChannelV2Activity_DaggerModule});

            }
            if (wMChannelV2Activity_DaggerModule != null) {
                this.wMChannelV2Activity_DaggerModule = wMChannelV2Activity_DaggerModule;
                return this;
            }
            throw new NullPointerException("wMChannelV2Activity_DaggerModule");
        }

        static {
            ReportUtil.addClassCallTime(-1417385909);
        }
    }

    static {
        // Reports class initialization to ReportUtil, then stores the inverse of
        // desiredAssertionStatus in $assertionsDisabled.
        ReportUtil.addClassCallTime(-303020684);
        ReportUtil.addClassCallTime(-1836273954);
        boolean z = true;
        if (DaggerWMChannelV2ActivityComponent.class.desiredAssertionStatus()) {
            z = false;
        }
        $assertionsDisabled = z;
    }

    /**
     * The only way to get a Builder, since its constructor is private.
     */
    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4404")) {
            return (Builder) ipChange.ipc$dispatch("4404", new Object[0]);

        }
        return new Builder();
    }

    /**
     * Reached only through Builder.build, which has already checked the module. The builder null
     * check here runs only with assertions enabled.
     */
    private DaggerWMChannelV2ActivityComponent(Builder builder) {
        if (!$assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }
        initialize(builder);
    }

    /**
     * The order matters. activityProvider must exist before the factories that take it, and every
     * provider must exist before the members injector is built. Each create call receives the
     * references as they are at that moment, so a later assignment would not reach them.
     */
    private void initialize(Builder builder) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4411")) {
            ipChange.ipc$dispatch("4411", new Object[]{this, builder});

        } else {
            this.activityProvider = ActivityFactory.create(builder.wMChannelV2Activity_DaggerModule);
            this.activityLabelProvider = ActivityLabelFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.selectedColorProvider = SelectedColorFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityKeyProvider = ActivityKeyFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityUrlProvider = ActivityUrlFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityCountProvider = ActivityCountFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityIntegerProvider = ActivityIntegerFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.targetNameProvider = TargetNameFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityNameProvider = ActivityNameFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.titleProvider = TitleFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.categoryIdProvider = CategoryIdFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.targetProvider = ShopModelFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.tabCountProvider = TabCountFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityCodeProvider = ActivityCodeFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.badgeCountProvider = BadgeCountFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityTextProvider = ActivityTextFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            this.activityIdProvider = ActivityIdFactory.create(builder.wMChannelV2Activity_DaggerModule, this.activityProvider);
            // These five factories are built from the module alone and do not receive the Activity
            // provider.
            this.accountServiceProvider = AccountServiceFactory.create(builder.wMChannelV2Activity_DaggerModule);
            this.channelProvider = ChannelFactory.create(builder.wMChannelV2Activity_DaggerModule);
            this.shopModelProvider = WidgetFactory.create(builder.wMChannelV2Activity_DaggerModule);
            this.cateProvider = CateFactory.create(builder.wMChannelV2Activity_DaggerModule);
            this.tabLayoutProvider = TabLayoutFactory.create(builder.wMChannelV2Activity_DaggerModule);
            // Arguments are positional. MembersInjectors.noOp fills the BaseActivity slot, so no
            // base-class injection happens. The 21 providers then fill the injector's parameters
            // in order. For example, titleProvider, the ninth, ends up filling the activity's
            // activityId field, and activityIdProvider, the sixteenth, fills marshBizId. Swapping
            // two arguments of the same type compiles but moves values into other fields.
            this.wMChannelV2ActivityMembersInjector = WMChannelV2Activity_MembersInjector.create(MembersInjectors.noOp(), this.activityLabelProvider, this.selectedColorProvider, this.activityKeyProvider, this.activityUrlProvider, this.activityCountProvider, this.activityIntegerProvider, this.targetNameProvider, this.activityNameProvider, this.titleProvider, this.categoryIdProvider, this.targetProvider, this.tabCountProvider, this.activityCodeProvider, this.badgeCountProvider, this.activityTextProvider, this.activityIdProvider, this.accountServiceProvider, this.channelProvider, this.shopModelProvider, this.cateProvider, this.tabLayoutProvider);
        }
    }

    @Override
    public void inject(WMChannelV2Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4418")) {
            ipChange.ipc$dispatch("4418", new Object[]{this, activity});

            return;
        }
        // Requires initialize to have completed, because all the work happens in the injector
        // built there.
        this.wMChannelV2ActivityMembersInjector.injectMembers(activity);
    }
}
