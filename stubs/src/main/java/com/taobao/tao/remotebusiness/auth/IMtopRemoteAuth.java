/*
 * Stand-in for the maker's network client SDK's IMtopRemoteAuth: the authorization the program hands in (a base class) for open-API requests.
 */
package com.taobao.tao.remotebusiness.auth;

public abstract class IMtopRemoteAuth {

    public abstract void authorize(AuthParam param, AuthListener listener);

    public abstract boolean isAuthInfoValid(AuthParam param);

    public abstract boolean isAuthorizing(AuthParam param);

    public abstract String getAuthToken(AuthParam param);
}
