package me.ele;

/**
 * The OAuth endpoints of the current server environment: where a token is validated and where an
 * app is authorized.
 */
public interface AccountInfo {

    String getValidateTokenUrl();

    String getAuthorizeUrl();
}
