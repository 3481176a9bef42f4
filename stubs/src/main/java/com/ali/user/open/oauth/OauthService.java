/* Stand-in for the sign-in SDK's OAuth service: authorisation through another app of the maker. */
package com.ali.user.open.oauth;

import android.content.Context;

public interface OauthService {
    /** Whether the app of that site (e.g. "alipay") is there to authorise through. */
    boolean isAppAuthSurpport(Context context, String site);
}
