/*
 * Supplies the license for a plain network bridge call as the host part of the "url" param.
 * Nothing is done after authorization.
 */
package com.taobao.windmill.bundle.wopc.detector;

import android.net.Uri;

import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.wopc.BridgeAuthContext;
import com.taobao.wopccore.core.BaseDetector;

/**
 * 流式请求检测器
 *
 */
public class NetworkDetector implements BaseDetector<BridgeAuthContext> {
    private static final String TAG = "[StreamDetector]";

    /**
     * The license stays null when the context or params are missing, and also when the url has no
     * host, for example a relative path such as "/a/b".
     */
    @Override
    public String getLicense(BridgeAuthContext context) {
        String license = null;
        if (context != null && context.params != null) {

            String url = context.params.getString("url");
            Uri uri = Uri.parse(url);
            LogUtils.d(TAG, "stream fetch url:" + url);
            // 以url的host作为license
            license = uri.getHost();
        }

        return license;
    }

    @Override
    public void onAfterAuth(BridgeAuthContext context) {

    }
}
