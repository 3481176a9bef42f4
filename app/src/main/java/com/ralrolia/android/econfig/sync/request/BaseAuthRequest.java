/*
 * Base class for signed config requests. A subclass supplies the query parameters, an optional
 * body and a parser. syncRequest requires a utdid and builds the URL from the host plus reqType,
 * using https only in the ONLINE environment. formatNetConnection then adds signing and identity
 * headers and connects. The response is read on 200 or 429 and ends in either the onFail hook plus
 * the listener's onFail, or the listener's onSuccess. code and message are inherited fields
 * written during each call, so concurrent calls on one instance share them.
 */
package com.ralrolia.android.econfig.sync.request;

import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.Constant;
import com.ralrolia.android.econfig.GlobalConfig;
import com.ralrolia.android.econfig.impl.Md5Sign;
import com.ralrolia.android.econfig.impl.TBNetConnection;
import com.ralrolia.android.econfig.inner.INetConnection;
import com.ralrolia.android.econfig.inner.ISign;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.version.BuildInfo;

import java.util.Map;

public abstract class BaseAuthRequest<T> extends BaseRequest<T> {

    private static final String TAG = "AuthRequest";

    private static final String REQUEST_API_KEY = "ec-api-key";
    private static final String REQUEST_TIMESTAMP = "ec-timestamp";
    private static final String REQUEST_SIGN_VERSION = "ec-sign-version";
    private static final String REQUEST_SDK_VERSION = "ec-sdk-version";
    private static final String REQUEST_APP_VERSION = "x-app-ver";
    private static final String REQUEST_UTDID = "x-utdid";
    private static final String REQUEST_DEVICEID = "x-ele-did";
    private static final String REQUEST_SIGN_INFO = "ec-sign";
    private static final String REQUEST_USER_INFO = "x-ele-uid";
    private static final String REQUEST_HAVANAID = "x-uid";
    private static final String REQUEST_CONTENT_TYPE = "Content-Type";
    private static final String REQUEST_HOST = "x-host";

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String ACCESS_SECRET = "YOUR_ACCESS_SECRET";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CURVER_SIGN = "1.0";

    /**
     * Captured when the object is created, so a later change to GlobalConfig.dcHost does not
     * affect existing requests.
     */
    private String mHost = GlobalConfig.dcHost;
    private String mReqType;
    private ISign mSign;

    public BaseAuthRequest(String reqType) {
        this(reqType, null);
    }

    public BaseAuthRequest(String reqType, IRequestListener<T> requestListener) {
        this.mReqType = reqType;
        mSign = new Md5Sign();
        this.requestListener = requestListener;
    }

    protected abstract Map<String, String> getReqParams();

    /**
     * Unless a subclass returns null or empty here, formatNetConnection sends every request as
     * POST, even though method() defaults to GET.
     */
    protected String getReqPostBody() {
        return JSON.toJSONString(new JSONObject());
    }

    protected abstract T parseResContent(String res);

    protected String getContentType() {
        return CONTENT_TYPE_JSON;
    }

    protected String method() {
        return "GET";
    }

    @Override
    public T syncRequest() {
        if (EConfigLog.isPrintLog(1)) {
            EConfigLog.d(TAG, "syncRequest start", "reqType", mReqType);
        }
        T res = null;
        // Fails with 8004 before any network work; neither the onFail hook nor the listener is
        // called on this path.
        if (TextUtils.isEmpty(GlobalConfig.utdid)) {
            code = 8004;
            message = "utdid is null";
            EConfigLog.e(TAG, "syncRequest fail", "code", code, "message", message);
            return null;
        }
        INetConnection connection = new TBNetConnection();
        String result = null;
        try {
            String reqUrl = formateReqUrl(mHost, mReqType);
            if (EConfigLog.isPrintLog(1)) {
                EConfigLog.d(TAG, "syncRequest start", "reqUrl", reqUrl);
            }
            formatNetConnection(connection, reqUrl);
            code = connection.getResponseCode();
            // Only 200 and 429 read a body. Other codes leave result null, and it still goes to
            // parseResContent.
            if (code == 200 || code == 429) {
                result = connection.getResponse();
            }
        } catch (Throwable e) {
            if (EConfigLog.isPrintLog(3)) {
                EConfigLog.w(TAG, "syncRequest fail", e, "host", mHost);
            }
            message = e.getMessage();
        } finally {
            connection.disconnect();
        }

        // rate limited: the body carries the real code and message
        if (code == 429) {
            if (StringUtils.isNotBlank(result)) {
                JSONObject json = JSON.parseObject(result);
                // getIntValue returns 0 when the body has no code field, so the failure can be
                // reported with code 0.
                code = json.getIntValue("code");
                message = json.getString("message");
            }
            EConfigLog.e(TAG, "syncRequest fail", "code", code, "msg", message);
            onFail(this, code, message);
            if (requestListener != null) {
                requestListener.onFail(this, code, message);
            }
            return null;
        }

        // parseResContent is called even for non-200 codes with a null result, so subclasses must
        // accept null. A parse error turns even a 200 into failure code 8001.
        try {
            res = parseResContent(result);
        } catch (Throwable e) {
            code = 8001;
            message = e.getMessage();
            EConfigLog.e(TAG, "syncRequest fail", e);
        }
        // For example, 200 with a successful parse calls onSuccess, while 404 calls both onFail
        // paths with 404 and whatever message was set.
        if (code != 200) {
            onFail(this, code, message);
            if (requestListener != null) {
                requestListener.onFail(this, code, message);
            }
        } else {
            if (requestListener != null) {
                requestListener.onSuccess(this);
            }
        }

        return res;
    }

    private String formateReqUrl(String host, String reqType) {
        if (!TextUtils.isEmpty(host)) {
            String scheme;
            if (GlobalConfig.env == Constant.ENV.ONLINE) {
                scheme = "https";
            } else {
                scheme = "http";
            }
            StringBuilder sb = new StringBuilder(scheme);
            sb.append("://").append(host);
            if (!TextUtils.isEmpty(reqType)) {
                sb.append(reqType);
            }
            return sb.toString();
        }
        return null;
    }

    private void formatNetConnection(INetConnection netConnection, String urlStr) throws Throwable {

        String body = getReqPostBody();
        String timestamp = String.valueOf(System.currentTimeMillis());

        // The signature covers the API key, the secret, this timestamp and the auth code. The same
        // timestamp is sent in ec-timestamp so the server can check it.
        String signInfo = mSign.sign(GlobalConfig.context, API_KEY, ACCESS_SECRET, timestamp, GlobalConfig.authCode);
        // If any required value is empty, the method returns without opening or connecting.
        if (TextUtils.isEmpty(GlobalConfig.appKey) || TextUtils.isEmpty(GlobalConfig.utdid)
                || TextUtils.isEmpty(GlobalConfig.appVersion) || TextUtils.isEmpty(signInfo)) {
            EConfigLog.e(TAG, "getRequestImpl error", "signInfo", signInfo, "appKey", GlobalConfig.appKey, "appVersion", GlobalConfig.appVersion, "utdid", GlobalConfig.utdid);
            return;
        }

        netConnection.setParams(getReqParams());
        netConnection.openConnection(urlStr);

        netConnection.addHeader(REQUEST_TIMESTAMP, timestamp);
        netConnection.addHeader(REQUEST_SIGN_VERSION, CURVER_SIGN);
        netConnection.addHeader(REQUEST_SDK_VERSION, BuildInfo.getInstance().getSDKVersion());
        netConnection.addHeader(REQUEST_API_KEY, API_KEY);
        netConnection.addHeader(REQUEST_APP_VERSION, GlobalConfig.appVersion);
        netConnection.addHeader(REQUEST_UTDID, GlobalConfig.utdid);
        netConnection.addHeader(REQUEST_DEVICEID, GlobalConfig.eledid);
        netConnection.addHeader(REQUEST_SIGN_INFO, signInfo);
        netConnection.addHeader(REQUEST_CONTENT_TYPE, getContentType());

        // Always true here, because syncRequest, the only caller, passes a TBNetConnection.
        if (netConnection instanceof TBNetConnection) {
            netConnection.addHeader("f-refer", "econfig");
        }
        if (GlobalConfig.configAdapter != null) {
            String channel = GlobalConfig.configAdapter.ttid();
            if (StringUtils.isNotBlank(channel)) {
                netConnection.addHeader("x-ttid", channel);
            }

            String userInfo = GlobalConfig.configAdapter.userId();
            if (StringUtils.isNotBlank(userInfo)) {
                netConnection.addHeader(REQUEST_USER_INFO, userInfo);
            }

            String havanId = GlobalConfig.configAdapter.havanaId();
            if (StringUtils.isNotBlank(havanId)) {
                netConnection.addHeader(REQUEST_HAVANAID, havanId);
            }

        }

        netConnection.addHeader(REQUEST_HOST, mHost);

        // Sent as POST if there is a body or method() says POST; a null body on a POST becomes
        // "{}". getBytes uses the platform default charset.
        if (!TextUtils.isEmpty(body) || "POST".equals(method())) {
            netConnection.setMethod("POST");
            netConnection.setContentType(getContentType());
            netConnection.setBody((body == null ? JSON.toJSONString(new JSONObject()) : body).getBytes());
        } else {
            netConnection.setMethod("GET");
        }

        // Called only after the URL, headers, method and body are all set.
        netConnection.connect();
    }
}
