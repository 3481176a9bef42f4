/*
 * Adapts ShopFeedbackModule to Dagger's Factory interface, so graph code can obtain an
 * ObjectIdTracker through get().
 */
package me.ele.newretail.gate.ui;

import dagger.internal.Factory;

import me.ele.newretail.utils.ObjectIdTracker;

public final class ShopFeedbackModuleProvideFactory
        implements Factory<ObjectIdTracker> {

    private final ShopFeedbackModule module;

    public ShopFeedbackModuleProvideFactory(ShopFeedbackModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ObjectIdTracker get() {
        // No caching happens here; each get() forwards to the module, which in turn asks the
        // locator for its singleton.
        return provideUtils();
    }

    public static Factory<ObjectIdTracker> create(ShopFeedbackModule module) {
        return new ShopFeedbackModuleProvideFactory(module);
    }

    public ObjectIdTracker provideUtils() {
        return module.provideUtils();
    }

}
