/*
 * Prepares a channel page ahead of navigation from a routed Request2 by building its init
 * parameters and asking LMagex or EMagex to open or pre-sign it. buildParams merges the URL's
 * query parameters with fixed switch-driven keys. preLoadChannelData and preSign both follow that
 * step with a "refreshCard" request whose JSON key comes from structure_type or feeds_style and
 * whose bizId is category_id. preLoadHomeChannelData always targets ELEME_WM_CHANNEL_PAGE and uses
 * its own parameter map. The pre argument is stored as isUnfeeling.
 */
package me.ele.foodchannel.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.router.Request2;

public class PrefetchUtil {

    // 预请求channel的数据结构
    public static void preLoadChannelData(Request2 request2, String pre) {
        if (request2 == null) {
            return;
        }

        // A missing or empty scene_code falls back to ELEME_WM_CHANNEL_PAGE; buildParams applies
        // the same rule, so both agree on the scene.
        String sceneCode;
        if (StringUtils2.isNotEmpty(request2.getString("scene_code"))) {
            sceneCode = request2.getString("scene_code");
        } else {
            sceneCode = "ELEME_WM_CHANNEL_PAGE";
        }
        Map<String, Object> initParams = buildParams(request2, pre);
        if (initParams == null) {
            return;
        }
        // The page is opened before its refresh card is requested, and both calls share the same
        // initParams map.
        LMagexInitializer.openPageWithFlags(sceneCode, initParams,false,true);

        String categoryId = request2.getString("category_id");
        JSONObject bizData = new JSONObject();
        // bizId is null when the URL carries no category_id.
        bizData.put("bizId", categoryId);
        int structureTheme = request2.getInt("structure_type", 0);
        int feedStyle = request2.getInt("feeds_style", 0);
        // The JSON key starts from structure_type (0 when absent) and is replaced by the
        // feeds_style page name when that lookup gives a non-empty result.
        String jsonKey = ChannelUtils.getChannelPageName(structureTheme);
        if (StringUtils2.isNotEmpty(ChannelUtils.getChannelPageNameOrNull(feedStyle))) {
            jsonKey = ChannelUtils.getChannelPageNameOrNull(feedStyle);
        }
        // Only the default scene passes the extra "reverse" and 5 arguments to requestRefreshCard.
        if ("ELEME_WM_CHANNEL_PAGE".equals(sceneCode)) {
            LMagexInitializer.requestRefreshCard(sceneCode, initParams, "refreshCard", jsonKey,
                    bizData, "reverse",5, true);
        } else {
            LMagexInitializer.requestRefreshCard(sceneCode, initParams, "refreshCard", jsonKey,
                    bizData, true);
        }

    }


    /**
     * The page prefetch a page asks for with a JSON argument: the channel URL under "url" is
     * preloaded like a routed channel link, with isUnfeeling "1". Without a URL nothing is
     * loaded.
     */
    public static void triggerChannelPrefetch(JSONObject params) {
        String url = params != null ? params.getString("url") : null;
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        preLoadChannelData(Request2.builder(BaseApplication.get(), url).build(), "1");
    }

    /**
     * Returns null only for a null request; otherwise every fixed key below is present in the map.
     */
    public static Map<String, Object> buildParams(Request2 request2, String pre) {
        if (request2 == null) {
            return null;
        }
        String sceneCode;
        if (StringUtils2.isNotEmpty(request2.getString("scene_code"))) {
            sceneCode = request2.getString("scene_code");
        } else {
            sceneCode = "ELEME_WM_CHANNEL_PAGE";
        }

        Map<String, Object> initParams = new HashMap<>();
        Set<String> queryParameterNames = request2.getUri().getQueryParameterNames();
        if (queryParameterNames != null) {
            // Query values are copied first, so the fixed keys below overwrite same-named query
            // parameters. For example, a "limit" in the URL becomes ChannelSwitches.getCountLimit().
            for (String key : queryParameterNames) {
                initParams.put(key, request2.getUri().getQueryParameter(key));
            }
        }
        initParams.put("sceneCode", sceneCode);
        initParams.put("useCache", ChannelSwitches.isCacheEnabled());
        // The cache time is chosen from the raw activityId and category_id query values, either of
        // which may be null.
        initParams.put("expireDate", ChannelSwitches.getCacheTime(request2.getUri().getQueryParameter("activityId"), request2.getUri().getQueryParameter("category_id")));
        initParams.put("isUnfeeling", pre);
        initParams.put("limit", ChannelSwitches.getCountLimit());
        initParams.put("disabledFloorCodes", ChannelSwitches.getDefaultBlacklist());
        return initParams;
    }

    public static void preSign(String pageUrl) {

        Request2 request2 = Request2.builder(BaseApplication.get(), pageUrl).build();
        String sceneCode;
        if (StringUtils2.isNotEmpty(request2.getString("scene_code"))) {
            sceneCode = request2.getString("scene_code");
        } else {
            sceneCode = "ELEME_WM_CHANNEL_PAGE";
        }
        // Each call to buildParams returns a new map, so preSign receives a different map from the
        // initParams passed to preSignRefreshCard.
        Map<String, Object> initParams = buildParams(request2, "0");
        EMagexBootstrap.preSign(sceneCode, buildParams(request2, "0"));
        String categoryId = request2.getString("category_id");
        JSONObject bizData = new JSONObject();
        bizData.put("bizId", categoryId);
        int structureTheme = request2.getInt("structure_type", 0);
        int feedStyle = request2.getInt("feeds_style", 0);
        String jsonKey = ChannelUtils.getChannelPageName(structureTheme);
        if (StringUtils2.isNotEmpty(ChannelUtils.getChannelPageNameOrNull(feedStyle))) {
            jsonKey = ChannelUtils.getChannelPageNameOrNull(feedStyle);
        }
        if ("ELEME_WM_CHANNEL_PAGE".equals(sceneCode)) {
            EMagexBootstrap.preSignRefreshCard(sceneCode,initParams, "refreshCard", jsonKey,
                    bizData);
        } else {
            EMagexBootstrap.preSignRefreshCard(sceneCode, initParams, "refreshCard", jsonKey,
                    bizData);
        }
    }

    /**
     * Unlike buildParams, this map gets no sceneCode or limit entries, and the page opened is
     * always ELEME_WM_CHANNEL_PAGE.
     */
    public static void preLoadHomeChannelData(Request2 request2, String pre) {
        if (request2 == null) {
            return;
        }
        Map<String, Object> initParams = new HashMap<>();
        Set<String> queryParameterNames = request2.getUri().getQueryParameterNames();
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                initParams.put(key, request2.getUri().getQueryParameter(key));
            }
        }
        initParams.put("useCache", ChannelSwitches.isCacheEnabled());
        initParams.put("expireDate", ChannelSwitches.getCacheTime(request2.getUri().getQueryParameter("activityId"), request2.getUri().getQueryParameter("category_id")));
        initParams.put("isUnfeeling", pre);
        if (!ChannelSwitches.isSwitchOn()) {
            String disabledFloorCodes = ChannelSwitches.getDefaultBlacklist();
            initParams.put("disabledFloorCodes", disabledFloorCodes);
            LMagexInitializer.openPageWithFlags("ELEME_WM_CHANNEL_PAGE", initParams,false,true);
        } else {
            String disabledFloorCodes = ChannelSwitches.getDefaultBlacklist();
            initParams.put("disabledFloorCodes", disabledFloorCodes);
            LMagexInitializer.openPageWithFlags("ELEME_WM_CHANNEL_PAGE", initParams,false, true);
        }
    }

}
