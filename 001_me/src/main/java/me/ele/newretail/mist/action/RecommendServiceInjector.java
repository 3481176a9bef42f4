/*
 * Sets the recommendService field of an InsertRecommendCardAction from a Provider of
 * TransformerApi, following the Dagger MembersInjector contract. The create factory builds the
 * injector, and injectMembers hands each instance to injectRecommendService. Each injection calls
 * the provider's get again, so whether instances end up sharing one service depends on how the
 * provider is bound.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.api.TransformerApi;

public final class RecommendServiceInjector implements MembersInjector<InsertRecommendCardAction> {

    /**
     * When AndroidInstantRuntime.support reports this hook for a method key, that method passes
     * its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private final Provider<TransformerApi> recommendServiceProvider;

    @Override
    public void injectMembers(InsertRecommendCardAction insertRecommendCardAction){ injectRecommendService(insertRecommendCardAction); }

    public RecommendServiceInjector(Provider<TransformerApi> recommendServiceProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // and the first injection fails with a NullPointerException on get.
        assert recommendServiceProvider != null;
        this.recommendServiceProvider = recommendServiceProvider;
    }

    public void injectRecommendService(InsertRecommendCardAction instance) {
        if(AndroidInstantRuntime.support($ipChange, "4840"))
        {
            $ipChange.ipc$dispatch("4840", new Object[]{this, instance});
            return;
        }
        // A null target is rejected before the provider is asked, so get is never called for
        // nothing.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.recommendService = ((TransformerApi)this.recommendServiceProvider.get());
        }
    }

    public static MembersInjector<InsertRecommendCardAction> create(Provider<TransformerApi> recommendServiceProvider) {
        if(AndroidInstantRuntime.support($ipChange, "4825"))
        {
            return (MembersInjector)$ipChange.ipc$dispatch("4825", new Object[]{recommendServiceProvider});
        }
        return new RecommendServiceInjector(recommendServiceProvider);
    }
}
