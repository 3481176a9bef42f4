/*
 * Sends one HTTP request through the anetwork library with syncSend and returns the response body
 * decoded as UTF-8. The method, headers and string parameters come from the caller. A null or
 * empty method, header map or parameter map is skipped, and the request keeps the library default
 * for it.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;
import anetwork.channel.http.HttpNetwork;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.j.a_2;

public class JarvisHttpUtil {

    static {
        ReportUtil.addClassCallTime(1273353139);
    }

    private static final String TAG = "JarvisHttpUtil";
    /**
     * A retry count of zero is passed to setRetryTime.
     */
    private static final int RETRY_TIME = 0;
    /**
     * These timeouts are passed to setConnectTimeout and setReadTimeout.
     */
    private static final int CONN_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 20000;


    public static String doRequest(String url, String method, Map<String, String> headers, Map<String, String> params) {
        a_2.d(TAG, "upload binding info url：" + url);

        // A new network object and request are built on every call, so calls share no connection
        // state.
        Network mNetwork = new HttpNetwork(JarvisEngine.getInstance().getContext());
        Request mRequest = new RequestImpl(url);
        mRequest.setBizId("89");
        mRequest.setConnectTimeout(CONN_TIMEOUT);
        mRequest.setReadTimeout(READ_TIMEOUT);
        mRequest.setRetryTime(RETRY_TIME);
        if (!TextUtils.isEmpty(method)) {
            mRequest.setMethod(method);
        }
        // headers
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                mRequest.setHeader(new BasicHeader(header.getKey(), header.getValue()));
            }
        }
        // Each map entry becomes one StringParam, so {a=1, b=2} gives two params. The list is set
        // only when the map has at least one entry.
        if (params != null && params.size() > 0) {
            List<Param> bodyParams = new ArrayList<Param>();
            for (Map.Entry<String, String> param : params.entrySet()) {
                bodyParams.add(new StringParam(param.getKey(), param.getValue()));
            }
            mRequest.setParams(bodyParams);
        }

        Response response = mNetwork.syncSend(mRequest, null);
        int statusCode = response.getStatusCode();
        a_2.d(TAG, "status code：" + statusCode);
        String resultStr = "";
        // Only a positive status code counts as success. A zero or negative code returns the empty
        // string, and so does a failed UTF-8 decode.
        if (statusCode > 0) {
            a_2.d(TAG, "success：" + url);
            byte[] results = response.getBytedata();
            try {
                resultStr = new String(results, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                a_2.e(TAG, "parse result error!");
            }
            a_2.d(TAG, "result string: " + resultStr);
        } else {
            a_2.e(TAG, "failure：" + url);
        }
        return resultStr;
    }

}
