package me.ele.application.wxapi;

import dagger.internal.Factory;

import me.ele.IntentRouteHandler;

/**
 * Nothing is cached. Every get() calls provideWxApi, so each injection performs a fresh service
 * lookup.
 */
public final class WxApiFactory implements Factory<IntentRouteHandler> {
    private final WXEntryModule module;

    public WxApiFactory(WXEntryModule module) {
        assert module != null;
        this.module = module;
    }

    public IntentRouteHandler provide() {
        return module.provideWxApi();
    }

    public static Factory<IntentRouteHandler> create(WXEntryModule module) {
        return new WxApiFactory(module);
    }

    @Override
    public IntentRouteHandler get() {
        return provide();
    }
}
