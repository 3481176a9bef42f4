/*
 * Wraps another EIMHttpService so that each request and each outcome is logged through LogMsg
 * before the caller's callback sees it. Requests with null options or a null URL are logged and
 * dropped without invoking the callback. The wrapped service gets an inner callback that logs and
 * then forwards to the caller's callback, if one was given.
 */
package me.ele.im.uikit;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import me.ele.im.base.log.LogMsg;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMNetworkOptions;

/**
 * 代理 EIMHttpService 发起 HTTP 请求，并记录请求日志
 */
public class EIMHttpServiceProxy implements EIMHttpService {

    private EIMHttpService mService;

    public EIMHttpServiceProxy(EIMHttpService mService) {
        this.mService = mService;
    }

    @Override
    public void sendRequest(final EIMNetworkOptions options, final ResponseCallback callback) {
        if (options == null || options.getUrl() == null) {
            LogMsg.buildMsg("EIMHttpServiceProxy  options || options.getUrl is null!!!" + options).submit();
            return;
        }
        LogMsg.buildMsg("sendRequest EIMNetworkOptions: " + options).i().tag("EIMHttpService\u00ac").submit();
        // Gives a DefaultResponseCallback the options before the request goes out, so they are
        // already set when a reply arrives.
        if (callback != null && callback instanceof ResponseCallback.DefaultResponseCallback) {
            ((ResponseCallback.DefaultResponseCallback) callback).setOptions(options);
        }
        final long startTime = System.currentTimeMillis();
        try {
            // When the wrapped service is EIMHttpServiceDefaultImpl, these methods run on OkHttp
            // worker threads.
            mService.sendRequest(options, new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, InputStream body, Map<String, List<String>> headers) {
                    LogMsg.buildMsg("onResponse statusCode: " + statusCode, body, headers).i().tag("EIMHttpService\u00ac").submit();
                    if (callback != null) {
                        callback.onResponse(statusCode, body, headers);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    LogMsg.buildMsg("onFail code: " + code + ", msg: " + msg).i().tag("EIMHttpService\u00ac").submit();
                    // A null caller callback still gets the failure logged; only the forwarding is
                    // skipped.
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }
            });
        } catch (Throwable e) {

        }
    }
}
