/*
 * Routes retail channel pages that may open as Weex pages. preload starts a whole-page task and a
 * tab task for the channel code, then dispatches the channel name as the URL to open. openWeexPage
 * rewrites the incoming route's scheme to the Weex page scheme and appends a template query, read
 * from remote config with a built-in constant as fallback, plus any extra params. isWeexChannel
 * reads the channel's type from the same config, defaulting to weex, and subclasses supply the
 * channel name and code.
 */
package me.ele.newretail.common.channel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.router.RouteRequest;

/**
 * Weex 频道页路由处理
 */
public abstract class WeexChannelRouter implements ChannelHandler {

    /**
     * Possible values of the per-channel type config read by isWeexChannel; only weex selects the
     * Weex page.
     */
    public static final String WEEX_TYPE = "weex";
    public static final String EMAGEX_TYPE = "emagex";

    // 频道页 Channel 名称
    public static final String CHANNEL_KITCHEN = "WeexChannelKitchen";
    public static final String CHANNEL_FRESH = "WeexChannelFresh";
    public static final String CHANNEL_FLOWER = "WeexChannelFlower";
    public static final String CHANNEL_SUPERMARKET = "WeexChannelSupermarket";

    // 金刚位channelName
    public static final String CHANNEL_INNER_PAGE = "WeexChannelInnerPage";

    // Weex 频道页模板 Url
    public static final String KITCHEN_TPL_URL = "weex_tpl=https%3A%2F%2Fretail-pages.example%2Fapp%2Fnewretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue"
            + "&page_name=kitchen&_ms_immersive_container=true&_use_data_prefetch_=true"
            + "&sceneCode=ELEME_RETAIL_VEGETABLE_H5&componentCode=retail_new_kitchen_tab&orderChannel=20"
            + "&shouldEnableGlobalNavbar=true&isInnerPage=false";

    /**
     * Each template is a query fragment appended after an ampersand, starting with an encoded
     * weex_tpl page address; the fragments differ mainly in page_name, sceneCode and
     * componentCode.
     */
    public static final String FLOWER_TPL_URL = "weex_tpl=https%3A%2F%2Fretail-pages.example%2Fapp%2Fnewretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue"
            + "&page_name=flower&_ms_immersive_container=true&_use_data_prefetch_=true"
            + "&sceneCode=ELEME_RETAIL_FLOWER_H5&componentCode=retail_flower_tab_h5&orderChannel=20"
            + "&shouldEnableGlobalNavbar=true&isInnerPage=false";

    public static final String FRESH_TPL_URL = "weex_tpl=https%3A%2F%2Fretail-pages.example%2Fapp%2Fnewretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue"
            + "&page_name=fresh&_ms_immersive_container=true&_use_data_prefetch_=true"
            + "&sceneCode=ELEME_RETAIL_FRUITS_H5&componentCode=retail_new_fresh_tab&orderChannel=20"
            + "&shouldEnableGlobalNavbar=true&isInnerPage=false";

    /**
     * The supermarket template also carries entry_from=home_tab; getTplUrlForChannel has no case
     * that returns it.
     */
    public static final String SUPERMARKET_TPL_URL = "weex_tpl=https%3A%2F%2Fretail-pages.example%2Fapp%2Fnewretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue"
            + "&page_name=supermarket&_ms_immersive_container=true&_use_data_prefetch_=true"
            + "&sceneCode=ELEME_RETAIL_SUPERMARKET_H5" + "&entry_from=home_tab" + "&orderChannel=20" + "&componentCode="
            + "retail_supermarket_first_async" + "&shouldEnableGlobalNavbar=true&isInnerPage=false";

    /**
     * The inner-page template adds lifecycle=retail and sets isInnerPage=true, unlike the four
     * channel templates.
     */
    public static final String KINGKONG_TPL_URL = "weex_tpl=https%3A%2F%2Fretail-pages.example%2Fapp%2Fnewretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue"
            + "&lifecycle=retail&page_name=kingkongPageIn&_ms_immersive_container=true&_use_data_prefetch_=true"
            + "&sceneCode=ELEME_RETAIL_KINGKONG_INNERPAGE_H5&componentCode=retail_new_kingkong_pagin_tab&orderChannel=20"
            + "&shouldEnableGlobalNavbar=true&isInnerPage=true";

    @Override
    public void preload(RouteRequest request, String uri) {
        // An empty uri stops before any task is created; otherwise its value is not read again.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // Each create replaces the manager's cached task of that type, so a repeat route drops the
        // earlier task from the manager.
        PreloadTask task = PreloadManager.getInstance().create("pre_load_page_whole");
        task.parseUri(request);
        task.setChannelCode(getChannelUrl());
        task.execute();

        PreloadTask task2 = PreloadManager.getInstance().create("pre_load_emart_tab");
        task2.parseUri(request);
        task2.setChannelCode(getChannelUrl());
        task2.execute();

        // The URL dispatched is whatever getChannelName returns, not the incoming route.
        SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
    }

    // url中参数获取
    protected Map<String, Object> buildQueryParams(RouteRequest request) {
        // Copies extInfo, from and channelCode under their own keys and source_page under
        // sourcePage, ignoring all other keys; a repeated key gives its first value, since
        // getQueryParameter returns the first.
        Map<String, Object> params = new HashMap<>();

        Set<String> names = request.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isCollectionEmpty(names)) {
            for (String key : names) {
                if (TextUtils.equals(key, "extInfo")) {
                    params.put(key, request.getUri().getQueryParameter(key));
                }
                if (TextUtils.equals(key, "from")) {
                    params.put(key, request.getUri().getQueryParameter(key));
                }
                if (TextUtils.equals(key, "channelCode")) {
                    params.put(key, request.getUri().getQueryParameter(key));
                }
                if (TextUtils.equals(key, "source_page")) {
                    params.put("sourcePage", request.getUri().getQueryParameter(key));
                }
            }
        }

        // Falls back to the channel code only for fresh, kitchen and supermarket; kitchen with no
        // source_page gives sourcePage=kitchen, while flower gets no sourcePage.
        if (!params.containsKey("sourcePage")) {
            switch (getChannelUrl()) {
                case "fresh":
                    params.put("sourcePage", "fresh");
                    break;
                case "kitchen":
                    params.put("sourcePage", "kitchen");
                    break;
                case "supermarket":
                    params.put("sourcePage", "supermarket");
                    break;
                default:
            }
        }

        return params;
    }

    /**
     * 判断当前频道页是否为 Weex 模式
     *
     * @param channelName 频道名称
     * @return 是否为 Weex 模式
     */
    public boolean isWeexChannel(String channelName) {
        String type = OrangeConfigCache.getInstance().getConfigWithFallback(channelName, "type", WEEX_TYPE);
        // The comparison is exact and case-sensitive, and a missing config value yields weex, so a
        // channel is Weex unless config names another type.
        return !TextUtils.isEmpty(type) && WEEX_TYPE.equals(type);
    }

    /**
     * 打开 Weex 频道页，拼接模板参数后跳转
     *
     * @param uri         请求
     * @param channelName 频道名称
     * @param params      追加的请求参数
     */
    public void openWeexPage(RouteRequest uri, String channelName, JSONObject params) {
        if (uri == null) {
            return;
        }

        try {
            // Works on the full route string, scheme included.
            String url = uri.toString();

            // The channel's url config wins, and the built-in template is only the fallback; an
            // unknown channel gets an empty fallback.
            String tpl = OrangeConfigCache.getInstance().getConfigWithFallback(channelName, "url", getTplUrlForChannel(channelName));

            String target = url.replace(getSchemeForChannel(channelName), "eleme://weex_page").concat("&").concat(tpl);

            if (params != null) {
                // Extra params are encoded through Uri.Builder and added after the template; a key
                // already in the template is appended again, not replaced.
                Uri.Builder ub = Uri.parse(target).buildUpon();
                for (String key : params.keySet()) {
                    ub.appendQueryParameter(key, params.getString(key));
                }
                target = ub.build().toString();
            }

            SchemeDispatcher.dispatchUrl(uri.getContext(), target);

        } catch (Exception e) {
            // Any failure while building or dispatching is only printed, so no page opens.
            e.printStackTrace();
        }
    }

    private String getSchemeForChannel(String channelName) {
        // Maps a channel name to the route scheme that openWeexPage swaps out; names outside the
        // four cases give an empty string.
        switch (channelName) {
            case CHANNEL_FRESH:
                return "eleme://retail_fruits";
            case CHANNEL_FLOWER:
                return "eleme://retail_flower";
            case CHANNEL_KITCHEN:
                return "eleme://retail_vegetable";
            case CHANNEL_INNER_PAGE:
                return "eleme://retail_kingkong_pagin";
            default:
                return "";
        }
    }

    private String getTplUrlForChannel(String channelName) {
        // Built-in template per channel; names outside the four cases, supermarket included, give
        // an empty string.
        switch (channelName) {
            case CHANNEL_FRESH:
                return FRESH_TPL_URL;
            case CHANNEL_FLOWER:
                return FLOWER_TPL_URL;
            case CHANNEL_KITCHEN:
                return KITCHEN_TPL_URL;
            case CHANNEL_INNER_PAGE:
                return KINGKONG_TPL_URL;
        }
        return "";
    }
}
