/*
 * Sets the two injected service fields of an ApiModel from the providers passed at creation, after
 * running the injector for the BaseModel part. DaggerApiInjector builds it through create and
 * calls injectMembers for each inject request.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;

public final class ApiModelMembersInjector implements MembersInjector<ApiModel> {
    private final MembersInjector<BaseModel> superMembersInjector;
    private final Provider<UserService2> serviceProvider;
    private final Provider<UserService> clientProvider;

    public ApiModelMembersInjector(MembersInjector<BaseModel> superMembersInjector, Provider<UserService2> serviceProvider, Provider<UserService> clientProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null argument fails
        // later, at injection.
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public void injectMembers(ApiModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class members go first and subclass fields last; each call asks the providers again
        // rather than reusing values from an earlier injection.
        superMembersInjector.injectMembers(instance);
        instance.contextHelper = serviceProvider.get();
        instance.settingsProvider = clientProvider.get();
    }

    public static MembersInjector<ApiModel> create(MembersInjector<BaseModel> superMembersInjector, Provider<UserService2> serviceProvider, Provider<UserService> clientProvider) {
        return new ApiModelMembersInjector(superMembersInjector, serviceProvider, clientProvider);
    }
}
