/*
 * Downloads a config file by GET from its CDN address and checks the trimmed text against the
 * expected md5 when one is given. It then parses the text through the subclass's parseResContent.
 * Every failure goes through fail, which records the code and message, calls onFail and then tells
 * the listener.
 */
package com.ralrolia.android.econfig.sync.request;

import android.text.TextUtils;

import com.ralrolia.android.econfig.impl.TBNetConnection;
import com.ralrolia.android.econfig.inner.INetConnection;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.util.MD5Util;

import java.net.HttpURLConnection;

/**
 * Fetches a config file from its CDN address and checks it against the expected md5 before it is
 * parsed. Codes: 8005 for no content, 8002 for a content that does not match, 8001 for one that
 * does not parse.
 */
public abstract class BaseCdnRequest<T> extends BaseRequest<T> {

    private static final String TAG = "CdnRequest";

    private final String url;
    private final String md5;

    public BaseCdnRequest(String url, String md5, IRequestListener<T> listener) {
        this.url = url;
        this.md5 = md5;
        this.requestListener = listener;
    }

    @Override
    public T syncRequest() {
        // A new connection is made for each run; disconnect in finally closes it even when opening
        // or reading throws.
        INetConnection connection = new TBNetConnection();
        String content = null;
        try {
            connection.openConnection(url);
            connection.setMethod("GET");
            connection.connect();
            // Only the body of a 200 answer is read. Any other code leaves content null and ends
            // in 8005, which overwrites this code.
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                content = connection.getResponse();
            }
        } catch (Throwable e) {
            message = e.getMessage();
        } finally {
            connection.disconnect();
        }
        if (TextUtils.isEmpty(content)) {
            return fail(8005, "content is empty");
        }
        // An empty expected md5 skips the check. The hash is taken of the trimmed text, while the
        // parser gets the text untrimmed.
        if (!TextUtils.isEmpty(md5) && !md5.equals(MD5Util.md5(content.trim()))) {
            return fail(8002, "content is broken");
        }
        T data;
        try {
            data = parseResContent(content);
        } catch (Throwable e) {
            return fail(8001, e.getMessage());
        }
        if (requestListener != null) {
            // The listener hears of success only after parsing has finished without throwing.
            requestListener.onSuccess(this);
        }
        return data;
    }

    private T fail(int failCode, String failMessage) {
        code = failCode;
        message = failMessage;
        EConfigLog.e(TAG, "syncRequest fail", "url", url, "code", code, "msg", message);
        onFail(this, code, message);
        if (requestListener != null) {
            requestListener.onFail(this, code, message);
        }
        return null;
    }
}
