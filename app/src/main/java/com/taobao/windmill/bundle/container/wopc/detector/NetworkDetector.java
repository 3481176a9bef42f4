/*
 * Authorizes network requests by host. The license key is the host of the "url" option, so every
 * path on one host shares one authorization. Nothing happens after authorization.
 */
package com.taobao.windmill.bundle.container.wopc.detector;

import android.net.Uri;

import com.taobao.windmill.bundle.container.wopc.BridgeAuthContext;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.utils.LogUtils;

/**
 * Network 的处理器，授权 KEY 为请求的域名
 */

public class NetworkDetector implements BaseDetector<BridgeAuthContext> {

    @Override
    public String getLicense(BridgeAuthContext authContext) {
        if (authContext == null || authContext.params == null) {
            return null;
        }
        // A url with no host part makes getHost return null, which the caller receives as no
        // license key.
        String url = authContext.params.getString("url");
        Uri uri = Uri.parse(url);
        LogUtils.d("[StreamDetector]", "stream fetch url:" + url);
        return uri.getHost();
    }

    @Override
    public void onAfterAuth(BridgeAuthContext authContext) {
        //do nothing
    }
}
