/*
 * Supplies two URLs by appending a fixed path to the current environment's url, registered as the
 * AccountStore module. The environment is static and starts at PROD, so updateProfile changes the
 * URLs returned by every instance.
 */
package me.ele.account.oauth;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AccountStore;
import me.ele.service.account.model.Environment;

@Singleton
@ModuleRegistration(type = AccountStore.class)
public class OauthUrlProvider implements AccountStore {
    private static Environment environment = Environment.PROD;

    @Override
    public String getStoredToken() {
        return environment.url + "/app_validate_token";
    }

    @Override
    public String getSecret() {
        return environment.url + "/app_authorize";
    }


    @Override
    public void updateProfile(Environment env) {
        environment = env;
    }
}
