/*
 * Adapts WXEntryModule's IntentHandler provider to the Factory interface, so each get() goes
 * through provide() to a fresh service lookup in the module.
 */
package me.ele.application.wxapi;

import dagger.internal.Factory;

import me.ele.service.address.IntentHandler;

public final class WxApiFactory implements Factory<IntentHandler> {
    private final WXEntryModule module;

    public WxApiFactory(WXEntryModule module) {
        // Checked only when JVM assertions are enabled; otherwise a null module surfaces later, in
        // provide().
        assert module != null;
        this.module = module;
    }

    public IntentHandler provide() {
        return module.provideWxApi();
    }

    public static Factory<IntentHandler> create(WXEntryModule module) {
        return new WxApiFactory(module);
    }

    @Override
    public IntentHandler get() {
        return provide();
    }
}
