package me.ele.application.route.webintercept;

import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import me.ele.application.OrangeConfigService;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;
import me.ele.router.Router;
import me.ele.router.RouteRequest;
import me.ele.router.Executor2;

import rx.functions.Func1;

public class LriverInterceptor implements Func1<RouteRequest, Boolean> {

    private static final String TAG = "ToLriver";
    private Executor2 router;

    public LriverInterceptor(Executor2 router) {
        this.router = router;
    }

    @Override
    public Boolean call(RouteRequest routeRequest) {
        return handle(routeRequest);
    }

    public Boolean handle(RouteRequest request) {
        String contextString = request.toString();
        // The request's string form is scanned before "url" is read, so requests with no app-id
        // marker anywhere skip all parsing.
        if (contextString != null && contextString.contains("_ariver_appid")) {
            String url = request.getString("url");
            try {
                if (isLriverUrl(url)) {
                    // Encoding keeps the original query string intact inside the single outer
                    // parameter.
                    String uri = "eleme://miniapp?url=" + URLEncoder.encode(url, "UTF-8");
                    RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), uri);
                    RouteRequest routeRequest = RouteBuildHelper.build(builder, request);
                    Router.open(routeRequest);
                    return true;
                }
            } catch (Exception e) {
                LogUtil2.logError2("WindVane", TAG, "call occur error", e);
            }
        }
        return false;
    }

    private boolean isLriverUrl(String url) {
        if (url != null && url.contains("_ariver_appid")) {
            try {
                Uri uri = Uri.parse(url);
                // Only this exact host qualifies; the id comes from the parsed query, so a marker
                // found only in the path gives a null id.
                if (uri != null && "m.duanqu.com".equals(uri.getHost())) {
                    return isLriverWhitelisted(uri.getQueryParameter("_ariver_appid"));
                }
            } catch (Exception e) {
                LogUtil2.logError2("WindVane", TAG, "isLriverUrl occur error", e);
            }
        }
        return false;
    }

    /**
     * Defaults to true, also when the rules are empty or unreadable; false only when "enable" is
     * "no" in any case or the id equals a string entry of "whiteList". With {"whiteList":["A"]},
     * id "A" gives false and "B" gives true; an empty id never matches.
     */
    private boolean isLriverWhitelisted(String appId) {
        try {
            String rule = OrangeConfigService.getInstance().getConfig("l_river_group", "lriver_route");
            JSONObject rules = JSONObject.parseObject(rule);
            if (rules != null && !rules.isEmpty()) {
                if ("no".equalsIgnoreCase(rules.getString("enable"))) {
                    return false;
                }
                JSONArray array = rules.getJSONArray("whiteList");
                if (array != null && !array.isEmpty()) {
                    for (int i = 0; i < array.size(); i++) {
                        Object value = array.get(i);
                        if (value instanceof String && StringUtils2.isNotEmpty(appId) && value.equals(appId)) {
                            return false;
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtil2.logError2("WindVane", TAG, "enableLriverRouter occur error", e);
        }
        return true;
    }
}
