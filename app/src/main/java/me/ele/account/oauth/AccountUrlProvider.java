/*
 * Builds account endpoint URLs from a server environment, which starts at PROD and is switched by
 * setEnvironment. The environment is a static field, so calling setEnvironment on any instance
 * changes the URLs that every instance returns.
 */
package me.ele.account.oauth;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.service.account.AccountInfoProvider;
import me.ele.service.account.model.ServerEnvironment;

@Singleton
@ImplementsModule(implementation = AccountInfoProvider.class)
public class AccountUrlProvider implements AccountInfoProvider {

    private static ServerEnvironment environment = ServerEnvironment.PROD;

    @Override
    public String getUsername() {
        return environment.url + "/app_validate_token";
    }

    @Override
    public String getAppKey() {
        return environment.url + "/app_authorize";
    }

    @Override
    public void setEnvironment(ServerEnvironment serverEnvironment) {
        environment = serverEnvironment;
    }
}
