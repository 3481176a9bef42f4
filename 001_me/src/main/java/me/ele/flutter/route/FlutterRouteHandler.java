/*
 * Handles router requests for the flutter alias. A repeat of the same request within three seconds
 * is dropped, and the coupon handler gets the first chance to take the request. The evaluation
 * path "page/evaluation/my" is sent on to the groot route. Any other request opens a Flutter page
 * at the requested path, as a pop-up activity when isPop is true. The two static fields hold the
 * last executed request string and its time, shared by all instances, so the repeat check spans
 * calls.
 */
package me.ele.flutter.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.coupon.CouponUriHandler;
import me.ele.flutter.page.FlutterActivity;
import me.ele.flutter.pops2.PopFlutterActivity;
import me.ele.flutter.utils.JsonHelper;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;

@Route
@Params(value = ":S{path}+")
@RouterAlias(value = "eleme://flutter")
public class FlutterRouteHandler implements Executor2 {
    // instant patch hook, set by the patch runtime
    private static transient IpChange $ipChange;
    /**
     * Starts empty. After each executed call it holds that request's toString(), and the next call
     * compares its own request against it.
     */
    private static String lastScheme = "";
    private static long lastExecuteTime = 0;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28334")) {
            ipChange.ipc$dispatch("28334", new Object[]{this, request});
            return;
        }
        LogUtil2.error("FlutterRoute", "scheme:" + (request!=null?request.toString():"null"));
        long currentTime = System.currentTimeMillis();
        // Example: a request runs at T, and an identical one at T+2000 is skipped because T+3000 >
        // T+2000. At T+3000 it runs again. A request with a different string always runs. Skipped
        // calls leave both fields unchanged, so the window counts from the last executed call.
        if ((lastExecuteTime+3000) > currentTime && StringUtils2.equalsIgnoreNull(lastScheme, request.toString())) {
            LogUtil2.error("FlutterRoute", "skip: " + lastExecuteTime + "  " + lastScheme);
            return;
        }
        lastExecuteTime = currentTime;
        lastScheme = request.toString();
        // The repeat state is updated before this check, so a request the coupon handler forwards
        // still counts for suppression.
        if(CouponUriHandler.tryForwardToHistory(request)){
            return;
        }
        String path = request.getString("path");
        if("page/evaluation/my".equals(path)){
            ActivitySchemeRequest.createFromString(request.getContext(), "eleme://groot")
                    .addParam("name", "wm_evaluation_page")
                    .addParam("scene", "wm_groot_config")
                    .addParam("params", request.getString("params"))
                    .build();
            return;
        }
        boolean isPop = request.getBoolean("isPop", false);
        String uniqueId = request.getString("_pops2_unique_id");
        // Falls back to an empty map when parsing yields null, so the unique id can always be
        // added.
        Map<String, Object> params = JsonHelper.parseJsonObject(request.getString("params"));
        if (params == null) {
            params = new HashMap<>();
        }
        //set popsUniqueId
        params.put("_pops2_unique_id", uniqueId);
        if (isPop) {
            PopFlutterActivity.startFlutterActivity(request.getContext(), PopFlutterActivity.class, path, params);
        } else {
            FlutterActivity.startFlutterActivity(request.getContext(), FlutterActivity.class, path, params);
        }
    }
}
