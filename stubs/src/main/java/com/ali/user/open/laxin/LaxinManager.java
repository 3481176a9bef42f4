/* Stand-in for the sign-in SDK: the invitation ("laxin") service. Its server can't be had here, so each
 * request fails as without a network. */
package com.ali.user.open.laxin;

import android.content.Context;

import com.ali.user.open.ucc.DefaultUccService;
import com.ali.user.open.ucc.UccCallback;

public class LaxinManager {
    private static final LaxinManager INSTANCE = new LaxinManager();

    public static LaxinManager getInstance() {
        return INSTANCE;
    }

    public void applyLaxinInfo(Context context, String site, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, DefaultUccService.NETWORK_ERROR, "network error");
        }
    }

    public void applyDataFrom(Context context, String site, String fromSite, String token, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, DefaultUccService.NETWORK_ERROR, "network error");
        }
    }
}
