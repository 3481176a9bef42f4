/* Stand-in for the sign-in SDK: no account server can be had here, so every bind, unbind and trust-login
 * fails as it does without a network (NETWORK_ERROR), and nothing is bound. */
package com.ali.user.open.ucc;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultUccService implements UccService {
    /** Not one of the server's codes: the request never reached it. */
    public static final int NETWORK_ERROR = -1;
    private static final String MESSAGE = "network error";

    private volatile UccDataProvider provider;
    private final Map<String, UccDataProvider> siteProviders = new ConcurrentHashMap<>();

    @Override
    public void setUccDataProvider(UccDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void setUccDataProvider(String site, UccDataProvider provider) {
        // A null site sets the default provider that getUccDataProvider returns; a null provider
        // for a named site removes that site's entry.
        if (site == null) {
            this.provider = provider;
        } else if (provider == null) {
            siteProviders.remove(site);
        } else {
            siteProviders.put(site, provider);
        }
    }

    @Override
    public UccDataProvider getUccDataProvider() {
        return provider;
    }

    /**
     * Each request in this stub ends here at once, on the caller's thread, with NETWORK_ERROR; a
     * null callback makes the call a no-op.
     */
    private static void fail(String site, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, NETWORK_ERROR, MESSAGE);
        }
    }

    @Override
    public void bind(Activity activity, String site, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void bind(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void bind(Activity activity, String site, String userToken, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void bind(String site, String userToken, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void bindWithIBB(Activity activity, String site, String ibb, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void bindAlipay(String site, String userToken, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void trustLogin(Activity activity, String site, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void trustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void trustLogin(String site, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public void unbind(String site, UccCallback callback) {
        fail(site, callback);
    }

    /**
     * Does nothing here, since this stub never keeps a session.
     */
    @Override
    public void logout(Activity activity, String site) {
    }

    @Override
    public void logoutAll(android.content.Context context) {
    }

    @Override
    public void uccOAuthLogin(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        fail(site, callback);
    }

    @Override
    public boolean isLoginUrl(String site, String url) {
        return false;
    }
}
