/* Stand-in for the sign-in SDK: the app's sign-in page settings, and per site the filter told of sign-in failures. */
package com.ali.user.mobile.common.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliUserLogin {
    /** Told when a sign-in on its site fails or is cancelled. */
    public interface LoginFilter {
        void onLoginFail(int code, String message);
    }

    public static volatile LoginApprearanceExtensions mAppreanceExtentions;
    private static final Map<Integer, LoginFilter> FILTERS = new ConcurrentHashMap<>();

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }

    public static LoginApprearanceExtensions getAppreanceExtentions() {
        return mAppreanceExtentions;
    }

    public static void registerLoginFilter(int site, LoginFilter filter) {
        if (filter == null) {
            FILTERS.remove(site);
        } else {
            FILTERS.put(site, filter);
        }
    }

    public static LoginFilter getLoginFilter(int site) {
        return FILTERS.get(site);
    }
}
