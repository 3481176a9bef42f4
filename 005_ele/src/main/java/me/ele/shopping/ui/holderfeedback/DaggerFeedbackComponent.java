/*
 * A hand-wired Dagger component that injects a FeedbackView's user and shop services. The Builder
 * must receive a non-null FeedbackModule before build. initialize wraps the module in one provider
 * per service and passes both to FeedbackView_MembersInjector, with a no-op injector for supertype
 * members; inject then delegates to that injector.
 */
package me.ele.shopping.ui.holderfeedback;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerFeedbackComponent implements FeedbackComponent {
    private Provider<UserService> userServiceProvider;
    private Provider<ShopDataService> shopServiceProvider;
    private MembersInjector<FeedbackView> feedbackViewMembersInjector;

    private DaggerFeedbackComponent(Builder builder) {
        // This check runs only when assertions are enabled; the builder's own checks cover the
        // module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }


    private void initialize(final Builder builder) {
        // The providers are created once per component, but each calls the module again on every
        // get.
        this.userServiceProvider = UserServiceFactory.create(builder.feedbackModule);
        this.shopServiceProvider = ShopServiceFactory.create(builder.feedbackModule);
        this.feedbackViewMembersInjector = FeedbackView_MembersInjector.create(
                MembersInjectors.<FeedbackView>noOp(), userServiceProvider, shopServiceProvider);
    }

    @Override
    public void inject(FeedbackView view) {
        feedbackViewMembersInjector.injectMembers(view);
    }


    public static final class Builder {
        private FeedbackModule feedbackModule;

        private Builder() {
        }

        public FeedbackComponent build() {
            // build refuses to run until feedbackModule has been called with a module.
            if (feedbackModule == null) {
                throw new IllegalStateException("feedbackView_DaggerModule must be set");
            }
            return new DaggerFeedbackComponent(this);
        }

        public Builder feedbackModule(FeedbackModule feedbackModule) {
            if (feedbackModule == null) {
                throw new NullPointerException("feedbackView_DaggerModule");
            }
            this.feedbackModule = feedbackModule;
            return this;
        }
    }
}
