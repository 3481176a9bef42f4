/*
 * Builds the validate-token and authorize URLs by appending a fixed path to the url of the current
 * ServerEnvironment, which starts as PROD.
 */
package me.ele.account.oauth;

import javax.inject.Singleton;

import me.ele.AccountInfo;
import me.ele.BindsTo;
import me.ele.service.account.model.ServerEnvironment;

@Singleton
@BindsTo(AccountInfo.class)
public class OauthUrlConfig implements AccountInfo {

    /**
     * Static, so setEnvironment on any instance changes the URLs that every instance returns
     * afterwards.
     */
    private static ServerEnvironment environment = ServerEnvironment.PROD;

    @Override
    public String getValidateTokenUrl() {
        return environment.url + "/app_validate_token";
    }

    @Override
    public String getAuthorizeUrl() {
        return environment.url + "/app_authorize";
    }

    public void setEnvironment(ServerEnvironment environment) {
        OauthUrlConfig.environment = environment;
    }
}
