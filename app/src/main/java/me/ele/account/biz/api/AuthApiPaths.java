/*
 * Two relative request paths, token validation and authorize, held as implicit constants.
 */
package me.ele.account.biz.api;

public interface AuthApiPaths {
    String validateTokenPath = "/app_validate_token";
    String authorizePath = "/app_authorize";
}
