/*
 * Fills a ToolsActivity's injected fields: the BaseActionBarActivity injector runs first for
 * inherited members, then apiService and accountService are taken from their providers.
 * injectMembers and injectActivity do the same work, and create is a static shortcut for the
 * constructor.
 */
package me.ele.application.ui.tools;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.application.biz.api.UserPromotionApi;
import me.ele.base.ui.BaseActionBarActivity;

public final class ToolsActivity_MembersInjector implements MembersInjector<ToolsActivity> {
    private final MembersInjector<BaseActionBarActivity> baseInjector;
    private final Provider<UserPromotionApi> apiServiceProvider;
    private final Provider<UserService> userServiceProvider;

    /**
     * The third provider supplies UserService and is stored as userServiceProvider, which later
     * fills the activity's accountService field.
     */
    public ToolsActivity_MembersInjector(MembersInjector<BaseActionBarActivity> base,
                                         Provider<UserPromotionApi> apiServiceProvider, Provider<UserService> accountServiceProvider) {
        assert base != null;
        baseInjector = base;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert accountServiceProvider != null;
        this.userServiceProvider = accountServiceProvider;
    }

    public void injectMembers(ToolsActivity instance) {
        injectActivity(instance);
    }

    public static MembersInjector<ToolsActivity> create(MembersInjector<BaseActionBarActivity> base,
                                                        Provider<UserPromotionApi> apiService,
                                                        Provider<UserService> userService) {
        return new ToolsActivity_MembersInjector(base, apiService, userService);
    }

    public void injectActivity(ToolsActivity component) {
        // A null target is rejected before any provider is asked for a value.
        if (component == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(component);
        // Providers are queried on every injection; whether they hand back shared instances is up
        // to them.
        component.apiService = apiServiceProvider.get();
        component.accountService = userServiceProvider.get();
    }

}
