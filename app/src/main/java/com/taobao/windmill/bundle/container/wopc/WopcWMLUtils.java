/*
 * Asks the server to clear a user's authorization for an app, using the access token cached for
 * that app key. It runs synchronously and returns false without sending a request when the key is
 * null or no token is cached.
 */
package com.taobao.windmill.bundle.container.wopc;

import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.windmill.bundle.wopc.request.SyncClearWMLAuthInfoClient;
import com.taobao.wopccore.core.AccessTokenCache;

public class WopcWMLUtils {
    public static boolean clearUserAuthFromServer(String appKey) {
        if (appKey != null) {
            WopcAccessToken wopcAccessToken = AccessTokenCache.get(appKey);
            if (wopcAccessToken != null) {
                SyncClearWMLAuthInfoClient.ClearWMLAuthInfoParams clearWMLAuthInfoParams = new SyncClearWMLAuthInfoClient.ClearWMLAuthInfoParams(appKey, wopcAccessToken.accessToken);
                SyncClearWMLAuthInfoClient syncClearWMLAuthInfoClient = new SyncClearWMLAuthInfoClient(clearWMLAuthInfoParams);
                // Blocks on the request, and its response data is taken as the Boolean outcome.
                return (Boolean) syncClearWMLAuthInfoClient.execute().data;
            }
        }
        return false;
    }

}
