/*
 * Member injector for DingTalkIntentHandler: it holds a PindanApi provider and, for each handler,
 * calls get() once and writes the result into the handler's field.
 */
package me.ele.application.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.PindanApi;

public final class DingTalkIntentHandler_MembersInjector implements MembersInjector<me.ele.application.biz.DingTalkIntentHandler> {

    private final Provider<PindanApi> dingTalkServiceProvider;

    public DingTalkIntentHandler_MembersInjector(Provider<PindanApi> dingTalkServiceProvider) {
        assert dingTalkServiceProvider != null;
        this.dingTalkServiceProvider = dingTalkServiceProvider;
    }

    @Override
    public void injectMembers(me.ele.application.biz.DingTalkIntentHandler instance) {
        // A null handler fails with a NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Reached from DaggerDingTalkComponent.inject; through ProvideDingTalkServiceFactory, each
        // call asks the module's service container again.
        instance.dingTalkService = dingTalkServiceProvider.get();
    }

    public static MembersInjector<me.ele.application.biz.DingTalkIntentHandler> create(Provider<PindanApi> dingTalkServiceProvider) {
        return new DingTalkIntentHandler_MembersInjector(dingTalkServiceProvider);
    }

}
