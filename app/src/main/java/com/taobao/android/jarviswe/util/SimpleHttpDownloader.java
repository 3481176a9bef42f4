/*
 * Fetches a URL synchronously through the degradable network client and wraps the body bytes, a
 * message and the response charset in a Result. It returns null for a missing context, an empty
 * URL or any exception. A non-200 status gives a Result with null data and the status in its
 * message.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import java.util.List;
import java.util.Map;

import me.ele.base.log.Logger;

public class SimpleHttpDownloader {

    private static final String LOG_TAG = "SimpleHttpDownloader";

    private final Context mContext;

    public SimpleHttpDownloader(Context context) {
        mContext = context;
    }

    public Result downloadFile(String requestUrl) {
        if (mContext == null || TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        try {
            //这里发起请求
            DegradableNetwork degradableNetwork = new DegradableNetwork(mContext);
            RequestImpl request = new RequestImpl(requestUrl);
            // Synchronous send, so downloadFile returns only after the response is back on the
            // calling thread.
            Response response = degradableNetwork.syncSend(request, null);
            int status = response.getStatusCode();
            // Only 200 counts as success; any other code, redirects included, gives no body.
            if (status == 200) {
                String charset = "UTF-8";
                Map<String, List<String>> headers = response.getConnHeadFields();
                if (headers != null) {
                    List<String> valueList = headers.get("Content-Type");
                    if (valueList != null && valueList.size() > 0) {
                        String contentType = valueList.get(0);
                        if (contentType.contains("charset=")) {
                            // Everything after charset= is taken and trimmed, so text/html;
                            // charset=GBK gives GBK; without that marker the UTF-8 default stays.
                            charset = contentType.substring(contentType.indexOf("charset=") + "charset=".length()).trim();
                        }
                    }
                }
                return new Result(response.getBytedata(), "", charset);
            } else {
                return new Result(null, "network error code " + status);
            }
        } catch (Exception ex) {
            // Exceptions are only logged, and the method falls through to return null.
            Logger.e(LOG_TAG, "fail to request with the url" + requestUrl);
        }
        return null;
    }

    /**
     * charset stays UTF-8 unless the three-argument constructor sets it, and msg is empty on
     * success.
     */
    public static class Result {
        public byte[] data;
        public String msg;
        public String charset = "UTF-8";

        public Result() {

        }

        public Result(byte[] bytes, String s) {
            data = bytes;
            msg = s;
        }

        public Result(byte[] bytes, String s, String charset) {
            data = bytes;
            msg = s;
            this.charset = charset;
        }
    }
}
