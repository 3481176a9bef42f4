// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.auth;

/** Why a sign-in failed. */
public class WbConnectErrorMessage {
    private String errorCode;
    private String errorMessage;

    public WbConnectErrorMessage() {
    }

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
}
