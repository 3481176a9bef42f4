/*
 * Dagger factory whose get() forwards to AppModule.providePushService on every call, so each
 * request repeats the module's service lookup rather than reusing an earlier result.
 */
package me.ele.application;

import dagger.internal.Factory;

import me.ele.ShakeFeedbackService;

public final class PushServiceFactory implements Factory<ShakeFeedbackService> {
    private final AppModule module;

    public PushServiceFactory(AppModule module) {
        // Enforced only with Java assertions enabled; without them a null module surfaces as a
        // NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ShakeFeedbackService get() {
        return providePushService();
    }

    public ShakeFeedbackService providePushService() {
        return module.providePushService();
    }

    /**
     * Static entry point that returns the plain Factory interface.
     */
    public static Factory<ShakeFeedbackService> create(AppModule module) {
        return new PushServiceFactory(module);
    }
}
