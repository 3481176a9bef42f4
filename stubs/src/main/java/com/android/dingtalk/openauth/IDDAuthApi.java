// Stand-in for the DingTalk open SDK's IDDAuthApi (com.android.dingtalk.openauth): only the member that the program calls.
package com.android.dingtalk.openauth;

/** Starts a DingTalk sign-in. */
public interface IDDAuthApi {
    /** Opens DingTalk to sign in; false when it cannot be opened. */
    boolean authLogin();
}
