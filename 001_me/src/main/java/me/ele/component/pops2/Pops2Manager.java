package me.ele.component.pops2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.pops2.request.Pops2Request;
import me.ele.log.D;
import me.ele.pops2.util.PopupUtils;
import me.ele.router.Route;
import me.ele.router.Executor2;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Route
@RouterAlias("eleme://epops")
public class Pops2Manager implements Executor2 {
    private static transient IpChange $ipChange;

    public static final String SCHEME = "eleme://epops";
    public static final String NAME = "epops";

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41055")) {
            change.ipc$dispatch("41055", new Object[]{this, request});
            return;
        }
        // Lowercasing lets MiniApp or H5 match; a null or empty type is left as is and falls
        // through every branch.
        String type = request.getString("type");
        String url = request.getString("url");
        if (!TextUtils.isEmpty(type)) {
            type = type.toLowerCase();
        }
        if ("miniapp".equals(type)) {
            showMiniAppPop(request);
        } else if ("h5".equals(type)) {
            // Only the h5 branch rejects an empty url; the miniapp branch forwards whatever url it
            // has.
            if (TextUtils.isEmpty(url)) {
                D.logError("Pops2", "Pops2Manager", "execute h5, url is null or empty", null);
                return;
            }
            showH5Pop(request);
        } else if ("pop".equals(type)) {
            // allowEpops is true here because this request is itself the epops route, which the
            // scheme check in decodeEpopsRequest would otherwise reject.
            decodeEpopsRequest(request, request.getString("data"), true);
        }
    }


    /**
     * Entry for callers on other routes: passes allowEpops false so requests on the epops scheme
     * are ignored.
     */
    public static boolean decodeEpopsRequestDefault(RouteRequest request, String encodedData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41043")) {
            return (Boolean) change.ipc$dispatch("41043", new Object[]{request, encodedData});
        }
        return decodeEpopsRequest(request, encodedData, false);
    }

    /**
     * Decodes an URL-encoded pop request and loads it.
     */
    public static boolean decodeEpopsRequest(RouteRequest request, String encodedData, boolean allowEpops) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41047")) {
            return (Boolean) change.ipc$dispatch("41047", new Object[]{request, encodedData, allowEpops});
        }
        // Returns true only once a Pops2Request has been started; empty data, a rejected base URL
        // or data that decodes to empty all give false.
        if (TextUtils.isEmpty(encodedData)) {
            return false;
        }
        if (!allowEpops) {
            String baseUrl = request.getBaseUrl();
            if (TextUtils.isEmpty(baseUrl) || baseUrl.toLowerCase().startsWith("eleme://epops")) {
                D.log("Pops2", "Pops2Manager", 4, "decodeEpopsRequest ignore, start with eleme://epops");
                return false;
            }
        }

        String decodeData = null;
        try {
            // If the charset is not supported the exception is ignored and decodeData stays null,
            // which leads to the false return below. Example: %7B%22code%22%3A%22x%22%7D decodes
            // to {"code":"x"}, giving templateType x.
            decodeData = URLDecoder.decode(encodedData, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        String templateType = null;
        Map<String, Object> query = null;
        Map<String, Object> queryParams = null;
        if (!TextUtils.isEmpty(decodeData)) {
            //包含epops外发的数据
            /**
             * {
             *  code : xxxx,
             *  query : {
             *      key : value,
             *      ...
             *  }
             *  queryParams : {
             *      key : value
             *  }
             * }
             */
            JSONObject dataObj = JSON.parseObject(decodeData);
            templateType = dataObj.getString("code");
            // A present query key always yields a map, empty when its value is null, while an
            // absent key leaves query null, so Pops2Request receives null and empty maps as
            // different values; queryParams below follows the same rule.
            if (dataObj.containsKey("query")) {
                query = new HashMap<>();
                JSONObject obj = dataObj.getJSONObject("query");
                if (obj != null) {
                    Set<Map.Entry<String, Object>> entrySet = obj.entrySet();
                    for (Map.Entry<String, Object> entry : entrySet) {
                        query.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (dataObj.containsKey("queryParams")) {
                queryParams = new HashMap<>();
                JSONObject obj = dataObj.getJSONObject("queryParams");
                if (obj != null) {
                    Set<Map.Entry<String, Object>> entrySet = obj.entrySet();
                    for (Map.Entry<String, Object> entry : entrySet) {
                        queryParams.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            Pops2Request pops2Request = new Pops2Request(request.getContext(), templateType, query, queryParams, null);
            pops2Request.setShowOnReady(true);
            pops2Request.request();
            return true;
        }
        return false;
    }

    private void showMiniAppPop(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41064")) {
            change.ipc$dispatch("41064", new Object[]{this, request});
            return;
        }
        // The request context is resolved to an activity first, falling back to the activity the
        // tracker reports as current.
        Activity activity = ViewUtils5.getActivity(request.getContext());
        if (activity == null) {
            activity = ActivityTracker.getInstance2().getCurrentActivity();
        }

        if (activity == null) {
            D.logError("Pops2", "Pops2Manager", "show showMiniAppPop pop, context is null", new NullPointerException(SchemeDispatcher.buildStackTraceMessage("activity is null", Thread.currentThread().getStackTrace())));
        }
        // url and data are copied from the incoming request unchanged, and is_popup set to 1 marks
        // the mini app route as a popup.
        RouteRequest.newBuilder(activity, "eleme://miniapp")
                .param("url", request.getString("url"))
                .param("is_popup", Integer.valueOf(1))
                .param("data", request.getString("data")) //透传数据
                .open();
    }

    private void showH5Pop(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41060")) {
            change.ipc$dispatch("41060", new Object[]{this, request});
            return;
        }
        Activity activity = ViewUtils5.getActivity(request.getContext());
        if (activity == null) {
            activity = ActivityTracker.getInstance2().getCurrentActivity();
        }
        // Unlike the mini app path, a missing activity ends the call here, because the Intent
        // below is started from that activity.
        if (activity == null) {
            D.logError("Pops2", "Pops2Manager", "show h5 pop, context is null", new NullPointerException(SchemeDispatcher.buildStackTraceMessage("activity is null", Thread.currentThread().getStackTrace())));
            return;
        }
        Intent inte = new Intent(activity, TransparentAppWebActivity.class);
        inte.putExtra("url", request.getString("url"));
        // navType 3 and a fully transparent ARGB background colour are passed to the web activity
        // along with the url.
        inte.putExtra("navType", 3);
        inte.putExtra("bgColor", "#00000000");
        // force defaults to 1, so a unique id is attached unless the request sets force to another
        // value; without one, TransparentAppWebActivity registers and removes its pop under a null
        // id.
        boolean isForce = request.getInt("force", 1) == 1;
        if (isForce) {
            inte.putExtra("_pops2_unique_id", PopupUtils.generateTraceId());
        }
        // Started for a result with request code 26214, so the result is delivered back to this
        // activity.
        activity.startActivityForResult(inte, 26214);
    }
}
