/*
 * Injectable singleton giving the OAuth auth and redirect URLs; setEnvironment takes a
 * ServerEnvironment constant.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.account.model.ServerEnvironment;

@ModuleMarker
@Singleton
public interface OAuthEnvironment {

    String getAuthUrl();

    void setEnvironment(ServerEnvironment environment);

    String getRedirectUrl();
}
