/*
 * Fills the injectable fields of a WMChannelV2Activity from twenty-one providers plus one injector
 * for the BaseActivity part. The providers are fixed at construction, whose parameters are
 * positional. injectMembers runs injectFields, which first lets the base injector run, then calls
 * get once on each provider in a fixed order and stores each value directly into the activity.
 * Five values are unboxed into int fields, so those providers must not yield null. Nothing is
 * cached, so injecting the same activity twice reads every provider again and overwrites its
 * fields.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.foodchannel.search.SearchTransitionHelper;
import me.ele.foodchannel.widgets.tablayoutv2.CHLTabLayoutHelper;
import me.ele.service.account.AccountFacade;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.shopping.widget.LoadingDialogController;

public final class WMChannelV2Activity_MembersInjector implements MembersInjector<WMChannelV2Activity> {
    private static transient IpChange $ipChange;
    /**
     * The inverse of desiredAssertionStatus, fixed in the static block. When true, the
     * constructor's twenty-two null checks are skipped and nulls are stored as given.
     */
    private static final boolean $assertionsDisabled;
    /**
     * An Integer provider. Its value is unboxed in injectFields, so a null value throws
     * NullPointerException there.
     */
    private final Provider<Integer> businessFlagProvider;

    private final Provider<AccountFacade> accountServiceProvider;
    /**
     * DaggerWMChannelV2ActivityComponent passes its titleProvider in this slot, so the activity's
     * activityId comes from that provider.
     */
    private final Provider<String> activityIdProvider;
    private final Provider<String> activityNameProvider;
    private final Provider<String> categoryIdProvider;
    private final Provider<StatusBarHelper> categoryStateProvider;
    private final Provider<String> channelMarkInfoProvider;

    /**
     * Filled from the component's activityIdProvider, the sixteenth provider argument.
     */
    private final Provider<String> marshBizIdProvider;
    /**
     * Runs before any field of this class is set. DaggerWMChannelV2ActivityComponent passes
     * MembersInjectors.noOp here, so in that case the step does nothing.
     */
    private final MembersInjector<BaseActivity> membersInjector;

    private final Provider<SearchTransitionHelper> searchTrackerProvider;
    private final Provider<String> selectedColorProvider;
    private final Provider<Integer> pageTypeProvider;
    private final Provider<Integer> searchSourceProvider;
    private final Provider<LoadingDialogController> shopFilterProvider;
    private final Provider<String> targetNameProvider;
    private final Provider<ShopFilter> targetProvider;
    private final Provider<CHLTabLayoutHelper> tabLayoutPresenterProvider;
    /**
     * The first parameter after the base injector. The component passes its activityLabelProvider
     * in this slot.
     */
    private final Provider<String> themeColorProvider;
    private final Provider<String> themeMidColorProvider;
    private final Provider<Integer> themeTypeProvider;
    private final Provider<String> titleBarImageProvider;
    private final Provider<Integer> titleBarImageWidthProvider;

    static {
        ReportUtil.addClassCallTime(1054087608);
        ReportUtil.addClassCallTime(9544392);
        boolean z = true;
        if (WMChannelV2Activity_MembersInjector.class.desiredAssertionStatus()) {
            z = false;
        }
        $assertionsDisabled = z;
    }

    /**
     * The entry point Dagger calls. All the work happens in injectFields, which can also be called
     * directly.
     */
    @Override
    public void injectMembers(WMChannelV2Activity instance) {
        injectFields(instance);
    }

    /**
     * Parameters are positional, and their order differs from the field declarations. Callers such
     * as DaggerWMChannelV2ActivityComponent bind by position, so inserting or swapping a parameter
     * moves values into other fields with no compile error whenever the types match. Each argument
     * is null-checked with AssertionError only when assertions are enabled.
     */
    public WMChannelV2Activity_MembersInjector(MembersInjector<BaseActivity> onComBackPrerssedPresenterMembersInjector, Provider<String> themeColorProvider, Provider<String> selectedColorProvider, Provider<String> themeMidColorProvider, Provider<String> titleBarImageProvider, Provider<Integer> titleBarImageWidthProvider, Provider<Integer> searchSourceProvider, Provider<String> targetNameProvider, Provider<String> activityNameProvider, Provider<String> activityIdProvider, Provider<String> categoryIdProvider, Provider<ShopFilter> targetProvider, Provider<Integer> businessFlagProvider, Provider<Integer> themeTypeProvider, Provider<Integer> pageTypeProvider, Provider<String> channelMarkInfoProvider, Provider<String> marshBizIdProvider, Provider<AccountFacade> accountServiceProvider, Provider<SearchTransitionHelper> searchTrackerProvider, Provider<LoadingDialogController> shopFilterProvider, Provider<StatusBarHelper> categoryStateProvider, Provider<CHLTabLayoutHelper> tabLayoutPresenterProvider) {
        if (!$assertionsDisabled) {
            if (onComBackPrerssedPresenterMembersInjector == null) {
                throw new AssertionError();
            }
        }
        this.membersInjector = onComBackPrerssedPresenterMembersInjector;
        if (!$assertionsDisabled) {
            if (themeColorProvider == null) {
                throw new AssertionError();
            }
        }
        this.themeColorProvider = themeColorProvider;
        if (!$assertionsDisabled) {
            if (selectedColorProvider == null) {
                throw new AssertionError();
            }
        }
        this.selectedColorProvider = selectedColorProvider;
        if (!$assertionsDisabled) {
            if (themeMidColorProvider == null) {
                throw new AssertionError();
            }
        }
        this.themeMidColorProvider = themeMidColorProvider;
        if (!$assertionsDisabled) {
            if (titleBarImageProvider == null) {
                throw new AssertionError();
            }
        }
        this.titleBarImageProvider = titleBarImageProvider;
        if (!$assertionsDisabled) {
            if (titleBarImageWidthProvider == null) {
                throw new AssertionError();
            }
        }
        this.titleBarImageWidthProvider = titleBarImageWidthProvider;
        if (!$assertionsDisabled) {
            if (searchSourceProvider == null) {
                throw new AssertionError();
            }
        }
        this.searchSourceProvider = searchSourceProvider;
        if (!$assertionsDisabled) {
            if (targetNameProvider == null) {
                throw new AssertionError();
            }
        }
        this.targetNameProvider = targetNameProvider;
        if (!$assertionsDisabled) {
            if (activityNameProvider == null) {
                throw new AssertionError();
            }
        }
        this.activityNameProvider = activityNameProvider;
        if (!$assertionsDisabled) {
            if (activityIdProvider == null) {
                throw new AssertionError();
            }
        }
        this.activityIdProvider = activityIdProvider;
        if (!$assertionsDisabled) {
            if (categoryIdProvider == null) {
                throw new AssertionError();
            }
        }
        this.categoryIdProvider = categoryIdProvider;
        if (!$assertionsDisabled) {
            if (targetProvider == null) {
                throw new AssertionError();
            }
        }
        this.targetProvider = targetProvider;
        if (!$assertionsDisabled) {
            if (businessFlagProvider == null) {
                throw new AssertionError();
            }
        }
        this.businessFlagProvider = businessFlagProvider;
        if (!$assertionsDisabled) {
            if (themeTypeProvider == null) {
                throw new AssertionError();
            }
        }
        this.themeTypeProvider = themeTypeProvider;
        if (!$assertionsDisabled) {
            if (pageTypeProvider == null) {
                throw new AssertionError();
            }
        }
        this.pageTypeProvider = pageTypeProvider;
        if (!$assertionsDisabled) {
            if (channelMarkInfoProvider == null) {
                throw new AssertionError();
            }
        }
        this.channelMarkInfoProvider = channelMarkInfoProvider;
        if (!$assertionsDisabled) {
            if (marshBizIdProvider == null) {
                throw new AssertionError();
            }
        }
        this.marshBizIdProvider = marshBizIdProvider;
        if (!$assertionsDisabled) {
            if (accountServiceProvider == null) {
                throw new AssertionError();
            }
        }
        this.accountServiceProvider = accountServiceProvider;
        if (!$assertionsDisabled) {
            if (searchTrackerProvider == null) {
                throw new AssertionError();
            }
        }
        this.searchTrackerProvider = searchTrackerProvider;
        if (!$assertionsDisabled) {
            if (shopFilterProvider == null) {
                throw new AssertionError();
            }
        }
        this.shopFilterProvider = shopFilterProvider;
        if (!$assertionsDisabled) {
            if (categoryStateProvider == null) {
                throw new AssertionError();
            }
        }
        this.categoryStateProvider = categoryStateProvider;
        if (!$assertionsDisabled) {
            if (tabLayoutPresenterProvider == null) {
                throw new AssertionError();
            }
        }
        this.tabLayoutPresenterProvider = tabLayoutPresenterProvider;
    }

    /**
     * Unless a dispatch registered for this id handles the call, the activity is null-checked and
     * then filled in a fixed order.
     */
    public void injectFields(WMChannelV2Activity instance) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4331")) {
            ipChange.ipc$dispatch("4331", new Object[]{this, instance});

        } else {
            // This check runs whatever the assertion status, unlike the constructor's checks.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // The base part runs first, before any of this class's own fields are assigned.
            this.membersInjector.injectMembers(instance);
            // Each get runs once per injection, in this order. If one throws, fields already
            // assigned keep their new values and the rest keep their old ones.
            instance.themeColor = this.themeColorProvider.get();
            instance.selectedColor = this.selectedColorProvider.get();
            instance.themeMidColor = this.themeMidColorProvider.get();
            instance.titleBarImage = this.titleBarImageProvider.get();
            // Unboxing: a null Integer throws NullPointerException here and stops injection
            // partway. A provider returning 120 sets the field to 120.
            instance.titleBarImageWidth = this.titleBarImageWidthProvider.get().intValue();
            instance.searchSource = this.searchSourceProvider.get().intValue();
            instance.targetName = this.targetNameProvider.get();
            // activityNameProvider fills entryId; there is no activityName assignment.
            instance.entryId = this.activityNameProvider.get();
            instance.activityId = this.activityIdProvider.get();
            instance.categoryId = this.categoryIdProvider.get();
            // The ShopFilter is stored without a check, so a null from its provider leaves target
            // null.
            instance.target = this.targetProvider.get();
            // This assignment and the next two unbox the same way as the width above and fail the
            // same way on null.
            instance.businessFlag = this.businessFlagProvider.get().intValue();
            instance.themeType = this.themeTypeProvider.get().intValue();
            instance.pageType = this.pageTypeProvider.get().intValue();
            // channelMarkInfoProvider fills the field named contentMarkInfo.
            instance.contentMarkInfo = this.channelMarkInfoProvider.get();
            instance.marshBizId = this.marshBizIdProvider.get();
            // The service and helper objects are assigned last, after all the plain values.
            instance.accountService = this.accountServiceProvider.get();
            instance.searchTracker = this.searchTrackerProvider.get();
            instance.shopFilter = this.shopFilterProvider.get();
            instance.categoryState = this.categoryStateProvider.get();
            instance.tabLayoutPresenter = this.tabLayoutPresenterProvider.get();
        }
    }

    /**
     * Static entry point used by DaggerWMChannelV2ActivityComponent. It takes the same positional
     * parameters as the constructor and returns a new injector on each call unless a dispatch for
     * this id answers.
     */
    public static MembersInjector<WMChannelV2Activity> create(MembersInjector<BaseActivity> onComBackPrerssedPresenterMembersInjector, Provider<String> themeColorProvider, Provider<String> selectedColorProvider, Provider<String> themeMidColorProvider, Provider<String> titleBarImageProvider, Provider<Integer> titleBarImageWidthProvider, Provider<Integer> searchSourceProvider, Provider<String> targetNameProvider, Provider<String> activityNameProvider, Provider<String> activityIdProvider, Provider<String> categoryIdProvider, Provider<ShopFilter> targetProvider, Provider<Integer> businessFlagProvider, Provider<Integer> themeTypeProvider, Provider<Integer> pageTypeProvider, Provider<String> channelMarkInfoProvider, Provider<String> marshBizIdProvider, Provider<AccountFacade> accountServiceProvider, Provider<SearchTransitionHelper> searchTrackerProvider, Provider<LoadingDialogController> shopFilterProvider, Provider<StatusBarHelper> categoryStateProvider, Provider<CHLTabLayoutHelper> tabLayoutPresenterProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4330")) {
            return (MembersInjector) ipChange.ipc$dispatch("4330", new Object[]{onComBackPrerssedPresenterMembersInjector, themeColorProvider, selectedColorProvider, themeMidColorProvider, titleBarImageProvider, titleBarImageWidthProvider, searchSourceProvider, targetNameProvider, activityNameProvider, activityIdProvider, categoryIdProvider, targetProvider, businessFlagProvider, themeTypeProvider, pageTypeProvider, channelMarkInfoProvider, marshBizIdProvider, accountServiceProvider, searchTrackerProvider, shopFilterProvider, categoryStateProvider, tabLayoutPresenterProvider});

        } else {
            return new WMChannelV2Activity_MembersInjector(onComBackPrerssedPresenterMembersInjector, themeColorProvider, selectedColorProvider, themeMidColorProvider, titleBarImageProvider, titleBarImageWidthProvider, searchSourceProvider, targetNameProvider, activityNameProvider, activityIdProvider, categoryIdProvider, targetProvider, businessFlagProvider, themeTypeProvider, pageTypeProvider, channelMarkInfoProvider, marshBizIdProvider, accountServiceProvider, searchTrackerProvider, shopFilterProvider, categoryStateProvider, tabLayoutPresenterProvider);
        }
    }
}
