package me.ele.o2oads;

import android.content.Context;
import android.net.Uri;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.O2OAdvertising;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.AppState;
import me.ele.base.stat.CountEvent;
import me.ele.base.stat.StatReporter;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o2oads.support.DebugLog;
import me.ele.o2oads.support.UrlUtils2;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;

public class ClickInterceptor implements Interceptor2 {
    /**
     * Read at the top of every method: when AndroidInstantRuntime reports support for that
     * method's key, the call and its arguments are forwarded here and the rest of the body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(786366781);
        ReportUtil.addClassCallTime(-1078394969);
    }

    @Override
    public RouteRequest intercept(RouteRequest request) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53134")) {
            return (RouteRequest) ipChange.ipc$dispatch("53134", new Object[]{this, request});
        }

        try {
            // A null pair means the request is not an ad click, so routing continues with no
            // tracking.
            Pair<String, String> o2oParams = parseClickParams(request);
            if (o2oParams == null) {
                return request;
            }

            // Only the o2o parameter value is sent to the advertising SDK, not the whole scheme;
            // etype goes alongside it unchanged.
            String routeUrl = UrlUtils2.addAbTestParam(o2oParams.first);
            String clickId = O2OAdvertising.instance().handleAdClickForClickid(routeUrl, o2oParams.second);

            // An empty or null click id leaves the next page's properties untouched, but the click
            // is still logged below.
            if (StringUtils2.isNotEmpty(clickId)) {
                // Putting o2oclickid into the next page properties lets the page opened by this
                // route carry the click id in its own tracking.
                Map<String, String> adsPageProperties = new ArrayMap<>(2);
                adsPageProperties.put("o2oclickid", clickId);
                UTTrackerUtil.updateNextPageProperties(adsPageProperties);
            }

            // The log is written even when clickId is empty, so click_log events with no id are
            // expected.
            logClick(clickId, request.toString());
        } catch (Exception e) {
            // Failures reuse the click_log event name but carry the request and throwable instead
            // of a click id.
            StatReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "click_log").putExtra("scheme", request).setThrowable(e).build());
        }

        // In every path the body returns the same request object it received; this interceptor
        // never redirects or blocks a route.
        return request;
    }

    private void logClick(String clickId, String scheme) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53247")) {
            ipChange.ipc$dispatch("53247", new Object[]{this, clickId, scheme});
            return;
        }

        StatReporter.getInstance().report(CountEvent.newBuilder("o2oAds", "click_log").putExtra("clickId", (Object) clickId).putExtra("scheme", (Object) scheme).build());
    }

    /**
     * Return the o2o and etype parameters if it is an O2O click.
     */
    private Pair<String, String> parseClickParams(RouteRequest request) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53115")) {
            return (Pair) ipChange.ipc$dispatch("53115", new Object[]{this, request});
        }

        // The request's string form is treated as the full scheme URL for both the log and the
        // query parsing.
        String url = request.toString();
        if (AppState.isDebugMode) {
            DebugLog.infoWithTag("o2o_sdk_ads_click", "scheme:\t" + url);
        }
        Pair<String, String> params = parseUriParams(url);
        if (params == null && isWebScheme(url)) {
            String click = request.getString("url");
            // A missing or unparsable inner URL does not throw here, because parseUriParams
            // swallows parse errors and returns null.
            params = parseUriParams(click);
        }
        return params;
    }

    private Pair<String, String> parseUriParams(String uri) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53123")) {
            return (Pair) ipChange.ipc$dispatch("53123", new Object[]{this, uri});
        }

        try {
            Uri parsedUrl = Uri.parse(uri);
            String o2oParam = parsedUrl.getQueryParameter("o2o");
            String etype = parsedUrl.getQueryParameter("etype");
            // Both values must be non-empty, so a URL with ?o2o=abc but no etype is not treated as
            // a click. Opaque URIs such as mailto:x make getQueryParameter throw, which the catch
            // turns into null.
            if (StringUtils2.isNotEmpty(o2oParam) && StringUtils2.isNotEmpty(etype)) {
                return new Pair<>(o2oParam, etype);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private boolean isWebScheme(String url) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53225")) {
            return ((Boolean) ipChange.ipc$dispatch("53225", new Object[]{this, url})).booleanValue();
        }

        return url.startsWith("eleme://web") || url.startsWith("eleme://windvane");
    }

    @Override
    public void onException(RouteRequest request, Throwable throwable) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53229")) {
            ipChange.ipc$dispatch("53229", new Object[]{this, request, throwable});
        }
    }

    @Override
    public void onFinish(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53238")) {
            ipChange.ipc$dispatch("53238", new Object[]{this, context});
        }
    }

    @Override
    public boolean onStart(Context context, RouteRequest request) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53241")) {
            return ((Boolean) ipChange.ipc$dispatch("53241", new Object[]{this, context, request})).booleanValue();
        }

        // Returns false without looking at the context or request.
        return false;
    }
}
