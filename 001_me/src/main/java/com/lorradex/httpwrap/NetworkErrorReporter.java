/*
 * Reports connection and call failures as exception logs, allowing at most one report per sixty
 * seconds across both callbacks. Each callback reads the request URL and skips the batch stats
 * endpoint. It then records the truncated URL and its full length in a JSON object and passes
 * that, with the exception, to reportException, which sends it through the "ad_log" LogEntry from
 * ConfigHub. lastReportTime is the only shared state and is updated only when a report is about to
 * be sent.
 */
package com.lorradex.httpwrap;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.http8.Call2;
import com.lorradex.http8.Protocol2;
import com.lorradex.json2.Callback2;
import com.lorradex.remote.LogEntry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0,1,173,57})
public class NetworkErrorReporter implements CookieJar2 {
    private static transient IpChange $ipChange;

    // Starts at zero, so the first failure always passes the time check; it is volatile so
    // callbacks on different threads see the latest value.
    public volatile long lastReportTime;

    // Public entry point to the private truncate, which reportException also uses for the stack
    // trace.
    public static String truncateUrl(String url, int maxLength) {
        return truncate(url, maxLength);
    }

    @Override
    public void onConnectFailed(Call2 call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol2 protocol2, IOException ioException) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196747")) {
            change.ipc$dispatch("196747", new Object[]{this, call, inetSocketAddress, proxy, protocol2, ioException});
            return;
        }
        long now = System.currentTimeMillis();
        // Reports are throttled to one per minute: after a report at t=0, a failure at t=30000 or
        // at exactly t=60000 is dropped, while one at t=60001 is sent.
        if (now - lastReportTime <= 60000) {
            return;
        }
        // The try covers the URL lookup and the report; any exception, such as the
        // NullPointerException from requestUrl when the call or its request is null, is caught and
        // dropped.
        try {
            String url = requestUrl(call);
            // The URL check comes before the timestamp update, so a skipped batch stats URL does
            // not restart the one-minute window.
            if (isBatchStatsUrl(url)) {
                return;
            }
            JSONObject object = new JSONObject();
            int len = url  != null ? url.length() : 0;
            object.put("url", truncate(url, 4096));
            object.put("url_len", len);
            lastReportTime = now;
            reportException("okhttp_connectFailed", object, ioException);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCallFailed(Call2 call, IOException ioException) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196779")) {
            change.ipc$dispatch("196779", new Object[]{this, call, ioException});
            return;
        }
        long now = System.currentTimeMillis();
        // Shares lastReportTime with onConnectFailed, so a connect-failure report also silences
        // call-failure reports for the next minute, and the reverse.
        if (now - lastReportTime <= 60000) {
            return;
        }
        try {
            String url = requestUrl(call);
            if (isBatchStatsUrl(url)) {
                return;
            }
            JSONObject object = new JSONObject();
            int len = url != null ? url.length() : 0;
            object.put("url", truncate(url, 4096));
            object.put("url_len", len);
            lastReportTime = now;
            reportException("okhttp_callFailed", object, ioException);
        } catch (Exception e) {

        }
    }

    private void reportException(final String scene, final JSONObject details, final Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196780")) {
            change.ipc$dispatch("196780", new Object[]{this, scene, details, throwable});
            return;
        }
        ((LogEntry)ConfigHub.get("ad_log", ConfigHub.getConfig(null))).report("exception", (byte) 1, new Callback2() {
            private static transient IpChange $ipChange;

            @Override
            public JSONObject build(JSONObject log) throws JSONException {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "196790")) {
                    return (JSONObject) change1.ipc$dispatch("196790", new Object[]{this, log});
                }
                JSONObject jo = new JSONObject();
                jo.put("scene", scene);
                // putOpt skips null values, so a null details object simply leaves out the
                // "object" key.
                jo.putOpt("object", details);
                if (throwable != null) {
                    jo.putOpt("exception", truncateUrl(Log.getStackTraceString(throwable), 4096));
                }
                return jo;
            }
        });
    }

    private static boolean isBatchStatsUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196781")) {
            return (Boolean) change.ipc$dispatch("196781", new Object[]{url});
        }
        if (url == null) {
            return false;
        }
        return url.contains("/api/ad/union/sdk/stats/batch/");
    }

    private static String truncate(String url, int maxLength) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196745")) {
            return (String) change.ipc$dispatch("196745", new Object[]{url, maxLength});
        }
        if (url != null && url.length() > maxLength) {
            // An over-long string keeps its first maxLength characters plus its original length;
            // for example, a 5000-character URL with maxLength 4096 becomes its first 4096
            // characters followed by "...(5000)". Null is returned unchanged.
            return url.substring(0, maxLength) + "...(" + url.length() + ")";
        }
        return url;
    }

    private String requestUrl(Call2 call) throws NullPointerException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196782")) {
            return (String) change.ipc$dispatch("196782", new Object[]{this, call});
        }
        return call.request().url().toString();
    }
}
