/*
 * Injects the TransformerApi gateway into an InsertRecommendCardAction under Dagger's
 * MembersInjector contract. create wraps a Provider, and each injection asks that provider for a
 * value and stores it in recommendCardGateway.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.api.TransformerApi;

public final class InsertRecommendCardInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<TransformerApi> provider;

    /**
     * Generic entry point; the argument is cast, so anything other than an
     * InsertRecommendCardAction throws ClassCastException.
     */
    @Override
    public void injectMembers(Object obj) {
        injectFields((InsertRecommendCardAction) obj);
    }

    public InsertRecommendCardInjector(Provider<TransformerApi> provider) {
        // The assert checks the provider only when Java assertions are enabled.
        assert provider != null;
        this.provider = provider;
    }

    /**
     * A null instance is rejected with a NullPointerException. provider.get is called on every
     * injection, so repeated calls store whatever the provider returns each time.
     */
    public void injectFields(InsertRecommendCardAction instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14304")) {
            ipChange.ipc$dispatch("14304", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.recommendCardGateway = (TransformerApi) this.provider.get();
        }
    }

    public static MembersInjector<InsertRecommendCardAction> create(Provider<TransformerApi> provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14296")) {
            return (MembersInjector) ipChange.ipc$dispatch("14296", new Object[]{provider});
        }
        return new InsertRecommendCardInjector(provider);
    }
}
