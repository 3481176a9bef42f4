/*
 * Logs gateway calls that reach this interceptor's success or error callback. Both callbacks hand
 * the request, response and status code to a Coordinator task, which builds a JSON summary and
 * writes it to the log facade. The summary holds the network detail, request URL, method, headers
 * and body, and the response code and headers. The response body goes out in a second message, and
 * only for requests whose f-refer header is pizza and whose logging is switched on. The success
 * path also passes two response headers to the version checker on the calling thread.
 */
package me.ele.base.network;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.CallbackInterceptor;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.http.Response2;
import me.ele.log.LogFacade;

public class PizzaNetworkLogger extends CallbackInterceptor {
    /**
     * Patch hook: when AndroidInstantRuntime supports a method's key, that method hands its
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG_NETWORK = "Network";
    private static final String TAG_PIZZA = "Pizza";

    /**
     * Runs on a Coordinator task, not on the network callback thread. Any throw outside the body
     * read, such as from a null response or null response headers, lands in the outer catch, which
     * logs an error in place of the summary.
     */
    private void logTransaction(Request2 request, Response2 response, int httpCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86605")) {
            change.ipc$dispatch("86605", new Object[]{this, request, response, httpCode});
            return;
        }
        Map<String, Object> context = new HashMap<>();
        try {
            Headers2 requestHeaders = request.headers();

            // Entries are keyed by fixed names, so readers of the JSON log can find each field;
            // the map is serialized only after every entry is in.
            context.put("networkDetail", NetworkInfo.getDetail());

            context.put("requestUrl", request.url() == null ? "" : request.url().toString());
            context.put("requestMethod", request.method());
            context.put("requestHeaders", requestHeaders == null ? "" : requestHeaders.toMultimap());
            // The body read has its own catch, so an unreadable body drops only the requestBody
            // entry and the rest of the summary is still logged.
            try {
                if (request.body() != null) {
                    context.put("requestBody", RequestBody2.readString(request.body()));
                }
            } catch (Throwable t) {
                LogFacade.logError(TAG_NETWORK, TAG_PIZZA, t.getMessage(), t);
            }
            context.put("responseHttpCode", httpCode);
            context.put("responseHeaders", response.getHeaders().toMultimap());
            LogFacade.logMessage(TAG_NETWORK, TAG_PIZZA, Log.INFO, JSON.toJSONString(context));

            // The response body is logged only when the f-refer request header is exactly pizza
            // and either the global switch or the request's own log flag is on.
            if (requestHeaders != null && "pizza".equals(requestHeaders.get("f-refer"))) {
                if (NetworkLogSwitch.isEnabled() || request.isLogEnabled()) {
                    LogFacade.logMessage(TAG_NETWORK, TAG_PIZZA, Log.INFO, (request.url() != null ? request.url().toString() : "") + "\nresponseBody = " + response.getBody());
                }
            }
        } catch (Throwable e) {
            LogFacade.logError(TAG_NETWORK, TAG_PIZZA, e.getMessage(), e);
        }
    }

    @Override
    public void onSuccess(@NonNull final Request2 request, final Response2 response, final int code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86623")) {
            change.ipc$dispatch("86623", new Object[]{this, request, response, code});
            return;
        }
        // Logging runs on the Coordinator so that JSON building and body reading do not hold up
        // the callback. The captured request, response and code must still be readable when the
        // task runs.
        Coordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "86528")) {
                    runChange.ipc$dispatch("86528", new Object[]{this});
                    return;
                }
                PizzaNetworkLogger.this.logTransaction(request, response, code);
            }
        });
        // Runs on the calling thread right after scheduling, so it may finish before the log task
        // starts; onError makes no such check.
        JarvisVersionChecker.check(response.getHeader("X-Jarvis-Version"), response.getHeader("X-Jarvis-Code"));
    }

    @Override
    public void onError(@NonNull final Request2 request, final Response2 response, final int code, @NonNull final Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86593")) {
            change.ipc$dispatch("86593", new Object[]{this, request, response, code, error});
            return;
        }
        Coordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "86546")) {
                    runChange.ipc$dispatch("86546", new Object[]{this});
                    return;
                }
                PizzaNetworkLogger.this.logTransaction(request, response, code);
            }
        });
    }
}
