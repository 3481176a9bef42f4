/*
 * Copies dependencies from three providers into a CameraBizImpl. The RatingImageApi provider is
 * stored as it is, while the two user services are resolved by calling get() during injection.
 * injectMembers and the static create() are thin entry points over injectFields and the
 * constructor.
 */
package me.ele.order.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.order.biz.api.RatingImageApi;

public final class CameraBizMembersInjector implements MembersInjector<CameraBizImpl> {

    @Override
    public void injectMembers(CameraBizImpl instance) {
        injectFields(instance);
    }

    private final Provider<RatingImageApi> apiProvider;

    private final Provider<UserService> userServiceProvider;

    private final Provider<UserService2> userService2Provider;

    public CameraBizMembersInjector(Provider<RatingImageApi> apiProvider, Provider<UserService> userServiceProvider, Provider<UserService2> userService2Provider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and only fails later, at get() during injection.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert userService2Provider != null;
        this.userService2Provider = userService2Provider;
    }

    public void injectFields(CameraBizImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // the provider itself is injected, not an instance from it
        instance.ratingImageApiProvider = apiProvider;

        // get() is called again on every injection, so each CameraBizImpl receives whatever the
        // service providers return at that moment, while no RatingImageApi is fetched here.
        instance.userService = userServiceProvider.get();

        instance.userService2 = userService2Provider.get();

    }

    public static MembersInjector<CameraBizImpl> create(Provider<RatingImageApi> apiProvider, Provider<UserService> userServiceProvider, Provider<UserService2> userService2Provider) {
        return new CameraBizMembersInjector(apiProvider, userServiceProvider, userService2Provider);
    }
}
