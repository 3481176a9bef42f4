/*
 * Builds the OAuth validate-token and authorize URLs by appending a fixed path to the base url of
 * the currently selected AppEnvironment, which setEnvironment can switch at runtime.
 */
package me.ele.account.oauth;

import javax.inject.Singleton;

import me.ele.m.module.ModuleRegistration;
import me.ele.service.account.OauthConfigService;
import me.ele.service.account.model.AppEnvironment;

@Singleton
@ModuleRegistration(moduleClass = OauthConfigService.class)
public class OauthApiConfig implements OauthConfigService {

    /**
     * 默认使用线上环境
     */
    private static AppEnvironment environment = AppEnvironment.PROD;

    @Override
    public String getValidateTokenUrl() {
        return environment.url + "/app_validate_token";
    }

    @Override
    public String getAuthorizeUrl() {
        return environment.url + "/app_authorize";
    }

    @Override
    public void setEnvironment(AppEnvironment appEnvironment) {
        // The field is static, so a switch applies to every instance and to every URL built
        // afterwards.
        environment = appEnvironment;
    }
}
