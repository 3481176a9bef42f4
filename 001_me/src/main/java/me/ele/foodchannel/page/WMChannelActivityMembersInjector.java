/*
 * Fills the injectable fields of a WMChannelActivity. It first lets the ContentLoadingActivity
 * injector handle the inherited members, then pulls one value from each of five providers into the
 * activity's own fields. The static create() builds the injector and the constructor only stores
 * the six collaborators, so nothing is resolved until injectMembers() runs. injectActivity() and
 * create() hand off to $ipChange when it supports their key.
 */
package me.ele.foodchannel.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.foodchannel.search.SearchTransitionHelper;
import me.ele.foodchannel.widgets.tablayout.ChannelTabController;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.shopping.widget.LoadingDialogController;

public final class WMChannelActivityMembersInjector implements MembersInjector<WMChannelActivity> {
    private static transient IpChange $ipChange;
    /**
     * Each provider is queried once per injection. Whether two activities receive the same object
     * therefore depends only on how that provider is bound.
     */
    private final Provider<StatusBarHelper> cateProvider;
    private final Provider<SearchTransitionHelper> dataProvider;
    private final Provider<ShopFilter> modelProvider;
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<ChannelTabController> tabLayoutProvider;
    private final Provider<LoadingDialogController> widgetProvider;
    private static final boolean assertionsOff = (!WMChannelActivityMembersInjector.class.desiredAssertionStatus());

    static {
        ReportUtil.addClassCallTime(-1305227556);
        ReportUtil.addClassCallTime(9544392);
    }

    public WMChannelActivityMembersInjector(MembersInjector<ContentLoadingActivity> superInjector2, Provider<ShopFilter> modelProvider2, Provider<SearchTransitionHelper> dataProvider2, Provider<LoadingDialogController> widgetProvider2, Provider<StatusBarHelper> cateProvider2, Provider<ChannelTabController> tabLayoutProvider2) {
        // The nested checks test the arguments in parameter order. With assertions enabled, the
        // first null one, for example dataProvider2 when superInjector2 and modelProvider2 are
        // set, throws AssertionError before the later fields are assigned. With assertions
        // disabled every branch passes and nulls are stored as given.
        if (assertionsOff || superInjector2 != null) {
            this.superInjector = superInjector2;
            if (assertionsOff || modelProvider2 != null) {
                this.modelProvider = modelProvider2;
                if (assertionsOff || dataProvider2 != null) {
                    this.dataProvider = dataProvider2;
                    if (assertionsOff || widgetProvider2 != null) {
                        this.widgetProvider = widgetProvider2;
                        if (assertionsOff || cateProvider2 != null) {
                            this.cateProvider = cateProvider2;
                            if (assertionsOff || tabLayoutProvider2 != null) {
                                this.tabLayoutProvider = tabLayoutProvider2;
                                return;
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(WMChannelActivity instance) {
        injectActivity(instance);
    }

    /**
     * injectMembers() always goes through here, so this holds the full injection sequence.
     */
    public void injectActivity(WMChannelActivity instance) {
        IpChange patch = $ipChange;
        if (!AndroidInstantRuntime.support(patch, "4413")) {
            // A null activity is rejected explicitly, whether or not assertions are on, before any
            // provider is touched.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // Inherited members are injected first, so the ContentLoadingActivity part of the
            // instance is populated before the subclass fields are set.
            this.superInjector.injectMembers(instance);
            // Field names do not mirror the provider names. target receives the ShopFilter,
            // searchHandler the SearchTransitionHelper, shopWidget the LoadingDialogController,
            // categoryLoader the StatusBarHelper and tabLayout the ChannelTabController.
            instance.target = this.modelProvider.get();
            instance.searchHandler = this.dataProvider.get();
            instance.shopWidget = this.widgetProvider.get();
            instance.categoryLoader = this.cateProvider.get();
            instance.tabLayout = this.tabLayoutProvider.get();
            return;
        }
        patch.ipc$dispatch("4413", new Object[]{this, instance});
    }

    /**
     * Arguments are passed straight to the constructor in the same order. Swapping two providers
     * of different types will not compile, but the null-check order follows this parameter list.
     */
    public static MembersInjector<WMChannelActivity> create(MembersInjector<ContentLoadingActivity> superInjector2, Provider<ShopFilter> modelProvider2, Provider<SearchTransitionHelper> dataProvider2, Provider<LoadingDialogController> widgetProvider2, Provider<StatusBarHelper> cateProvider2, Provider<ChannelTabController> tabLayoutProvider2) {
        IpChange patch = $ipChange;
        if (!AndroidInstantRuntime.support(patch, "4405")) {
            return new WMChannelActivityMembersInjector(superInjector2, modelProvider2, dataProvider2, widgetProvider2, cateProvider2, tabLayoutProvider2);
        }
        return (MembersInjector) patch.ipc$dispatch("4405", new Object[]{superInjector2, modelProvider2, dataProvider2, widgetProvider2, cateProvider2, tabLayoutProvider2});
    }
}
