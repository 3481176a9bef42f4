/*
 * Supplies an ObjectUuidRegistry by forwarding each get() to
 * SelectForYouModule.provideObjectUuidRegistry, so the service is fetched from the registry on
 * every call.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class SelectForYouServiceFactory implements Factory<ObjectUuidRegistry> {
    private final SelectForYouModule module;

    public SelectForYouServiceFactory(SelectForYouModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ObjectUuidRegistry get() {
        return module.provideObjectUuidRegistry();
    }

    /**
     * A static shortcut for the constructor that returns the instance typed as the Factory
     * interface.
     */
    public static Factory<ObjectUuidRegistry> create(SelectForYouModule module) {
        return new SelectForYouServiceFactory(module);
    }
}
