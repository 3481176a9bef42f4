/*
 * Gives Weex a WebSocket adapter factory that returns a WXWebSocketAdapter only when the
 * IWebSocket class can be referenced, and null otherwise. The check runs again on every
 * createWebSocketAdapter call.
 */
package com.alibaba.aliweex.adapter.adapter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.aws.api.IWebSocket;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class WXWebSocketProvider implements IWebSocketAdapterFactory {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(758442342);
        ReportUtil.addClassCallTime(-151263310);
    }

    private boolean isAwsAvailable() {

        IpChange ipChange = $ipChange;
        // When $ipChange is set, ipc$dispatch receives this method's signature string and its
        // result replaces the body below.
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isAwsAvailable.()Z", new Object[]{this});
        }
        boolean ret = true;
        try {
            // Referencing the class fails if the AWS library is not on the classpath
            Class<IWebSocket> interfaceClass = IWebSocket.class;
        } catch (Throwable e) {
            // Catching Throwable, not Exception, also covers errors raised when the class cannot
            // be loaded.
            ret = false;
        }
        return ret;
    }

    @Override
    public IWebSocketAdapter createWebSocketAdapter() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IWebSocketAdapter) ipChange.ipc$dispatch("createWebSocketAdapter.()Lcom/taobao/weex/appfram/websocket/IWebSocketAdapter;", new Object[]{this});
        }
        // Returns null rather than an adapter when the check fails.
        return isAwsAvailable() ? new WXWebSocketAdapter() : null;
    }
}
