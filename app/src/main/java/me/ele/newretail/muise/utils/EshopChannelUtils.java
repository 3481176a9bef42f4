/*
 * Decides whether a retail channel URL opens the e-commerce page, and which page version to use.
 * isEshopChannel routes home-tab entries to isEshopEnabled, which reads Orange remote configs: a
 * city list, a whitelist/blacklist flag, a device whitelist and an entry switch. For other URLs it
 * checks only the channelKey query parameter. checkEshopAdaptation compares the URL's cityId list
 * with the user's address city and records a version and reason code; the private track helpers
 * send these outcomes only when their boolean flag is set. The remaining helpers read JSON and
 * Orange settings and build the weex supermarket URL.
 */
package me.ele.newretail.muise.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Device;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.common.track.Track;
import me.ele.service.address.AddressService;

public class EshopChannelUtils {

    /**
     * orange渠道配置埋点事件名
     */
    public static final String ORANGE_CHANNEL_KEY = "nr_channel_orange";
    /**
     * 埋点参数：orange命名空间
     */
    public static final String ORANGE_NAMESPACE_KEY = "nr_channel_orange_namespace";
    /**
     * 埋点参数：orange类型
     */
    public static final String ORANGE_TYPE_KEY = "nr_channel_orange_type";

    /**
     * 是否为电商渠道
     */
    public static boolean isEshopChannel(String url, boolean isOffline) {
        // Any exception from parsing or config lookup falls through to the final return, so
        // failures read as not e-commerce.
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // Home-tab entries ignore channelKey entirely. isOffline is passed as isMainTabBar, so
            // it also decides whether exposure is tracked.
            if (EshopChannelUtils.isHomeTabEntry(url)) {
                return EshopChannelUtils.isEshopEnabled(isOffline);
            } else {
                Uri uri = Uri.parse(url);
                String channel = uri.getQueryParameter("channelKey");
                // Only the exact, case-sensitive value "emallv2" counts.
                if (!TextUtils.isEmpty(channel) && "emallv2".equals(channel)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断是否为可以进行电商页面二期兼容的URL(主要根据特定参数判断）
     */
    public static boolean checkEshopAdaptation(String url, boolean isOffline) {
        // params holds version 1 or 2 plus a reason code: 1 empty or unparsable URL, 2 no cityId,
        // 3 city mismatch, 4 no address service. extras carries the URL and user city as strings.
        HashMap<String, Number> params = new HashMap<>();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("scheme", url);
        // Only the city-mismatch path returns false; every other path returns true, whether it
        // records version 1 or 2.
        if (TextUtils.isEmpty(url)) {
            params.put("EShopVersion", 1);
            params.put("notAdapterReasion", 1);
            trackEshopResult(params, extras, isOffline);
            return true;
        }
        Uri uri = Uri.parse(url);
        if (null == uri) {
            params.put("EShopVersion", 1);
            params.put("notAdapterReasion", 1);
            trackEshopResult(params, extras, isOffline);
            return true;
        }
        String specialCityId = uri.getQueryParameter("useCity");
        String cityId = uri.getQueryParameter("cityId");
        String userCityId = null;
        AddressService mAs = BaseApplication.getInstance(AddressService.class);
        boolean adressNull = null == mAs;
        boolean activeCityIdNull = TextUtils.isEmpty(cityId);
        if (!adressNull) {
            // The city of the current address.
            userCityId = mAs.getCityId();
            extras.put("userCityId", userCityId);
        }

        // 参数中有useCity=FALSE则跳转到2.0
        if ("FALSE".equalsIgnoreCase(specialCityId)) {
            params.put("EShopVersion", 2);
            trackEshopResult(params, extras, isOffline);
            return true;
        }
        // 参数中没有传地址或者地址为空则按普通逻辑跳转
        if (adressNull || activeCityIdNull) {
            params.put("EShopVersion", 1);
            params.put("notAdapterReasion", adressNull ? 4 : 2);
            trackEshopResult(params, extras, isOffline);
            return true;
        }
        // 参数中有cityId,如果cityId的集合里有用户实际的城市id则进2.0，否则走1.0
        String[] cityIds = cityId.split("-");
        boolean isCityMatch = false;
        for (String id : cityIds) {
            if (!TextUtils.isEmpty(userCityId) && id.equalsIgnoreCase(userCityId)) {
                isCityMatch = true;
                break;
            }
        }

        // 城市匹配
        if (isCityMatch) {
            params.put("EShopVersion", 2);
            trackEshopResult(params, extras, isOffline);
            return true;
        }

        // 城市未匹配
        params.put("EShopVersion", 1);
        params.put("notAdapterReasion", 3);
        trackEshopResult(params, extras, isOffline);
        return false;
    }

    /**
     * Nothing is sent unless isOffline is true.
     */
    private static void trackEshopResult(HashMap<String, Number> params, HashMap<String, String> extras, boolean isOffline) {
        if (isOffline) {
            Track.count("eshopJuE").putNumbers(params).putAll(extras).commit();
        }
    }

    /**
     * 查询orange配置，根据城市、设备白名单和入口开关判断是否启用电商页面
     */
    public static boolean isEshopEnabled(boolean isMainTabBar) {
        // Starts as "0", so an exposure fired before the address lookup reports city "0".
        String cityId = "0";
        try {
            AddressService mAs = BaseApplication.getInstance(AddressService.class);
            if (mAs == null) {
                trackEshopExposure(isMainTabBar, false, cityId, EshopReason.CityIdError.reasion);
                return false;
            }
            cityId = mAs.getCityId();
            String uuid = Device.getAppUUID();
            Map<String, String> eshopConfigs = OrangeConfig.getInstance().getConfigs("NewRetailEShop");
            Map<String, String> eshopEnterEntrolConfigs = OrangeConfig.getInstance().getConfigs("NewRetailEShopEnterControl");
            // If either isWhite or cityList is missing, the method falls to the NoOrange exposure
            // and returns false.
            if (eshopConfigs != null && eshopConfigs.containsKey("isWhite") && eshopConfigs.containsKey("cityList")) {
                boolean isWhiteCity = Boolean.parseBoolean(eshopConfigs.get("isWhite"));
                String cityIdListString = eshopConfigs.get("cityList");
                String deviceIdListString = eshopConfigs.get("deviceWhiteList");
                boolean isEnterControl;
                // A missing namespace defaults the switch on. A namespace without an enterControl
                // key parses null, which Boolean.parseBoolean turns into false.
                if (eshopEnterEntrolConfigs != null) {
                    isEnterControl = Boolean.parseBoolean(eshopEnterEntrolConfigs.get("enterControl"));
                } else {
                    // 默认开启
                    isEnterControl = true;
                }
                // parseArray throws on malformed JSON. That lands in the catch and is reported as
                // NoOrange.
                JSONArray cityIdList = parseJsonArray(cityIdListString);
                boolean isEShopCity = isInList(cityId, cityIdList);
                JSONArray deviceIdList = parseJsonArray(deviceIdListString);
                boolean isEShopDevcie = isInList(uuid, deviceIdList);
                // Only the first matching reason is kept, in this order: ControlClose,
                // CityIdEmpty, CityIdNotMatch, otherwise Idle. The device whitelist result does
                // not affect it.
                EshopReason reason = EshopReason.Idle;
                if (!isEnterControl) {
                    reason = EshopReason.ControlClose;
                } else if (cityIdListString == null || cityIdList == null || 0 == cityIdList.size()) {
                    reason = EshopReason.CityIdEmpty;
                } else if (!isEShopCity) {
                    reason = EshopReason.CityIdNotMatch;
                }
                // isWhite decides how the list is read. When true, a listed city enables the page;
                // when false, an unlisted city does, so isWhite=false with the city absent and
                // control on gives true while still reporting CityIdNotMatch. A device in the
                // whitelist enables the page regardless.
                trackEshopExposure(isMainTabBar, (isWhiteCity == isEShopCity && isEnterControl) || isEShopDevcie, cityId, reason.reasion);
                return (isWhiteCity == isEShopCity && isEnterControl) || isEShopDevcie;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        trackEshopExposure(isMainTabBar, false, cityId, EshopReason.NoOrange.reasion);
        return false;
    }

    /**
     * Exposure is sent only for main-tab-bar calls. Each call sends both a Track event and a UT
     * exposure with spm c "eshop" and d "1".
     */
    private static void trackEshopExposure(boolean isMainTabBar, boolean isEShopVersion, String cityId, String reasion) {
        if (!isMainTabBar) {
            return;
        }

        try {
            HashMap<String, String> exposureParams = new HashMap<>();
            // Values are strings here, unlike the numeric params in checkEshopAdaptation.
            exposureParams.put("EShopVersion", isEShopVersion ? "2" : "1");
            exposureParams.put("userCityId", cityId);
            exposureParams.put("notAdapterReasion", reasion);

            Track.event("Exposure-EShop").putAll(exposureParams).commit();
            UTTrackerUtil.trackExpo("Exposure-EShop", exposureParams, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "eshop";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Each reasion string is the code written into the notAdapterReasion exposure field.
     */
    public enum EshopReason {
        Idle("0"), NoOrange("1"), ControlClose("2"), CityIdNotMatch("3"), CityIdEmpty("4"), CityIdError("5");
        public final String reasion;

        EshopReason(String reasion) {
            this.reasion = reasion;
        }
    }

    /**
     * Case-sensitive exact match on each element; a null array gives false.
     */
    private static boolean isInList(String value, JSONArray deviceIdList) {
        if (deviceIdList != null) {
            for (int i = 0; i < deviceIdList.size(); i++) {
                if (deviceIdList.getString(i).equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null or empty string yields null, which isInList treats as no entries and isEshopEnabled
     * reports as CityIdEmpty.
     */
    private static JSONArray parseJsonArray(String cityIdListString) {
        if (!TextUtils.isEmpty(cityIdListString)) {
            return JSONArray.parseArray(cityIdListString);
        }
        return null;
    }

    /**
     * 是否从首页tab进入
     */
    public static boolean isHomeTabEntry(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The entry_from parameter must equal "home_tab" exactly; any other value or absence gives
        // false.
        if (null != uri && !TextUtils.isEmpty(uri.getQueryParameter("entry_from"))) {
            return "home_tab".equals(uri.getQueryParameter("entry_from"));
        }
        return false;
    }

    /**
     * 是否为新超市URL
     */
    public static boolean isMarketUrl(String url) {
        // A substring match anywhere in the URL, query included.
        return !TextUtils.isEmpty(url) && url.contains("/page/market/");
    }

    public static String getChannelName(String url) {
        return isMarketUrl(url) ? "market" : "goods";
    }

    /**
     * 是否开启了预请求
     */
    public static boolean isPreRequestEnabled(JSONObject config) {
        if (null != config && config.containsKey("usePreRequest")) {
            // Only the integer value 1 enables pre-request.
            return config.getInteger("usePreRequest") == 1;
        }
        return false;
    }

    /**
     * 配置中isActive是否为true
     */
    public static boolean isActive(JSONObject config) {
        if (null != config && config.containsKey("isActive")) {
            // Returns the stored boolean when the key is present; otherwise false.
            return config.getBoolean("isActive");
        }
        return false;
    }

    public static boolean isWeexType(String channelName) {
        // Falls back to "" so a channel without a configured type is not weex; the method below
        // falls back to "weex" instead.
        String type = OrangeConfigCache.getInstance().getConfigWithFallback(channelName, "type", "");
        return !TextUtils.isEmpty(type) && "weex".equals(type);
    }

    public static boolean isWeexTypeOrDefault(String channelName) {
        String type = OrangeConfigCache.getInstance().getConfigWithFallback(channelName, "type", "weex");
        return !TextUtils.isEmpty(type) && "weex".equals(type);
    }

    public static String buildWeexSupermarketUrl(String url) {
        // The literal is the default query string used when Orange has no "url" entry in that
        // namespace.
        String param = OrangeConfig.getInstance().getConfig("WeexChannelSupermarket", "url", "weex_tpl=https%3A%2F%2Fshop.example%2Fapp%2Fretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue&page_name=supermarket&_ms_immersive_container=true&_use_data_prefetch_=true&sceneCode=ELEME_RETAIL_SUPERMARKET_H5&entry_from=home_tab&orderChannel=20&componentCode=retail_supermarket_first_async&shouldEnableGlobalNavbar=true&isInnerPage=false");
        String weexUrl = "eleme://weex_page";
        // An internal-pack URL keeps its own query and only its scheme is swapped; anything else
        // starts from a bare weex_page.
        if (!TextUtils.isEmpty(url) && url.contains("eleme://retail_supermarket_internal_pack")) {
            weexUrl = url.replace("eleme://retail_supermarket_internal_pack", "eleme://weex_page");
        }
        Uri uri = Uri.parse(weexUrl);
        if (uri.getQueryParameterNames().size() == 0 && !weexUrl.endsWith("?")) {
            weexUrl = weexUrl.concat("?").concat(param);
        } else {
            weexUrl = weexUrl.concat("&").concat(param);
        }
        return weexUrl;
    }

    public static void trackChannelOrange(String nameSpace, String type) {
        try {
            // Records the Orange namespace and type under the channel event key. Failures are only
            // printed.
            Track.event(EshopChannelUtils.ORANGE_CHANNEL_KEY)
                    .put(ORANGE_NAMESPACE_KEY, nameSpace)
                    .put(ORANGE_TYPE_KEY, type)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
