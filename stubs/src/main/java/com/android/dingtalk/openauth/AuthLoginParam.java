// Stand-in for the DingTalk open SDK's AuthLoginParam (com.android.dingtalk.openauth): only the members that the program calls.
package com.android.dingtalk.openauth;

/** What a DingTalk sign-in asks for. */
public class AuthLoginParam {
    public final String appId;
    public final String scope;
    public final String redirectUri;
    public final String responseType;
    public final String prompt;

    private AuthLoginParam(AuthLoginParamBuilder builder) {
        this.appId = builder.appId;
        this.scope = builder.scope;
        this.redirectUri = builder.redirectUri;
        this.responseType = builder.responseType;
        this.prompt = builder.prompt;
    }

    /** Builds the parameters of a sign-in. */
    public static class AuthLoginParamBuilder {
        private String appId;
        private String scope;
        private String redirectUri;
        private String responseType;
        private String prompt;

        public static AuthLoginParamBuilder newBuilder() {
            return new AuthLoginParamBuilder();
        }

        public AuthLoginParamBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public AuthLoginParamBuilder scope(String scope) {
            this.scope = scope;
            return this;
        }

        public AuthLoginParamBuilder redirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public AuthLoginParamBuilder responseType(String responseType) {
            this.responseType = responseType;
            return this;
        }

        public AuthLoginParamBuilder prompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public AuthLoginParam build() {
            return new AuthLoginParam(this);
        }
    }
}
