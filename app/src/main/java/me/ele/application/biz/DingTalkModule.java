/*
 * Dagger module that supplies PindanApi by looking it up in a service container obtained from the
 * Application through ServiceLocator.
 */
package me.ele.application.biz;

import android.app.Application;

import dagger.Provides;

import me.ele.PindanApi;
import me.ele.ServiceLocator;

@dagger.Module
public class DingTalkModule {

    protected final ServiceLocator contextHolder;

    public DingTalkModule(Application application) {
        this.contextHolder = ServiceLocator.from(application);
    }

    @Provides
    public PindanApi provideDingTalkService() {
        // The lookup runs on every call, and the cast is unchecked until runtime, so a wrongly
        // typed registration surfaces here as a ClassCastException.
        return (PindanApi) contextHolder.getContainer().getService(PindanApi.class);
    }
}
