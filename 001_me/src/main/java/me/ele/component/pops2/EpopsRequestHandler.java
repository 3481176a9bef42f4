package me.ele.component.pops2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.pops2.popshow.PopRequest2;
import me.ele.log.LogFacade;
import me.ele.pops2.layerswitch.PopUtils;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = EpopsRequestHandler.EPOPS_URL)
public class EpopsRequestHandler implements Action3 {
    public static final String EPOPS_HOST = "epops";

    public static final String EPOPS_URL = "eleme://" + EPOPS_HOST;

    @Override
    public void execute(Request2 request) throws Exception {
        String type = request.getString("type");
        String url = request.getString("url");
        // Type is matched case-insensitively, so "H5" and "h5" behave alike; a missing or unknown
        // type does nothing.
        if (!TextUtils.isEmpty(type)) {
            type = type.toLowerCase();
        }
        if ("miniapp".equals(type)) {
            showMiniAppPop(request);
        } else if ("h5".equals(type)) {
            // An H5 pop with no url is logged and dropped.
            if (TextUtils.isEmpty(url)) {
                LogFacade.e("Pops2", "Pops2Manager", "execute h5, url is null or empty", null);
                return;
            }

            showH5Pop(request);
        } else if ("pop".equals(type)) {
            String data = request.getString("data");

            // goRoute true skips the base-URL check, since this request already came in through
            // the epops route.
            openRequest(request, data, true);
        }
    }

    /**
     * Returns false for requests whose base URL is empty or is itself an epops URL, leaving those
     * to execute.
     */
    public static boolean decodeRequest(Request2 request, String data) {
        return openRequest(request, data, false);
    }

    /**
     * Returns true only after a pop request was issued; false for empty data, an ignored base URL
     * or empty decoded text.
     */
    public static boolean openRequest(Request2 request, String data, boolean goRoute) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        if (!goRoute) {
            String host = request.getBaseUrl();
            if (TextUtils.isEmpty(host) || host.toLowerCase().startsWith(EPOPS_URL)) {
                LogFacade.log("Pops2", "Pops2Manager", 4, "decodeEpopsRequest ignore, start with eleme://epops");
                return false;
            }
        }

        String decodeData = null;

        try {
            // UTF-8 support is required on every Java platform, so the catch is not reached in
            // practice.
            decodeData = URLDecoder.decode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        if (TextUtils.isEmpty(decodeData)) {
            return false;
        }

        // For example, data "%7B%22code%22%3A%22a1%22%7D" decodes to {"code":"a1"}, giving
        // uniqueId "a1" and null query and queryParams.
        JSONObject jsonObject = JSON.parseObject(decodeData);
        String uniqueId = jsonObject.getString("code");

        Map<String, Object> query = null;
        // An absent key leaves the map null, while a key present with a null value yields an empty
        // map.
        if (jsonObject.containsKey("query")) {
            query = new HashMap<>();
            JSONObject queryJsonObject = jsonObject.getJSONObject("query");
            if (queryJsonObject != null) {
                for (Map.Entry<String, Object> entry : queryJsonObject.entrySet()) {
                    query.put(entry.getKey(), entry.getValue());
                }
            }
        }

        Map<String, Object> queryParams = null;
        if (jsonObject.containsKey("queryParams")) {
            queryParams = new HashMap<>();
            JSONObject queryParamsJsonObject = jsonObject.getJSONObject("queryParams");
            if (queryParamsJsonObject != null) {
                for (Map.Entry<String, Object> entry : queryParamsJsonObject.entrySet()) {
                    queryParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        PopRequest2 popRequest = new PopRequest2(request.getContext(), uniqueId, query, queryParams, null);
        popRequest.setShowImmediately(true);
        popRequest.requestPop();

        return true;
    }

    private void showMiniAppPop(Request2 request) {
        Activity activity = ViewUtils5.getActivity(request.getContext());
        if (activity == null) {
            activity = ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (activity == null) {
            LogFacade.e("Pops2", "Pops2Manager", "show showMiniAppPop pop, context is null",
                    new NullPointerException(SchemeDispatcher.formatStackTrace("activity is null", Thread.currentThread().getStackTrace())));
        }

        // The url and data parameters are forwarded unchanged, with is_popup set to 1.
        Request2.builder(activity, "eleme://miniapp")
                .put("url", request.getString("url"))
                .put("is_popup", 1).put("data", request.getString("data"))
                .open();
    }

    private void showH5Pop(Request2 request) {
        // url直接是h5地址
        Activity activity = ViewUtils5.getActivity(request.getContext());
        if (activity == null) {
            activity = ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (activity == null) {
            LogFacade.e("Pops2", "Pops2Manager", "show h5 pop, context is null",
                    new NullPointerException(SchemeDispatcher.formatStackTrace("activity is null", Thread.currentThread().getStackTrace())));
        }

        Intent actvityWebIntent = new Intent(activity, TransparentAppWebActivity.class);
        actvityWebIntent.putExtra("url", request.getString("url"));
        actvityWebIntent.putExtra("navType", 3);
        // Fully transparent ARGB background, so the page shows over the current screen.
        actvityWebIntent.putExtra("bgColor", "#00000000");
        // Force defaults to 1; only then is a fresh trace id attached under "_pops2_unique_id",
        // and any other value omits it.
        int force = request.getInt("force", 1);
        if (force == 1) {
            actvityWebIntent.putExtra("_pops2_unique_id", PopUtils.generateTraceId());
        }
        activity.startActivityForResult(actvityWebIntent, 0x6666);
    }
}
