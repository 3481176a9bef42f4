package me.ele.component.miniapp;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import me.ele.base.utils.AbTestHelper;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ChannelMiniappRouter {

    public static boolean routeChannel(RouteRequest request) {
        try{
            if (!isChannelEnabled()) {
                return false;
            }
            String url = request.getString("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return false;
            }
            String appId = uri.getQueryParameter("_ariver_appid");
            // App id and page must match exactly; the constant is on the left, so a missing
            // parameter simply fails the check.
            if (!"2021002126663660".equals(appId)) {
                return false;
            }
            String page = uri.getQueryParameter("page");
            if (!"src/pages/main/index".equals(page)) {
                return false;
            }
            String query = uri.getQueryParameter("query");
            if (TextUtils.isEmpty(query)) {
                return false;
            }

            String newUri = "eleme://wm_channel?" + query;
            Uri.parse(newUri);
            Router.open(RouteRequest.newBuilder(request.getContext(), newUri).build());
            return true;
        }catch (Exception e){
            HashMap<String,Object> customMap = new HashMap<>();
            customMap.put("url",request.toString());
            APFAnswers.getInstance().trackTimingWithBuilder("WMChannelRouter",0L, customMap, null, "waimai",LogLevel2.Error);
            return false;
        }


    }

    public static boolean isChannelEnabled() {
        return AbTestHelper.isTargetValueNew("wm_android_channel_miniapp_to_native_new", "enable", "1", "1");
    }
}
