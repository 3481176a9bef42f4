/*
 * Runs each request on a shared thread pool. sendRequest reports the start on the caller's thread,
 * then the worker calls send and passes the outcome to the listener as status and headers, body
 * length and finish. send turns an empty URL or a null response into status -1 in the MUSResponse
 * instead of raising an exception.
 */
package com.taobao.android.alimuise;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

/**
 * The engine's own HTTP adapter: sends a page's request (its params are the headers) through the
 * network library on a worker thread and reports start, headers, size and the response.
 */
public class MUSHttpAdapter implements IMUSHttpAdapter {
    /**
     * A cached pool reuses idle threads and creates new ones as needed, so concurrent requests do
     * not queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * A URL that names a script bundle (wh_muise=true or wh_weex=true) rather than a page.
     */
    public static boolean isBundledUrl(Uri uri) {
        // Only the exact value "true" counts, so wh_weex=TRUE gives false; a null uri also gives
        // false.
        return uri != null && ("true".equals(uri.getQueryParameter("wh_muise")) || "true".equals(uri.getQueryParameter("wh_weex")));
    }

    @Override
    public void sendRequest(final MUSRequest request, final HttpRequestListener listener) {
        if (listener != null) {
            // This is called before the task is queued, so onHttpStart comes before the other
            // listener callbacks.
            listener.onHttpStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MUSResponse response = send(request);
                if (listener != null) {
                    // send sets statusCode from an int on every path it returns from, so parseInt
                    // reads values such as "-1" or "200".
                    listener.onHeadersReceived(Integer.parseInt(response.statusCode), response.headers);
                    if (response.originalData != null) {
                        // Progress is reported once, with the full body length, and only when a
                        // 2xx response kept its bytes.
                        listener.onHttpResponseProgress(response.originalData.length);
                    }
                    // Finish also arrives for the -1 error responses, on the worker thread.
                    listener.onHttpFinish(response);
                }
            }
        });
    }

    private MUSResponse send(MUSRequest request) {
        MUSResponse musResponse = new MUSResponse();
        // A null request or empty URL returns at once without touching the network, with
        // statusCode and errorCode both "-1".
        if (request == null || TextUtils.isEmpty(request.url)) {
            musResponse.statusCode = "-1";
            musResponse.errorCode = "-1";
            musResponse.errorMsg = "request url is empty";
            return musResponse;
        }
        RequestImpl anetRequest = new RequestImpl(request.url);
        // A null or empty method falls back to GET.
        anetRequest.setMethod(TextUtils.isEmpty(request.method) ? "GET" : request.method);
        for (Map.Entry<String, String> header : request.params.entrySet()) {
            anetRequest.addHeader(header.getKey(), header.getValue());
        }
        // byteBody wins; otherwise a string body is encoded as UTF-8, and with neither no body
        // entry is set.
        byte[] body = request.byteBody != null ? request.byteBody
                : request.body != null ? request.body.getBytes(Charset.forName("UTF-8")) : null;
        if (body != null) {
            anetRequest.setBodyEntry(new ByteArrayEntry(body));
        }
        // The same timeOutMs value serves as both the connect and the read timeout.
        anetRequest.setConnectTimeout(request.timeOutMs);
        anetRequest.setReadTimeout(request.timeOutMs);
        // This runs on the worker thread; a null response maps to status -1 and errorMsg "no
        // response".
        Response response = new DegradableNetwork(MUSEnvironment.getApplication()).syncSend(anetRequest, null);
        int status = response == null ? -1 : response.getStatusCode();
        musResponse.statusCode = String.valueOf(status);
        if (response != null && response.getConnHeadFields() != null) {
            musResponse.headers.putAll(response.getConnHeadFields());
        }
        // Only a 2xx response keeps its body; a 404, for example, sets errorCode "404" with the
        // response's description and leaves originalData null.
        if (status >= 200 && status < 300) {
            musResponse.originalData = response.getBytedata();
        } else {
            musResponse.errorCode = String.valueOf(status);
            musResponse.errorMsg = response == null ? "no response" : response.getDesc();
        }
        return musResponse;
    }
}
