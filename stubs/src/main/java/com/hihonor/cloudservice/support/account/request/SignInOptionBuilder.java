// Stand-in for the Honor ID SDK's SignInOptionBuilder (com.hihonor.cloudservice.support.account.request): only the members that the program calls.
package com.hihonor.cloudservice.support.account.request;

/** Builds sign-in options from a base. */
public class SignInOptionBuilder {
    private String clientId;

    public SignInOptionBuilder(SignInOptions base) {
        this.clientId = base == null ? null : base.getClientId();
    }

    public SignInOptionBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public SignInOptions createParams() {
        return new SignInOptions(clientId);
    }
}
