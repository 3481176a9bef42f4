// Stand-in for the Honor ID SDK's SignInOptions (com.hihonor.cloudservice.support.account.request): only the members that the program calls.
package com.hihonor.cloudservice.support.account.request;

/** What a sign-in asks for: the app's client id. */
public class SignInOptions {
    /** The options of a plain sign-in for an authorization code. */
    public static final SignInOptions DEFAULT_AUTH_REQUEST_PARAM = new SignInOptions(null);

    private final String clientId;

    SignInOptions(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
