package com.taobao.themis.kernel.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.themis.kernel.monitor.TMSMonitorConstants;

/**
 * Tells uni-app pages apart: their URL names the uni-app ("uniappId").
 */
public class TMSUniAppUtils {

    public static boolean isUniApp(Uri uri) {
        return uri != null && !uri.isOpaque() && !TextUtils.isEmpty(uri.getQueryParameter(TMSMonitorConstants.UNIAPP_ID));
    }

    /** What a uni-app URL names: the uni-app and the page it opens; null when the URL is no uni-app's. */
    public static UniAppBaseInfo parseUniAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!isUniApp(uri)) {
            return null;
        }
        return new UniAppBaseInfo(url, uri.getQueryParameter(TMSMonitorConstants.UNIAPP_ID),
                uri.getQueryParameter("pageId"));
    }

    /** The uni-app a URL opens: the URL itself, the uni-app's id and the id of the page. */
    public static class UniAppBaseInfo {

        private final String originUrl;
        private final String uniAppId;
        private final String pageId;

        public UniAppBaseInfo(String originUrl, String uniAppId, String pageId) {
            this.originUrl = originUrl;
            this.uniAppId = uniAppId;
            this.pageId = pageId;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public String getUniAppId() {
            return uniAppId;
        }

        public String getPageId() {
            return pageId;
        }
    }
}
