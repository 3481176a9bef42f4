/*
 * Dagger members injector for RetailShopDetailActivity. injectMembers passes the activity to
 * injectActivity, which takes one value from each of nine providers and writes it into the
 * activity's public fields. The providers are fixed at construction, through create or the
 * constructor, and are never replaced, so every injection calls get() on the same sources. A null
 * activity is rejected with NullPointerException before any field is touched.
 */
package me.ele.newretail.shop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.shop.xsl.ShopDetailComponent;
import me.ele.newretail.shop.xsl.muise.MusPageManager;

/**
 * Fills the injectable fields of RetailShopDetailActivity: first those declared for
 * NRShopDetailActivity, through skeletonInjector, then the shop fields.
 */
public final class RetailShopDetailActivityMembersInjector implements MembersInjector<RetailShopDetailActivity> {
    /**
     * Hook checked at the top of injectActivity and create. When AndroidInstantRuntime.support
     * accepts it for the method's id, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; the null checks in the constructor throw
     * AssertionError only when assertions are enabled.
     */
    static final boolean $assertionsDisabled = (!RetailShopDetailActivityMembersInjector.class.desiredAssertionStatus());
    private final MembersInjector<NRShopDetailActivity> skeletonInjector;
    private final Provider<String> shopIdProvider;
    private final Provider<ShopDetailComponent> shopInfoProvider;
    private final Provider<String> shopLogoProvider;
    private final Provider<MusPageManager> shopMuiseProvider;
    private final Provider<String> shopNameProvider;
    private final Provider<String> shopSourceProvider;
    private final Provider<String> shopTagProvider;
    private final Provider<String> shopTypeProvider;
    private final Provider<String> shopUrlProvider;

    static {
        ReportUtil.addClassCallTime(-495227188);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Entry point through the MembersInjector interface; all the work, including the null check,
     * happens in injectActivity.
     */
    @Override // dagger.MembersInjector
    public void injectMembers(RetailShopDetailActivity retailShopDetailActivity) {
        injectActivity(retailShopDetailActivity);
    }

    /**
     * Providers are positional. provider to provider7 become storeId, musTemplate, source, eleId, itemId,
     * venusItemIds and venusAnchorType, in that order. All seven are Provider<String>, so a swapped argument still compiles.
     */
    public RetailShopDetailActivityMembersInjector(MembersInjector<NRShopDetailActivity> membersInjector, Provider<String> provider, Provider<String> provider2, Provider<String> provider3, Provider<String> provider4, Provider<String> provider5, Provider<String> provider6, Provider<String> provider7, Provider<MusPageManager> provider8, Provider<ShopDetailComponent> provider9) {
        // With assertions off, a null injector or provider is stored as it is and only fails
        // later, with NullPointerException, when injectActivity calls it.
        if (!$assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.skeletonInjector = membersInjector;
        if (!$assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.shopIdProvider = provider;
        if (!$assertionsDisabled && provider2 == null) {
            throw new AssertionError();
        }
        this.shopNameProvider = provider2;
        if (!$assertionsDisabled && provider3 == null) {
            throw new AssertionError();
        }
        this.shopTypeProvider = provider3;
        if (!$assertionsDisabled && provider4 == null) {
            throw new AssertionError();
        }
        this.shopTagProvider = provider4;
        if (!$assertionsDisabled && provider5 == null) {
            throw new AssertionError();
        }
        this.shopLogoProvider = provider5;
        if (!$assertionsDisabled && provider6 == null) {
            throw new AssertionError();
        }
        this.shopUrlProvider = provider6;
        if (!$assertionsDisabled && provider7 == null) {
            throw new AssertionError();
        }
        this.shopSourceProvider = provider7;
        if (!$assertionsDisabled && provider8 == null) {
            throw new AssertionError();
        }
        this.shopMuiseProvider = provider8;
        if (!$assertionsDisabled && provider9 == null) {
            throw new AssertionError();
        }
        this.shopInfoProvider = provider9;
    }

    /**
     * skeletonInjector runs first, so the base-class fields are filled before the nine direct
     * assignments below. Each assignment calls get() exactly once per injection, so a provider
     * that creates objects yields a new one every time.
     */
    public void injectActivity(RetailShopDetailActivity retailShopDetailActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18241")) {
            ipChange.ipc$dispatch("18241", new Object[]{this, retailShopDetailActivity});
        } else if (retailShopDetailActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.skeletonInjector.injectMembers(retailShopDetailActivity);
            retailShopDetailActivity.storeId = this.shopIdProvider.get();
            retailShopDetailActivity.musTemplate = this.shopNameProvider.get();
            retailShopDetailActivity.source = this.shopTypeProvider.get();
            retailShopDetailActivity.eleId = this.shopTagProvider.get();
            retailShopDetailActivity.itemId = this.shopLogoProvider.get();
            retailShopDetailActivity.venusItemIds = this.shopUrlProvider.get();
            retailShopDetailActivity.venusAnchorType = this.shopSourceProvider.get();
            // shopMuise and shopInfo come from the two typed providers, provider8 and provider9 in
            // constructor order.
            retailShopDetailActivity.shopMuise = this.shopMuiseProvider.get();
            retailShopDetailActivity.shopInfo = this.shopInfoProvider.get();
        }
    }

    /**
     * Static factory with the same positional arguments as the constructor; apart from the hook
     * path, it returns a new injector on each call.
     */
    public static MembersInjector<RetailShopDetailActivity> create(MembersInjector<NRShopDetailActivity> membersInjector, Provider<String> provider, Provider<String> provider2, Provider<String> provider3, Provider<String> provider4, Provider<String> provider5, Provider<String> provider6, Provider<String> provider7, Provider<MusPageManager> provider8, Provider<ShopDetailComponent> provider9) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "18224") ? (MembersInjector) ipChange.ipc$dispatch("18224", new Object[]{membersInjector, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9}) : new RetailShopDetailActivityMembersInjector(membersInjector, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }
}
