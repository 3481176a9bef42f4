// Stand-in for the Honor ID SDK's SignInAccountInfo (com.hihonor.cloudservice.support.account.result): only the member that the program calls.
package com.hihonor.cloudservice.support.account.result;

/** The account that signed in, with the code that the server exchanges for its tokens. */
public class SignInAccountInfo {
    private final String authorizationCode;

    public SignInAccountInfo(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
