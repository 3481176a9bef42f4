/*
 * Decides whether a scheme URL should open the new e-shop page, and records each decision as
 * tracking events. isEshopEnabled reads two Orange namespaces, checks the user's area and the
 * device UUID against JSON allow or deny lists, and reports an exposure event with a status code.
 * shouldUseEshopScheme sends home-tab entries to that Orange check and accepts other URLs only by
 * their channelKey. checkEshopCity matches the city ids declared in the scheme against the address
 * service. The remaining helpers classify channel URLs and configs, and rewrite internal
 * supermarket links into weex page links.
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
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.service.address.AddressService;

public class EShopUtils {

    /**
     * Each constant carries the string code sent as notAdapterReasion in the exposure event
     * written by isEshopEnabled.
     */
    public enum EShopStatus {
        Idle("0"),
        NoOrange("1"),
        ControlClose("2"),
        CityIdNotMatch("3"),
        CityIdEmpty("4"),
        CityIdError("5")
        ;
        public final String reasion;

        EShopStatus(String reasion) {
            this.reasion = reasion;
        }
    }

    /**
     * Returns false for empty input and whenever parsing throws, so a bad URL falls back to the
     * old page instead of failing the caller.
     */
    public static boolean shouldUseEshopScheme(String schemeUrl, boolean needTrack) {
        try {
            if (TextUtils.isEmpty(schemeUrl)) {
                return false;
            }
            // Home-tab entries ignore channelKey entirely and depend only on the Orange switches
            // and lists.
            if (isHomeTabEntry(schemeUrl)) {
                return EShopUtils.isEshopEnabled(needTrack);
            }
            Uri uri = Uri.parse(schemeUrl);
            String channelName = uri.getQueryParameter("channelKey");
            // Only the exact, case-sensitive value "emallv2" selects the e-shop; a missing
            // parameter gives null and falls through to false.
            if (!TextUtils.isEmpty(channelName) && "emallv2".equals(channelName)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true in every branch except one: cityId is present, the address service exists, and
     * the current city is not in the declared list. The number maps become the numeric params of
     * one "eshopJuE" business event, and the string map carries the scheme and user city.
     */
    public static boolean checkEshopCity(String schemeUrl, boolean needTrack) {
        HashMap<String, Number> costMap = new HashMap<>();
        HashMap<String, String> costInfoMap = new HashMap<>();
        costInfoMap.put("scheme", schemeUrl);
        if (TextUtils.isEmpty(schemeUrl)) {
            // 参数错误
            costMap.put("EShopVersion", 1);
            costMap.put("notAdapterReasion", 1);
            trackEshopResult(costMap, costInfoMap, needTrack);
            return true;
        }
        Uri uri = Uri.parse(schemeUrl);
        if (uri == null) {
            // url不合法
            costMap.put("EShopVersion", 1);
            costMap.put("notAdapterReasion", 1);
            trackEshopResult(costMap, costInfoMap, needTrack);
            return true;
        }
        String useCity = uri.getQueryParameter("useCity");
        String cityId = uri.getQueryParameter("cityId");
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String currentCityId = null;
        // Both flags are computed before the useCity check, but they only matter once useCity is
        // not "FALSE".
        boolean isAddressServiceNull = addressService == null;
        boolean isCityIdInSchemeEmpty = TextUtils.isEmpty(cityId);
        if (!isAddressServiceNull) {
            if (TextUtils.isEmpty(addressService.getDetailAddress())) {
                currentCityId = addressService.getAreaName();
            } else {
                currentCityId = addressService.getDetailAddress();
            }
            // The detail address takes priority, and the area name is used only when the detail
            // address is empty.
            costInfoMap.put("userCityId", currentCityId);
        }

        // The match is case-insensitive, so "false" or "False" also skip the city check and report
        // version 2.
        if ("FALSE".equalsIgnoreCase(useCity)) {
            // scheme 中指定不按城市判断
            costMap.put("EShopVersion", 2);
            trackEshopResult(costMap, costInfoMap, needTrack);
            return true;
        }

        if (isAddressServiceNull || isCityIdInSchemeEmpty) {
            // addressService   不正常  或者  scheme中的cityid  为空的   , 使用老版本
            costMap.put("EShopVersion", 1);
            costMap.put("notAdapterReasion",
                        isAddressServiceNull ? 4 : 2);
            trackEshopResult(costMap, costInfoMap, needTrack);
            return true;
        }

        // 当前城市是否在 scheme 声明的城市列表中
        String[] cityIdsArray = cityId.split("-");
        // cityId is a dash-separated list, compared without regard to case. For example,
        // "310100-330100" with current city "330100" matches and returns true. An empty current
        // city never matches, so it ends in the false branch.
        boolean isCityIdDecleared = false;
        for (String id : cityIdsArray) {
            if (!TextUtils.isEmpty(currentCityId) && id.equalsIgnoreCase(currentCityId)) {
                isCityIdDecleared = true;
                break;
            }
        }

        if (isCityIdDecleared) {
            costMap.put("EShopVersion", 2);
            trackEshopResult(costMap, costInfoMap, needTrack);
            return true;
        } else {
            costMap.put("EShopVersion", 1);
            costMap.put("notAdapterReasion", 3);
            trackEshopResult(costMap, costInfoMap, needTrack);
            return false;
        }
    }

    /**
     * Tracking is optional, so callers that only need the decision can pass needTrack false and
     * send no event.
     */
    private static void trackEshopResult(HashMap<String, Number> costMap, HashMap<String, String> costInfoMap, boolean needTrack) {
        if (needTrack) {
            Tracking.newBusinessEvent("eshopJuE").putNumbers(costMap).putStringParams(costInfoMap).track();
        }
    }

    /**
     * Enabled when the area is in the city list in white mode, or absent from it in black mode,
     * and the enter control allows it. A device UUID in the device white list enables it
     * regardless.
     */
    public static boolean isEshopEnabled(boolean needTrack) {
        // Stays "0" if the address service is missing, so the NoOrange event at the end can still
        // send a city value.
        String userCityId = "0";
        try {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService == null) {
                trackEshopExposure(needTrack,false, "0", EShopStatus.CityIdError.reasion);
                return false;
            }
            userCityId = addressService.getAreaName();
            String appUUID = Device.getAppUUID();
            Map<String, String> orangeConfig = OrangeConfig.getInstance().getConfigs("NewRetailEShop");
            Map<String, String> orangeControl = OrangeConfig.getInstance().getConfigs("NewRetailEShopEnterControl");
            // If the config is missing either key, control skips to the NoOrange exposure. It does
            // the same when anything in this block throws, such as a city list that is not valid
            // JSON.
            if (orangeConfig != null && orangeConfig.containsKey("isWhite") && orangeConfig.containsKey("cityList")) {
                boolean isWhite = Boolean.parseBoolean(orangeConfig.get("isWhite"));
                String cityListStr = orangeConfig.get("cityList");
                String deviceWhiteList = orangeConfig.get("deviceWhiteList");
                boolean enterBtnControl = true;
                if (orangeControl != null) {
                    // A missing control namespace leaves the control on. Once the namespace
                    // exists, an absent or non-"true" enterControl value turns it off.
                    enterBtnControl = Boolean.parseBoolean(orangeControl.get("enterControl")) ? true : false;
                }
                JSONArray cityListArray = parseJsonArray(cityListStr);
                boolean containCity = listContains(userCityId, cityListArray);
                JSONArray deviceListArray = parseJsonArray(deviceWhiteList);
                boolean containDevice = listContains(appUUID, deviceListArray);
                // The reason ignores isWhite. In black mode, a city outside the list still reports
                // CityIdNotMatch even though the result is true.
                String reasion = EShopStatus.Idle.reasion;
                if (!enterBtnControl) {
                    reasion = EShopStatus.ControlClose.reasion;
                } else if (cityListStr == null || cityListArray == null || cityListArray.size() == 0) {
                    reasion = EShopStatus.CityIdEmpty.reasion;
                } else if (!containCity) {
                    reasion = EShopStatus.CityIdNotMatch.reasion;
                }
                // && binds tighter than ||, so this is the same expression as the return below.
                // With isWhite false, containCity false and control on, it reports and returns
                // true.
                trackEshopExposure(needTrack, isWhite == containCity && enterBtnControl|| containDevice, userCityId, reasion);
                return (isWhite == containCity && enterBtnControl) || containDevice;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        trackEshopExposure(needTrack, false, userCityId, EShopStatus.NoOrange.reasion);
        return false;
    }

    /**
     * Sends the same params as a count event and as a UT exposure with spmc "eshop" and spmd "1".
     * Every exception is swallowed, so tracking cannot change the caller's result.
     */
    private static void trackEshopExposure(boolean needTrack, boolean isEshop, String userCityId, String notAdapterReasion) {
        if (!needTrack) {
            return;
        }

        try {
            HashMap<String, String> attachParams = new HashMap<>();
            attachParams.put("EShopVersion", isEshop ? "2" : "1");
            attachParams.put("userCityId", userCityId);
            attachParams.put("notAdapterReasion", notAdapterReasion);
            Tracking.newCountEvent("Exposure-EShop").putStringParams(attachParams).track();

            UTTrackerUtil.trackExpo("Exposure-EShop", attachParams, new UTTrackerUtil.SpmSource() {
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
     * Exact, case-sensitive string equality against each element; a null array gives false.
     */
    private static boolean listContains(String value, JSONArray jsonArray) {
        boolean containCity = false;
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                String currentData = jsonArray.getString(i);
                if (currentData.equals(value)) {
                    containCity = true;
                    break;
                }
            }
        }
        return containCity;
    }

    /**
     * An empty or null string yields null rather than an empty array. Callers then treat the list
     * as empty, and listContains returns false.
     */
    private static JSONArray parseJsonArray(String cityListStr) {
        JSONArray cityListArray = null;
        if (!TextUtils.isEmpty(cityListStr)) {
            cityListArray = JSONArray.parseArray(cityListStr);
        }
        return cityListArray;
    }

    /**
     * True only when the entry_from query parameter equals "home_tab" exactly.
     */
    public static boolean isHomeTabEntry(String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return false;
        }
        Uri uri = Uri.parse(schemeUrl);
        if (uri == null || TextUtils.isEmpty(uri.getQueryParameter("entry_from"))) {
            return false;
        }
        return "home_tab".equals(uri.getQueryParameter("entry_from"));
    }

    public static boolean isMarketUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("/page/market/");
    }

    public static String getChannelName(String url) {
        return isMarketUrl(url) ? "market" : "goods";
    }

    /**
     * Only the integer value 1 enables pre-requests; any other value or a missing key disables
     * them.
     */
    public static boolean isPreRequestEnabled(JSONObject channelConfig) {
        return channelConfig != null && channelConfig.containsKey("usePreRequest") && channelConfig.getInteger("usePreRequest") == 1;
    }

    public static boolean isActive(JSONObject channelConfig) {
        if (channelConfig != null && channelConfig.containsKey("isActive")) {
            return channelConfig.getBoolean("isActive");
        }
        return false;
    }

    /**
     * With no configured type, this returns false, while isWeexTypeOrDefault below treats the same
     * case as weex.
     */
    public static boolean isWeexType(String channelId) {
        String type = OrangeConfigCache.getInstance().getConfigWithFallback(channelId, "type", "");
        return !TextUtils.isEmpty(type) && "weex".equals(type);
    }

    public static boolean isWeexTypeOrDefault(String channelId) {
        String type = OrangeConfigCache.getInstance().getConfigWithFallback(channelId, "type", "weex");
        return !TextUtils.isEmpty(type) && "weex".equals(type);
    }

    public static String buildWeexUrl(String url) {
        String defaultUrl = "weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fchannel%2Fchannel%3Fwh_weex%3Dtrue&page_name=supermarket&_ms_immersive_container=true&_use_data_prefetch_=true&sceneCode=ELEME_RETAIL_SUPERMARKET_H5&entry_from=home_tab&orderChannel=20&componentCode=retail_supermarket_first_async&shouldEnableGlobalNavbar=true&isInnerPage=false";
        // The Orange value replaces the whole default query string, so a configured url must
        // include every parameter the page needs.
        String wrapperUrl = OrangeConfig.getInstance().getConfig("WeexChannelSupermarket", "url", defaultUrl);
        String result;
        // Only the scheme prefix is swapped, and the path and existing query are kept.
        if (TextUtils.isEmpty(url) || !url.contains("eleme://retail_supermarket_internal_pack")) {
            result = "eleme://weex_page" + "?" + wrapperUrl;
        } else {
            result = url.replace("eleme://retail_supermarket_internal_pack", "eleme://weex_page");
            Uri uri = Uri.parse(result);
            if (uri.getQueryParameterNames().size() != 0 || result.endsWith("?")) {
                result += "&" + wrapperUrl;
            } else {
                result += "?" + wrapperUrl;
            }
        }
        return result;
    }

    /**
     * Event name used by logChannelOrange; the next two constants are its param keys.
     */
    public static final String ORANGE_CHANNEL = "nr_channel_orange";

    public static final String ORANGE_NAMESPACE = "nr_channel_orange_namespace";

    public static final String ORANGE_TYPE = "nr_channel_orange_type";

    /**
     * 记录 channel orange 的 namespace 与 type
     */
    public static void logChannelOrange(String namespace, String type) {
        // Tracking failures are caught here, so logging never interrupts the caller.
        try {
            Tracking.newCountEvent(ORANGE_CHANNEL)
                    .putStringParam(ORANGE_NAMESPACE, namespace)
                    .putStringParam(ORANGE_TYPE, type)
                    .track();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
