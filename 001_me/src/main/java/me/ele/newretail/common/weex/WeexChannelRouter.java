/*
 * Routes retail channel links: loadPage starts the whole-page and emart-tab preloads and then
 * opens the page tag. openWeexPage rewrites a channel's native scheme into a weex_page link with
 * the channel template appended. Templates and page types come from OrangeConfigCache, with the
 * built-in constants as fallbacks. buildParams turns selected query parameters into a request map.
 * Subclasses supply getChannel and getPageTag.
 */
package me.ele.newretail.common.weex;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.router.Request2;

public abstract class WeexChannelRouter implements WeexPageLoader {

    public static final String TYPE_WEEX = "weex";
    public static final String TYPE_EMAGEX = "emagex";

    public static final String CHANNEL_SUPERMARKET = "WeexChannelSupermarket";
    public static final String CHANNEL_FLOWER = "WeexChannelFlower";
    public static final String CHANNEL_FRESH = "WeexChannelFresh";
    public static final String CHANNEL_KITCHEN = "WeexChannelKitchen";
    public static final String CHANNEL_INNER_PAGE = "WeexChannelInnerPage";

    /**
     * Query-string fragments, not full URLs; openWeexPage appends one after "&". Each weex_tpl
     * value is percent-encoded so its own query stays inside that one parameter.
     */
    public static final String URL_SUPERMARKET_TPL = "weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue&page_name=supermarket&_ms_immersive_container=true&_use_data_prefetch_=true&sceneCode=ELEME_RETAIL_SUPERMARKET_H5&entry_from=home_tab&orderChannel=20&componentCode=retail_supermarket_first_async&shouldEnableGlobalNavbar=true&isInnerPage=false";
    public static final String URL_FLOWER_TPL = "weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue&page_name=flower&_ms_immersive_container=true&_use_data_prefetch_=true&sceneCode=ELEME_RETAIL_FLOWER_H5&componentCode=retail_flower_tab_h5&orderChannel=20&shouldEnableGlobalNavbar=true&isInnerPage=false";
    public static final String URL_FRESH_TPL = "weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue&page_name=fresh&_ms_immersive_container=true&_use_data_prefetch_=true&sceneCode=ELEME_RETAIL_FRUITS_H5&componentCode=retail_new_fresh_tab&orderChannel=20&shouldEnableGlobalNavbar=true&isInnerPage=false";
    public static final String URL_KITCHEN_TPL = "weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue&page_name=kitchen&_ms_immersive_container=true&_use_data_prefetch_=true&sceneCode=ELEME_RETAIL_VEGETABLE_H5&componentCode=retail_new_kitchen_tab&orderChannel=20&shouldEnableGlobalNavbar=true&isInnerPage=false";
    public static final String URL_KINGKONG_INNER_TPL = "weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue&lifecycle=retail&page_name=kingkongPageIn&_ms_immersive_container=true&_use_data_prefetch_=true&sceneCode=ELEME_RETAIL_KINGKONG_INNERPAGE_H5&componentCode=retail_new_kingkong_pagin_tab&orderChannel=20&shouldEnableGlobalNavbar=true&isInnerPage=true";

    @Override
    public void loadPage(Request2 request, String channel) {
        // A null or empty channel opens nothing and creates no tasks; past this point the tasks
        // use getChannel() rather than this argument.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // createTask replaces any earlier task of this type, and preload runs before dispatch so
        // loading starts before the page asks for it.
        BasePreloadTask pageWholeTask = PreloadTaskRegistry.getInstance().createTask("pre_load_page_whole");
        pageWholeTask.readQueryParams(request);
        pageWholeTask.setChannel(getChannel());
        pageWholeTask.preload();

        BasePreloadTask emartPreTask = PreloadTaskRegistry.getInstance().createTask("pre_load_emart_tab");
        emartPreTask.readQueryParams(request);
        emartPreTask.setChannel(getChannel());
        emartPreTask.preload();

        SchemeDispatcher.dispatch(request.getContext(), getPageTag());
    }

    /**
     * Copies extInfo, from and channelCode under their own names and renames source_page to
     * sourcePage. Example: ?from=home&source_page=x gives {from=home, sourcePage=x}.
     */
    protected Map<String, Object> buildParams(Request2 request) {
        Map<String, Object> params = new HashMap<>();
        Set<String> names = request.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(names)) {
            for (String name : names) {
                if (TextUtils.equals(name, "extInfo")) {
                    params.put(name, request.getUri().getQueryParameter(name));
                }
                if (TextUtils.equals(name, "from")) {
                    params.put(name, request.getUri().getQueryParameter(name));
                }
                if (TextUtils.equals(name, "channelCode")) {
                    params.put(name, request.getUri().getQueryParameter(name));
                }
                if (TextUtils.equals(name, "source_page")) {
                    params.put("sourcePage", request.getUri().getQueryParameter(name));
                }
            }
        }

        // Only supermarket, kitchen and fresh get a default sourcePage; other channels without
        // source_page get none, and a null getChannel() throws here.
        if (!params.containsKey("sourcePage")) {
            switch (getChannel()) {
                case "supermarket":
                    params.put("sourcePage", "supermarket");
                    break;
                case "kitchen":
                    params.put("sourcePage", "kitchen");
                    break;
                case "fresh":
                    params.put("sourcePage", "fresh");
                    break;
            }
        }
        return params;
    }

    public boolean isWeexChannel(String key) {
        // When the config has no type for this key, the fallback "weex" makes the channel count as
        // weex; any other configured value turns it off.
        String type = OrangeConfigCache.getInstance().getConfigWithFallback(key, "type", WeexChannelRouter.TYPE_WEEX);
        return !TextUtils.isEmpty(type) && WeexChannelRouter.TYPE_WEEX.equals(type);
    }

    public void openWeexPage(Request2 request, String channel, JSONObject extInfo) {
        if (request == null) {
            return;
        }
        try {
            String url = request.toString();
            String tpl = OrangeConfigCache.getInstance().getConfigWithFallback(channel, "url", getTplForChannel(channel));
            String needOpen = url.replace(getSchemeForChannel(channel), "eleme://weex_page").concat("&").concat(tpl);
            if (extInfo != null) {
                Uri.Builder builder = Uri.parse(needOpen).buildUpon();
                // Uri.Builder encodes each extInfo value as it appends it, and keys already in the
                // URL are kept alongside the new ones.
                for (String key : extInfo.keySet()) {
                    builder.appendQueryParameter(key, extInfo.getString(key));
                }
                needOpen = builder.build().toString();
            }
            SchemeDispatcher.dispatch(request.getContext(), needOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers flower, kitchen, fresh and the inner page; CHANNEL_SUPERMARKET and any other key
     * return an empty string.
     */
    private String getSchemeForChannel(String channel) {
        switch (channel) {
            case WeexChannelRouter.CHANNEL_FLOWER:
                return "eleme://retail_flower";
            case WeexChannelRouter.CHANNEL_KITCHEN:
                return "eleme://retail_vegetable";
            case WeexChannelRouter.CHANNEL_FRESH:
                return "eleme://retail_fruits";
            case WeexChannelRouter.CHANNEL_INNER_PAGE:
                return "eleme://retail_kingkong_pagin";
        }
        return "";
    }

    /**
     * Gives the fallback template used when the config has no url for the channel; supermarket and
     * unknown keys get an empty string.
     */
    private String getTplForChannel(String channel) {
        switch (channel) {
            case WeexChannelRouter.CHANNEL_FLOWER:
                return URL_FLOWER_TPL;
            case WeexChannelRouter.CHANNEL_KITCHEN:
                return URL_KITCHEN_TPL;
            case WeexChannelRouter.CHANNEL_FRESH:
                return URL_FRESH_TPL;
            case WeexChannelRouter.CHANNEL_INNER_PAGE:
                return URL_KINGKONG_INNER_TPL;
        }
        return "";
    }
}
