/* Stand-in for the open sign-in SDK's third-party authorization callback (com.ali.user.open.oauth.OauthCallback). */
package com.ali.user.open.oauth;

import java.util.Map;

public interface OauthCallback {
    void onSuccess(String oauthPlatform, Map result);

    void onFail(String oauthPlatform, int code, String message);
}
