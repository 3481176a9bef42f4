/* Stand-in for the sign-in SDK: binding and trust-login with the accounts of other sites. */
package com.ali.user.open.ucc;

import android.app.Activity;

import java.util.Map;

public interface UccService {
    void setUccDataProvider(UccDataProvider provider);

    /** The provider of the user's token for one site. */
    void setUccDataProvider(String site, UccDataProvider provider);

    UccDataProvider getUccDataProvider();

    void bind(Activity activity, String site, UccCallback callback);

    void bind(Activity activity, String site, Map<String, String> params, UccCallback callback);

    void bind(Activity activity, String site, String userToken, Map<String, String> params, UccCallback callback);

    void bind(String site, String userToken, Map<String, String> params, UccCallback callback);

    void bindWithIBB(Activity activity, String site, String ibb, Map<String, String> params, UccCallback callback);

    void bindAlipay(String site, String userToken, Map<String, String> params, UccCallback callback);

    void trustLogin(Activity activity, String site, UccCallback callback);

    void trustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback);

    void trustLogin(String site, Map<String, String> params, UccCallback callback);

    void unbind(String site, UccCallback callback);

    void logout(Activity activity, String site);

    /** Signs out of every bound site. */
    void logoutAll(android.content.Context context);

    void uccOAuthLogin(Activity activity, String site, Map<String, String> params, UccCallback callback);

    /** Whether the url is the site's sign-in page. */
    boolean isLoginUrl(String site, String url);
}
