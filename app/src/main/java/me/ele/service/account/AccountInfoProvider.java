package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.account.model.ServerEnvironment;

/**
 * The account endpoints of the current server environment; OAuthBizService posts to them.
 */
@ModuleMarker
@Singleton
public interface AccountInfoProvider {

    /**
     * The URL that validates a token.
     */
    String getUsername();

    /**
     * The URL that authorizes an app.
     */
    String getAppKey();

    void setEnvironment(ServerEnvironment serverEnvironment);
}
