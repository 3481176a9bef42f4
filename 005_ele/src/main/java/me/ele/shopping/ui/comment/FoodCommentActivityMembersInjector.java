/*
 * Fills a FoodCommentActivity's injectable fields: first whatever the base injector covers for
 * BaseActivity, then bizService from the provider. Both collaborators are fixed at construction.
 */
package me.ele.shopping.ui.comment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.shopping.biz.ShopService;

public final class FoodCommentActivityMembersInjector implements MembersInjector<FoodCommentActivity> {
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<ShopService> serviceProvider;

    @Override
    public void injectMembers(FoodCommentActivity obj) {
        injectActivity(obj);
    }

    public FoodCommentActivityMembersInjector(MembersInjector<BaseActivity> baseInjector, Provider<ShopService> serviceProvider) {
        // These asserts run only with assertions enabled; otherwise null arguments fail later, on
        // the first injection.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public void injectActivity(FoodCommentActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base members go first, so the activity's own field is set last; a null instance has
        // already been rejected above.
        this.baseInjector.injectMembers(instance);
        instance.bizService = this.serviceProvider.get();
    }

    public static MembersInjector<FoodCommentActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<ShopService> serviceProvider) {
        return new FoodCommentActivityMembersInjector(baseInjector, serviceProvider);
    }
}
