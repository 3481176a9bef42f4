/*
 * Stand-in for the maker's network client SDK's HttpSession: a short-lived session to one host. The servers
 * can't be had, so a request is answered from the response folder, as every request of the client is
 * (see anetwork.channel.http.NetworkSdkSetting).
 */
package anet.channel.session;

import android.content.Context;

import java.util.List;
import java.util.Map;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.entity.ConnInfo;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.interceptor.Callback;

public class HttpSession {

    private final Context context;
    private final ConnInfo connInfo;

    public HttpSession(Context context, ConnInfo connInfo) {
        this.context = context;
        this.connInfo = connInfo;
    }

    public ConnInfo getConnInfo() {
        return connInfo;
    }

    /** Sends the request; the status, the body and the end come back through the callback. */
    public void request(final Request request, final RequestCb callback) {
        DegradableNetwork.answer(request, new Callback() {
            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) {
                callback.onResponseCode(code, headers);
            }

            @Override
            public void onDataReceiveSize(int index, int total, ByteArray data) {
                callback.onDataReceive(data, true);
            }

            @Override
            public void onFinish(DefaultFinishEvent event) {
                callback.onFinish(event.getHttpCode(), event.getDesc(), new RequestStatistic(request.getHost(), request.getBizId()));
            }
        });
    }
}
