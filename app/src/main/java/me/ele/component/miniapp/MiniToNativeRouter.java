package me.ele.component.miniapp;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MiniToNativeRouter {

    private static final String CONFIG_GROUP = "android_wm_mini_to_native";

    /**
     * Cached switch, written by onConfigChanged and by isEnabled.
     */
    private static boolean enabled;

    // 白名单链接正则
    private static String whiteList = "";
    // 黑名单链接正则
    private static String blackList = "";
    // 参数转换规则，JSON格式
    private static String convertRule = "";

    // 允许的小程序id
    private static final Set<String> allowedAppIds = new HashSet<>();

    static {
        // Each change to the group calls onConfigChanged, which rereads all four values from
        // OrangeConfig instead of using the passed map.
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP},
                (groupName, config) -> onConfigChanged(groupName, config), true);

        // Only these app ids are accepted by routeMiniToNative; any other id, or a missing one, is
        // rejected.
        allowedAppIds.add("2021001155698149");
        allowedAppIds.add("3000000003816002");
    }

    private static void onConfigChanged(String groupName, Map config) {
        enabled = "1".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "enable", ""));
        whiteList = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "whiteList", "");
        blackList = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "blackList", "");
        convertRule = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "convert", "");
    }

    /**
     * Reads the switch fresh on each call, and a "1" sets the cached flag; any other value returns
     * the cached flag, so only onConfigChanged can turn it back off.
     */
    public static boolean isEnabled() {
        if ("1".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "enable", ""))) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * 兼容小程序内部跳转到原生页面
     */
    public static boolean routeMiniToNative(RouteRequest request) {
        if (!isEnabled()) {
            // 动态配置开关控制
            return false;
        }

        if (request == null) {
            return false;
        }

        String url = request.getString("url");
        if (url == null) {
            return false;
        }

        Uri uri;
        try {
            uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return false;
            }
            // Returns before any further parsing when no rule is cached in the field.
            if (TextUtils.isEmpty(convertRule)) {
                //没有转换规则直接返回
                return false;
            }
            // 校验小程序id，不在小程序id白名单中的一律不处理
            String appId = uri.getQueryParameter("_ariver_appid");
            if (!allowedAppIds.contains(appId)) {
                return false;
            }
            String page = uri.getQueryParameter("page");
            if (page == null) {
                return false;
            }
            // The page value is parsed as its own URI so its query feeds the conversion, for
            // example pages/shop/index?shop_id=123 yields shop_id 123.
            Uri pageUri = Uri.parse(page);
            if (pageUri == null) {
                return false;
            }

            // 检查白名单（必须非空且命中）
            if (TextUtils.isEmpty(whiteList)) {
                whiteList = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "whiteList", "");
            }
            if (TextUtils.isEmpty(whiteList)) {
                return false;
            }

            // The pattern is compiled on every call and matched with find, so it can match
            // anywhere in the text; an invalid pattern throws and ends in the catch block.
            Pattern pattern = Pattern.compile(whiteList);
            // The full request text, not only the url parameter, is matched against both lists and
            // logged.
            String s = request.toString();
            if (!pattern.matcher(s).find()) {
                return false;
            }

            // 检查黑名单（非空：命中禁止）
            if (TextUtils.isEmpty(blackList)) {
                blackList = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "blackList", "");
            }
            // An empty black list lets everything through.
            if (!TextUtils.isEmpty(blackList)) {
                pattern = Pattern.compile(blackList);
                if (pattern.matcher(s).find()) {
                    return false;
                }
            }

            // 校验基础上执行链接转换
            if (TextUtils.isEmpty(convertRule)) {
                convertRule = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "convert", "");
            }
            if (TextUtils.isEmpty(convertRule)) {
                return false;
            }
            // Keys are page query parameter names and values are objects with nativeKey;
            // {"shop_id":{"nativeKey":"restaurant_id"}} with shop_id=123 appends
            // restaurant_id=123. Entries with a non-object value, no nativeKey or no matching page
            // parameter are skipped.
            JSONObject jsonObject = JSONObject.parseObject(convertRule);
            if (jsonObject == null ||jsonObject.isEmpty()) {
                return false;
            }
            RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), "eleme://catering");
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object tmp = entry.getValue();
                if (!(tmp instanceof JSONObject)) {
                    continue;
                }
                JSONObject jo = (JSONObject) tmp;
                String nativeKey = jo.getString("nativeKey");
                if (TextUtils.isEmpty(nativeKey)) {
                    continue;
                }
                String value = pageUri.getQueryParameter(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                builder.appendParam(nativeKey, value);
            }
            // Even when no entry matched, the bare catering route is still opened.
            RouteRequest newRequest = builder.build();
            HashMap<String, Object> timingMap = new HashMap<>();
            timingMap.put("urlString", s);
            timingMap.put("newUrlString", newRequest.toString());
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put("point", "miniapp");
            // Success is logged with value 1 and tag miniapp, failure with 0 and tag data.
            APFAnswers.getInstance().trackTimingWithBuilder("WMRouter", 1L, timingMap, tagMap, "waimai", LogLevel2.Info);
            Router.open(newRequest);
        } catch (Exception e) {
            HashMap<String, Object> timingMap = new HashMap<>();
            timingMap.put("url", url);
            timingMap.put("blackRule", blackList);
            timingMap.put("whiteRule", whiteList);

            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put("point", "data");
            APFAnswers.getInstance().trackTimingWithBuilder("WMRouter", 0L, timingMap, tagMap, "waimai", LogLevel2.Error);
            return false;

        }
        // Reached only after Router.open returned without throwing.
        return true;
    }


}
