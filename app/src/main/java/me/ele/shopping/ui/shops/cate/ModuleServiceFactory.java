/*
 * Supplies the SearchBarModule service to the injection graph. Each get() is passed on to
 * SearchMenuModule.provideServiceLocator, and whatever that lookup returns is handed out as it
 * stands.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.service.search.SearchBarModule;

public final class ModuleServiceFactory implements Factory<SearchBarModule> {
    private final SearchMenuModule module;

    static final /* synthetic */ boolean $assertionsDisabled = (!ModuleServiceFactory.class.desiredAssertionStatus());

    public ModuleServiceFactory(SearchMenuModule module) {
        // With assertions enabled, a null module throws AssertionError here. With them disabled,
        // it is kept and the failure moves to the first get().
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public SearchBarModule get() {
        return provideServiceLocator();
    }

    public SearchBarModule provideServiceLocator() {
            return module.provideServiceLocator();
    }

    public static Factory<SearchBarModule> create(SearchMenuModule module) {
            return new ModuleServiceFactory(module);
    }
}
