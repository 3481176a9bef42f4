/*
 * Adapts ActivityModule2's search manager method to a Factory, which the search menu component
 * hands to the members injector as its service provider.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.search.SearchManager;

public final class ProvideServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ActivityModule2 module;

    public ProvideServiceFactory(ActivityModule2 activityModule2) {
        assert activityModule2 != null;
        this.module = activityModule2;
    }

    /**
     * The component calls create to get this factory; it wraps the given module with no check
     * beyond the constructor's assert.
     */
    public static Factory<SearchManager> create(ActivityModule2 activityModule2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "48787") ? (Factory) ipChange.ipc$dispatch("48787", new Object[]{activityModule2}) : new ProvideServiceFactory(activityModule2);
    }

    @Override
    public Object get() {
        // No result is kept, so each get goes back through the module to the application-scope
        // lookup.
        return provideService();
    }

    public SearchManager provideService() {
        IpChange ipChange = $ipChange;
        return (SearchManager) (AndroidInstantRuntime.support(ipChange, "48796") ? ipChange.ipc$dispatch("48796", new Object[]{this}) : this.module.provideService());
    }
}
