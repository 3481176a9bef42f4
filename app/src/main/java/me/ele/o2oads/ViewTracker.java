/*
 * Connects ad tracking to Android views. Action tracking starts in bindActionOnAttach: each attach
 * of the view calls trackAction, which registers with ViewTracker2 and, when exposure fires, tags
 * the view and commits an AdEventBuilder event. Exposure tracking uses trackExpo or
 * trackExpoWithSource for tracking that waits for visibility, and trackSwitchExpo for immediate
 * reporting. Both resolve a PagingView to its current page and read showMonitor from the "ext"
 * JSON. View tags keyed by o2o_ads_action_tag and o2o_ads_expo_tag keep one view from reporting
 * twice. trackClick sends click monitor URLs, and trackDeepLink reports o2i_ query parameters
 * through an mtop request. The static actionPending flag is shared by all calls and is written but
 * never read in this class.
 */
package me.ele.o2oads;

import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.foundation.Device;
import me.ele.o2oads.support.DebugLog;
import me.ele.o2oads.track.AdEventBuilder;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class ViewTracker {
    private static transient IpChange $ipChange;

    /**
     * Set true when an action exposure fires. It is cleared by resetActionPending, and by
     * bindActionOnAttach when params lack an "mtop" key.
     */
    private static boolean actionPending;

    static {
        ReportUtil.addClassCallTime(-1176942236);
    }

    public static void resetActionPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53020")) {
            ipChange.ipc$dispatch("53020", new Object[0]);
            return;
        }

        actionPending = false;
    }

    /**
     * Bind the action event to the view once it is attached to a window.
     */
    @SuppressWarnings("ConstantConditions")
    public static void bindActionOnAttach(NodeEvent event, final String param, final Object params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53034")) {
            ipChange.ipc$dispatch("53034", new Object[]{event, param, params});
            return;
        }

        // With no view nothing is bound, and the flag reset below is skipped as well.
        final View view = event.view;
        if (event.view == null) {
            return;
        }

        // The flag is cleared unless params is a Map containing "mtop". For example, a Map with an
        // "mtop" entry keeps whatever value an earlier exposure set.
        if (!(params instanceof Map) || !((Map) params).containsKey("mtop")) {
            actionPending = false;
        }

        // Each call adds another listener, and none is ever removed. Every later attach of the
        // same view reaches trackAction again, where the action tag stops repeat reports once an
        // exposure has fired.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1465088783);
                ReportUtil.addClassCallTime(-1859085092);
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53118")) {
                    ipChange.ipc$dispatch("53118", new Object[]{this, v});
                    return;
                }

                trackAction(v, params);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53127")) {
                    ipChange.ipc$dispatch("53127", new Object[]{this, v});
                }
            }
        });
    }

    protected static void trackAction(final View view, final Object params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53000")) {
            ipChange.ipc$dispatch("53000", new Object[]{view, params});
            return;
        }

        // A view already tagged by an earlier action exposure is skipped, so each view commits its
        // action event at most once.
        Object viewTag = view.getTag(R.id.o2o_ads_action_tag);
        if (viewTag != null) {
            return;
        }

        // Uses the same 0.05F and 16 arguments as trackExpoWithSource, but without an expo string
        // or source.
        ViewTracker2.trackExposure(view, 0.05F, 16, new ViewTracker2.ExposureCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1465088782);
                ReportUtil.addClassCallTime(-1662116528);
            }

            @Override
            public boolean onExpo(String pid, String etype) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53089")) {
                    return ((Boolean) ipChange.ipc$dispatch("53089", new Object[]{this, pid, etype})).booleanValue();
                }

                if (AppState.isDebugMode) {
                    Rect rect = new Rect();
                    Log.e("ViewTracker", String.format("%s, check action vr: %s, %s" +
                            ", param: %s", view.getGlobalVisibleRect(rect), rect,
                            view.isAttachedToWindow(), params));
                }
                ViewTracker.actionPending = true;
                // The tag is set before the event is built, so the view is marked as reported even
                // when params do not convert to a JSON object and nothing is committed.
                view.setTag(R.id.o2o_ads_action_tag, "BrandStraight_102301005");

                Object p = JSONObject.toJSON(params);
                // A null params value, or one that converts to something other than a JSONObject
                // such as an array, commits no event, but the callback still returns true.
                if (p instanceof JSONObject) {
                    JSONObject data = (JSONObject) p;

                    String actionType = data.getString("actionType");
                    if (TextUtils.isEmpty(actionType)) {
                        actionType = "BrandStraight_102301005";
                    }

                    AdEventBuilder builder = AdEventBuilder.create();

                    // query
                    JSONObject query = data.getJSONObject("query");
                    // The pid and pt defaults are replaced only when the query has those keys. A
                    // key that is present with a null value replaces the default with null.
                    String outPid = AdConfig.slotIds100007[0];
                    String outPt = "102301005";
                    if (query != null) {
                        if (query.containsKey("pid")) {
                            outPid = query.getString("pid");
                        }
                        if (query.containsKey("pt")) {
                            outPt = query.getString("pt");
                        }
                    }

                    builder.putParams(false, query);

                    builder.putParams(true, data.getJSONObject("p"));

                    // The event string starts with the pid and then the pt segment, and it is
                    // committed under the chosen actionType.
                    builder
                            .appendRaw(outPid)
                            .appendSegment(outPt)
                            .commit2(actionType);
                }
                return true;
            }

            @Override
            public boolean isExpoVisible(Rect visibleRect) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53106")) {
                    return ((Boolean) ipChange.ipc$dispatch("53106", new Object[]{this, visibleRect})).booleanValue();
                }

                // Every visible rect passed in is accepted.
                return true;
            }
        });
    }

    /**
     * Bind view exposure event.
     * Empty <param>params</param> is accepted, just pass in a {@link HashMap}
     */
    public static void trackExpo(View view, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53058")) {
            ipChange.ipc$dispatch("53058", new Object[]{view, params});
            return;
        }

        // Same as trackExpoWithSource with a null source.
        trackExpoWithSource(view, params, null);
    }

    private static String getJsonField(String ext, String field) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53007")) {
            return (String) ipChange.ipc$dispatch("53007", new Object[]{ext, field});
        }

        // Null or empty ext returns null without parsing. Parse errors are printed and also give
        // null, so callers must handle a missing field.
        if (TextUtils.isEmpty(ext))
            return null;
        String url = null;
        try {
            JSONObject json = JSON.parseObject(ext);
            url = json.getString(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Bind view exposure event.
     * Empty <param>params</param> is accepted, just pass in a {@link HashMap}
     */
    public static void trackExpoWithSource(final View rv, final Map<String, String> params, Object source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53067")) {
            ipChange.ipc$dispatch("53067", new Object[]{rv, params, source});
            return;
        }

        // Nothing is tracked without params and a non-empty expo value.
        if (params == null) return;

        final String expo = params.get("expo");

        if (TextUtils.isEmpty(expo)) {
            return;
        }
        if (AppState.isDebugMode) {
            DebugLog.infoWithTag("ViewTracker", "trackExpo:\t" + params.get("ext"));
        }

        // For a PagingView, the exposure is attached to the child for its current page, not to the
        // pager itself.
        final View target = retrieveCurrentView(rv);

        Object exTag = target.getTag(R.id.o2o_ads_expo_tag);
        // A view already exposed for this same expo is skipped. A reused view that now holds a
        // different expo, for example tag "A" with new expo "B", is tracked again.
        if (expo.equals(exTag)) {
            return;
        }

        // showMonitor is read once here at registration and captured for the callback.
        final String showMonitor = getJsonField(params.get("ext"), "showMonitor");

        ViewTracker2.trackExposure(target, expo, "ele_home_mist_ad", 0.05F, 16, new ViewTracker2.ExposureCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1465088781);
                ReportUtil.addClassCallTime(-1662116528);
            }

            @Override
            public boolean isExpoVisible(Rect visibleRect) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52639")) {
                    return ((Boolean) ipChange.ipc$dispatch("52639", new Object[]{this, visibleRect})).booleanValue();
                }

                return true;
            }

            @Override
            public boolean onExpo(String expo, String exource) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52635")) {
                    return ((Boolean) ipChange.ipc$dispatch("52635", new Object[]{this, expo, exource})).booleanValue();
                }

                // The expo tag is set only when exposure actually fires. Repeated calls before
                // then each register with ViewTracker2 again.
                target.setTag(R.id.o2o_ads_expo_tag, expo);
                // The source given by ViewTracker2's callback is passed on with the expo and
                // showMonitor.
                String result = AdTracker.exposeAndReportPid(expo, showMonitor, exource);

                if (AppState.isDebugMode) {
                    DebugLog.errorWithTag("ViewTracker", "onCommit pid:\t" +
                            Uri.parse(expo).getQueryParameter("pid") + ", result:\t" +
                            result + ", miaozhen:\t" + showMonitor);
                }
                return true;
            }
        });
    }

    private static View retrieveCurrentView(View currentView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53025")) {
            return (View) ipChange.ipc$dispatch("53025", new Object[]{currentView});
        }

        int pos = -1;
        View target = currentView;
        // Views other than PagingView are returned unchanged.
        if (currentView instanceof PagingView) {
            PagingView pagingView = (PagingView) currentView;
            pos = pagingView.getCurrentPage();
            ViewGroup vg = null;
            // Uses the pager's first ViewGroup child as the page container.
            for (int i = 0; i < pagingView.getChildCount(); i++) {
                if (pagingView.getChildAt(i) instanceof ViewGroup) {
                    vg = (ViewGroup) pagingView.getChildAt(i);
                    break;
                }
            }

            // Goes one level deeper when the container's first child is itself a ViewGroup, which
            // covers pages that sit inside an extra wrapper.
            if (vg != null && vg.getChildCount() > 0 && vg.getChildAt(0) instanceof ViewGroup) {
                vg = (ViewGroup) vg.getChildAt(0);
            }
            // Picks the child at the current page index. For example, page 2 in a container with 5
            // children returns child 2. When no container is found or the index is out of range,
            // the pager itself is returned.
            if (vg != null && pos < vg.getChildCount()) {
                target = vg.getChildAt(pos);
            }
        }
        // This log is not gated by debug mode.
        DebugLog.infoWithTag("ViewTracker", pos + ", retrieveView\t" + target + ", " + currentView);
        return target;
    }

    /**
     * Reports the exposure immediately, with no visibility check and no expo-tag check, so each
     * call reports again. It returns the resolved page view, or rv when params or expo are
     * missing; pos is used only in the debug log.
     */
    public static View trackSwitchExpo(View rv, final int pos, final Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53071")) {
            return (View) ipChange.ipc$dispatch("53071", new Object[]{rv, pos, params});
        } else if (params == null) return rv;

        String expo = params.get("expo");
        if (TextUtils.isEmpty(expo)) {
            return rv;
        }

        View target = retrieveCurrentView(rv);

        final String showMonitor = getJsonField(params.get("ext"), "showMonitor");
        // The source is fixed to "ele_home_mist_ad" for switch exposures.
        String result = AdTracker.exposeAndReportPid(expo, showMonitor, "ele_home_mist_ad");

        if (AppState.isDebugMode) {
            DebugLog.errorWithTag("ViewTracker", pos + ", trackSwitchExpo pid:\t" +
                    Uri.parse(expo).getQueryParameter("pid") + ", result:\t" +
                    result + ", miaozhen:\t" + showMonitor);
        }

        return target;
    }

    public static void trackClick(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53045")) {
            ipChange.ipc$dispatch("53045", new Object[]{params});
            return;
        }

        if (params == null) return;

        String ext = params.get("ext");
        if (AppState.isDebugMode) {
            DebugLog.infoWithTag("ViewTracker", "trackClick:\t" + ext);
        }
        // The clickMonitor URL and pid can both be null, and they are passed to AdTracker as they
        // are.
        String url = getJsonField(ext, "clickMonitor");

        String pid = params.get("pid");
        // A pid in params takes priority over the pid inside the ext JSON.
        if (TextUtils.isEmpty(pid)) {
            pid = getJsonField(ext, "pid");
        }
        AdTracker.sendMonitorUrls(url, pid);
    }

    static void trackDeepLink(String from, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53049")) {
            ipChange.ipc$dispatch("53049", new Object[]{from, scheme});
            return;
        }

        try {
            if (TextUtils.isEmpty(scheme)) return;

            String o2iCode = null, o2iSnid = null, fastMode = null;
            boolean have_o2i = false;
            Uri uri = Uri.parse(scheme);
            for (String name : uri.getQueryParameterNames()) {
                // Any parameter name that starts with o2i_ marks the link as trackable, even names
                // other than o2i_code and o2i_snid, which are only logged. For example, ?o2i_foo=1
                // sends a request with a null o2iCode.
                if (name.startsWith("o2i_")) {
                    if ("o2i_code".equals(name)) {
                        o2iCode = uri.getQueryParameter(name);
                    } else if ("o2i_snid".equals(name)) {
                        o2iSnid = uri.getQueryParameter(name);
                    } else {
                        DebugLog.infoWithTag("TrackDeepLink", name);
                    }
                    have_o2i = true;
                } else if ("fastmode".equals(name)) {
                    fastMode = uri.getQueryParameter(name);
                }
            }
            // Links without any o2i_ parameter send nothing, even when fastmode is present.
            if (!have_o2i) return;

            DebugLog.infoWithTag("TrackDeepLink", "check:\t" + from + ", o2i_code:\t" + o2iCode + ", o2i_snid:\t" + o2iSnid);

            // Values here may be null when the link lacked the matching parameter.
            Map<String, String> extras = new HashMap<>();
            extras.put("o2iCode", o2iCode);
            extras.put("o2iSnid", o2iSnid);
            extras.put("fastMode", fastMode);
            extras.put("type", from);
            extras.put("userId", BaseApplication.getInstance(AccountFacade.class).getUserId());
            extras.put("deviceId", Device.getAppUUID());

            JSONObject json = new JSONObject();
            json.put("aliab", AdTracker.getAliabFlag());
            // p holds a URL-encoded JSON object with a single aliab entry taken from AdTracker.
            extras.put("p", URLEncoder.encode(json.toJSONString(), "utf-8"));

            // Sent asynchronously as API mtop.o2o.ad.click.start version 1.0. The listener only
            // logs the outcome and leaves the app state unchanged.
            MtopManager.request(MtopManager.createRequest("mtop.o2o.ad.click.start", "1.0", false, false, extras))
                    .addListener(new MtopCallback.MtopFinishListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1465088780);
                            ReportUtil.addClassCallTime(-1507658996);
                        }

                        @Override
                        public void onFinished(MtopFinishEvent event, Object handler) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "53140")) {
                                ipChange.ipc$dispatch("53140", new Object[]{this, event, handler});
                                return;
                            }

                            try {
                                MtopResponse response = event.mtopResponse;
                                DebugLog.infoWithTag("TrackDeepLink", "mtop isApiSuccess:\t" + response.isApiSuccess());
                                if (response.isApiSuccess()) {
                                    DebugLog.printStdout(response.getDataJsonObject().toString());
                                }
                            } catch (Exception e) {
                                // "22" marks failures while reading the response, and "11" below
                                // marks failures while parsing the link or building the request.
                                DebugLog.errorWithTrace("TrackDeepLink", "22", e);
                            }
                        }
                    })
                    .asyncRequest();
        } catch (Exception e) {
            DebugLog.errorWithTrace("TrackDeepLink", "11", e);
        }
    }
}
