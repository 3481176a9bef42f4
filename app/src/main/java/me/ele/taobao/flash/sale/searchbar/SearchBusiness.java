/*
 * Supplies the JSON that configures a search bar and relays the bar's UI events as local
 * broadcasts. getSearchBarDataByTab picks one source in a fixed order: a version gate that can
 * force fallback data, then the host's in-memory data, then a stored string in FlashSalePrefs,
 * then a remote document from FlashSaleOrangeConfig, and last the built-in defaults kept in
 * jsonCache. The stored, remote and built-in lookups all use the key "<sceneId>_<testGroup>". The
 * group is read once from remote config and then reused. sendEvent flattens a JSONObject into
 * string pairs and broadcasts them as Intent extras, and sendDropDownVisible and
 * sendItemSelectEvent are thin wrappers around it.
 */
package me.ele.taobao.flash.sale.searchbar;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.abtest.SceneIdProvider;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.tracking.DataTypes;

public class SearchBusiness {

    /**
     * Hook checked at the start of every method: when AndroidInstantRuntime.support reports a
     * handler for that method's id, the arguments go to ipc$dispatch and the local body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static final String logTag = "SearchBusiness";

    // 默认 ZCache 版本号
    private static final String defaultZCacheVersion = "11.27.0";
    /**
     * Built-in defaults keyed by "<sceneId>_<group>". Reads in getJsonByKey need no lock, while
     * filling is guarded by the synchronized loadDefaultJsons. Values are shared JSONObject
     * instances, so a caller that mutates a returned object changes what later callers get.
     */
    private static final Map<String, JSONObject> jsonCache = new ConcurrentHashMap<>();
    /**
     * Data returned instead of the built-in default when the version gate forces fallback. It
     * stays null until setFallbackJson is called, and while it is null the gate uses
     * getCurrentTabJson.
     */
    private static JSONObject fallbackJson;
    /**
     * Cached experiment group, filled lazily by getTestGroup and never cleared here, so a remote
     * change after the first non-empty read is not seen in this process.
     */
    private static String testGroup;
    // 默认配置 A
    public static final String defaultSearchBarJsonA = "{\"content\":{\"searchBox\":{\"btnTitle\":\"搜索\",\"loopInterval\":\"3000\",\"btnImg\":\"\",\"darkModeBtnImg\":\"\",\"btnGif\":\"\",\"darkModeBtnGif\":\"\"},\"leftComponent\":{\"img\":\"https://cdn.example/img/scan-icon.png\",\"darkModeImg\":\"https://cdn.example/img/scan-icon.png\",\"darkImg\":\"https://cdn.example/img/scan-icon.png\",\"lightImg\":\"https://cdn.example/img/scan-icon.png\",\"targetUrl\":\"https://scan.example/n/scancode?spm=a2141.1.searchbar.scan&scm=1007.home_topbar.scan.d&pssource=sy_sys\"},\"rightComponent\":{\"img\":\"https://cdn.example/img/camera-icon.png\",\"darkModeImg\":\"https://cdn.example/img/camera-icon.png\",\"darkImg\":\"https://cdn.example/img/camera-icon.png\",\"lightImg\":\"https://cdn.example/img/camera-icon.png\",\"targetUrl\":\"https://h5.shop.example/tusou/index.html?spm=a2141.1.searchbar.pailitao&scm=1007.home_topbar.pailitao.d&is_act_show=0&pssource=sy\"},\"searchText\":{\"0\":{\"displayText\":\"奶茶\",\"searchBoxUrl\":\"https://search.example/app/et-search/search?display_text=%E5%A5%B6%E8%8C%B6\",\"searchButtonUrl\":\"https://search.example/app/et-search/result?display_text=%E5%A5%B6%E8%8C%B6\"},\"1\":{\"displayText\":\"咖啡\",\"searchBoxUrl\":\"https://search.example/app/et-search/search?display_text=%E5%92%96%E5%95%A1\",\"searchButtonUrl\":\"https://search.example/app/et-search/result?display_text=%E5%92%96%E5%95%A1\"},\"2\":{\"displayText\":\"汉堡\",\"searchBoxUrl\":\"https://search.example/app/et-search/search?display_text=%E6%B1%89%E5%A0%A1\",\"searchButtonUrl\":\"https://search.example/app/et-search/result?display_text=%E6%B1%89%E5%A0%A1\"}}},\"style\":{\"styleData\":{\"searchBox\":{\"borderColor\":\"#FF5000\",\"darkModeBorderColor\":\"#FF5000\",\"darkBorderColor\":\"#FFFFFF\",\"lightBorderColor\":\"#FFFFFF\",\"displayTextColor\":\"#11192D\",\"darkModeDisplayTextColor\":\"#ffffff\",\"darkDisplayTextColor\":\"#11192D\",\"lightDisplayTextColor\":\"#11192D\",\"btnStartColor\":\"#FF5000\",\"btnEndColor\":\"#FF5000\",\"bgColor\":\"#FFFFFF\",\"darkModeBgColor\":\"#000000\",\"darkBgColor\":\"#FFFFFF\",\"lightBgColor\":\"#FFFFFF\",\"textBold\":\"true\"}}},\"track\":{\"searchText\":{\"0\":{\"button\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}}},\"text\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbox\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-inner_search_text\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}}},\"commonArgs\":{\"carouselIndex\":1,\"display_text\":\"奶茶\",\"search_text\":\"奶茶\",\"elemeBgDefaultValue\":\"orange\"}},\"1\":{\"button\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}}},\"text\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbox\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-inner_search_text\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}}},\"commonArgs\":{\"carouselIndex\":2,\"display_text\":\"咖啡\",\"search_text\":\"咖啡\",\"elemeBgDefaultValue\":\"orange\"}},\"2\":{\"button\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}}},\"text\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbox\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-inner_search_text\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}}},\"commonArgs\":{\"carouselIndex\":2,\"display_text\":\"汉堡\",\"search_text\":\"汉堡\",\"elemeBgDefaultValue\":\"orange\"}}},\"leftComponent\":{\"clickParam\":{\"eventId\":\"2101\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-scan\",\"args\":{\"scm\":\"1007.home_topbar.scan.d-eleme\",\"spm\":\"a2141.1.searchbar.scan\"}},\"exposureParam\":{\"eventId\":\"2201\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-scan\",\"args\":{\"scm\":\"1007.home_topbar.scan.d-eleme\",\"spm\":\"a2141.1.searchbar.scan\"}}},\"rightComponent\":{\"clickParam\":{\"eventId\":\"2101\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-pailitao\",\"args\":{\"spm\":\"a2141.1.searchbar.pailitao\",\"scm\":\"1007.home_topbar.pailitao.d-eleme\"}},\"exposureParam\":{\"eventId\":\"2201\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-pailitao\",\"args\":{\"spm\":\"a2141.1.searchbar.pailitao\",\"scm\":\"1007.home_topbar.pailitao.d-eleme\"}}}}}";
    // 默认配置 B
    public static final String defaultSearchBarJsonB = "{\"content\":{\"searchBox\":{\"btnTitle\":\"搜索\",\"loopInterval\":\"3000\",\"btnImg\":\"\",\"darkModeBtnImg\":\"\",\"btnGif\":\"\",\"darkModeBtnGif\":\"\"},\"leftComponent\":{\"img\":\"https://cdn.example/img/scan-icon.png\",\"darkModeImg\":\"https://cdn.example/img/scan-icon.png\",\"darkImg\":\"https://cdn.example/img/scan-icon.png\",\"lightImg\":\"https://cdn.example/img/scan-icon.png\",\"targetUrl\":\"https://scan.example/n/scancode?spm=a2141.1.searchbar.scan&scm=1007.home_topbar.scan.d&pssource=sy_sys\"},\"rightComponent\":{\"img\":\"https://cdn.example/img/scan-icon-large.png\",\"darkModeImg\":\"https://cdn.example/img/scan-icon-large.png\",\"darkImg\":\"https://cdn.example/img/scan-icon-large.png\",\"lightImg\":\"https://cdn.example/img/scan-icon-large.png\",\"targetUrl\":\"https://scan.example/n/scancode?spm=a2141.1.searchbar.scan&scm=1007.home_topbar.scan.d&pssource=sy_sys\"},\"dropDownComponent\":{\"dropDownImg\":\"https://cdn.example/img/dropdown-arrow.png\",\"darkModeDropDownImg\":\"https://cdn.example/img/dropdown-arrow-dark.png\",\"darkDropDownImg\":\"https://cdn.example/img/dropdown-arrow.png\",\"lightDropDownImg\":\"https://cdn.example/img/dropdown-arrow.png\",\"isDropDownMode\":\"true\",\"img\":\"https://cdn.example/img/dropdown-label.png\",\"darkModeImg\":\"https://cdn.example/img/dropdown-label.png\"}},\"searchText\":{\"0\":{\"displayText\":\"奶茶\",\"searchBoxUrl\":\"https://search.example/app/et-search/search?display_text=%E5%A5%B6%E8%8C%B6\",\"searchButtonUrl\":\"https://search.example/app/et-search/result?display_text=%E5%A5%B6%E8%8C%B6\"},\"1\":{\"displayText\":\"咖啡\",\"searchBoxUrl\":\"https://search.example/app/et-search/search?display_text=%E5%92%96%E5%95%A1\",\"searchButtonUrl\":\"https://search.example/app/et-search/result?display_text=%E5%92%96%E5%95%A1\"},\"2\":{\"displayText\":\"汉堡\",\"searchBoxUrl\":\"https://search.example/app/et-search/search?display_text=%E6%B1%89%E5%A0%A1\",\"searchButtonUrl\":\"https://search.example/app/et-search/result?display_text=%E6%B1%89%E5%A0%A1\"}}},\"style\":{\"styleData\":{\"searchBox\":{\"borderColor\":\"#FF5000\",\"darkModeBorderColor\":\"#FF5000\",\"darkBorderColor\":\"#FFFFFF\",\"lightBorderColor\":\"#FFFFFF\",\"displayTextColor\":\"#11192D\",\"darkModeDisplayTextColor\":\"#ffffff\",\"darkDisplayTextColor\":\"#11192D\",\"lightDisplayTextColor\":\"#11192D\",\"btnStartColor\":\"#FF5000\",\"btnEndColor\":\"#FF5000\",\"bgColor\":\"#FFFFFF\",\"darkModeBgColor\":\"#000000\",\"darkBgColor\":\"#FFFFFF\",\"lightBgColor\":\"#FFFFFF\",\"textBold\":\"true\"}}},\"track\":{\"searchText\":{\"0\":{\"button\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}}},\"text\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbox\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-inner_search_text\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}}},\"commonArgs\":{\"carouselIndex\":1,\"display_text\":\"奶茶\",\"search_text\":\"奶茶\",\"elemeBgDefaultValue\":\"orange\"}},\"1\":{\"button\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}}},\"text\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbox\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-inner_search_text\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}}},\"commonArgs\":{\"carouselIndex\":2,\"display_text\":\"咖啡\",\"search_text\":\"咖啡\",\"elemeBgDefaultValue\":\"orange\"}},\"2\":{\"button\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-searchbar-searchbutton\",\"args\":{\"multiTabId\":\"eleme\",\"spm\":\"a2141.1.searchbar.searchbutton\",\"scm\":\"1007.home_topbar.searchbutton.tab\"}}},\"text\":{\"clickParam\":{\"arg1\":\"Page_Home_Button-searchbar-searchbox\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}},\"exposureParam\":{\"arg1\":\"Page_Home_Show-inner_search_text\",\"args\":{\"spm\":\"a2141.1.searchtext.d\",\"scm\":\"1007.home_topbar.searchtext.d\",\"multiTabId\":\"eleme\"}}},\"commonArgs\":{\"carouselIndex\":2,\"display_text\":\"汉堡\",\"search_text\":\"汉堡\",\"elemeBgDefaultValue\":\"orange\"}}},\"leftComponent\":{\"clickParam\":{\"eventId\":\"2101\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-scan\",\"args\":{\"scm\":\"1007.home_topbar.scan.d-eleme\",\"spm\":\"a2141.1.searchbar.scan\"}},\"exposureParam\":{\"eventId\":\"2201\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-scan\",\"args\":{\"scm\":\"1007.home_topbar.scan.d-eleme\",\"spm\":\"a2141.1.searchbar.scan\"}}},\"rightComponent\":{\"clickParam\":{\"eventId\":\"2101\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-pailitao\",\"args\":{\"spm\":\"a2141.1.searchbar.pailitao\",\"scm\":\"1007.home_topbar.pailitao.d-eleme\"}},\"exposureParam\":{\"eventId\":\"2201\",\"page\":\"Page_Home\",\"arg1\":\"Page_Home_Show-searchbar-pailitao\",\"args\":{\"spm\":\"a2141.1.searchbar.pailitao\",\"scm\":\"1007.home_topbar.pailitao.d-eleme\"}}}}}";

    /**
     * Returns the built-in default for a key such as "<sceneId>_1", loading the defaults first. An
     * unknown key gives null.
     */
    public static JSONObject getJsonByKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141553")) {
            return (JSONObject) change.ipc$dispatch("141553", new Object[] { key });
        }

        // Cheap after the first call, because loadDefaultJsons only fills the map while it is
        // empty.
        loadDefaultJsons();
        return jsonCache.get(key);
    }

    /**
     * Fills jsonCache with three parsed defaults for the current scene. Groups "0" and "2" get
     * configuration A, and group "1" gets configuration B, which adds a dropDownComponent and uses
     * a scan target for the right component. synchronized stops two first callers from both
     * parsing. The isEmpty guard means the scene id is read only once, so if SceneIdProvider later
     * returns another id, keys built from it find nothing.
     */
    public static synchronized void loadDefaultJsons() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141524")) {
            change.ipc$dispatch("141524", new Object[0]);
            return;
        }

        // Example: with scene id "home" the keys become "home_0", "home_1" and "home_2", each
        // holding its own parsed copy.
        if (jsonCache.isEmpty()) {
            jsonCache.put(
                SceneIdProvider.getSceneId() + "_" + "0",
                JSONObject.parseObject(defaultSearchBarJsonA)
            );
            jsonCache.put(
                SceneIdProvider.getSceneId() + "_" + "1",
                JSONObject.parseObject(defaultSearchBarJsonB)
            );
            jsonCache.put(
                SceneIdProvider.getSceneId() + "_" + "2",
                JSONObject.parseObject(defaultSearchBarJsonA)
            );
        }
    }

    /**
     * Returns the experiment group from the remote key "searchBarDataTest", passing "1" as the
     * default, and keeps the result in testGroup.
     */
    public static String getTestGroup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141558")) {
            return (String) change.ipc$dispatch("141558", new Object[0]);
        }

        // An empty cached value counts as unread, so the remote lookup repeats until it yields a
        // non-empty string.
        if (TextUtils.isEmpty(testGroup)) {
            testGroup = FlashSaleOrangeConfig.getString("searchBarDataTest", "1");
        }

        return testGroup;
    }

    /**
     * Built-in default for the current scene and group; for example, group "1" yields
     * configuration B. Prefs, remote data and the host are not consulted.
     */
    public static JSONObject getCurrentTabJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141550")) {
            return (JSONObject) change.ipc$dispatch("141550", new Object[0]);
        }

        // The key is rebuilt on each call, so it follows the current scene id even though
        // jsonCache keeps the keys from its first fill.
        return getJsonByKey(SceneIdProvider.getSceneId() + "_" + getTestGroup());
    }

    /**
     * Resolves search bar data for a host by trying sources in order and returning the first that
     * yields data. Each source after the gate is tagged with DataTypes.setDataFromSource: "cache"
     * for memory and prefs, "orange" for remote, "default" for built-in. Returns null when the
     * built-in map has no entry for the key or an uncaught error reaches the outer handler.
     */
    public static JSONObject getSearchBarDataByTab(@NonNull FlashSaleHost fsHost) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141539")) {
            return (JSONObject) change.ipc$dispatch(
                "141539",
                new Object[] { fsHost }
            );
        }

        try {
            // Failures in the version gate are logged and ignored, so the normal lookup below
            // still runs.
            try {
                // 优先判断是否走 zcache
                String zCacheVersion = fsHost.getName();
                // The host name is used as a version string and compared with a remote target, or
                // with defaultZCacheVersion when the remote value is empty.
                String compareTarget = FlashSaleOrangeConfig.getString(
                    "searchUIFallbackZCacheCompareVersion",
                    null
                );
                if (TextUtils.isEmpty(compareTarget)) {
                    compareTarget = defaultZCacheVersion;
                }

                // Only the sign matters below: a result of zero or less, together with no
                // in-memory data, forces the fallback.
                int compareResult = TrackUtils.compareVersion(
                    zCacheVersion,
                    compareTarget
                );

                Logger2.info(
                    logTag,
                    "getSearchBarDataByTab, zCache compare, zCacheVersion:" +
                        zCacheVersion +
                        ", " +
                        "compareTarget:" +
                        compareTarget +
                        ", " +
                        "compare result:" +
                        compareResult
                );

                // A host that already holds data skips the forced fallback even when its version
                // compares low.
                if (
                    compareResult <= 0 &&
                    fsHost.getData() == null
                ) {
                    Logger2.info(
                        logTag,
                        "getSearchBarDataByTab, zCache compare, zCache 过低，强制降级搜索 UI"
                    );

                    // Data set through setFallbackJson wins over the built-in default. Nothing on
                    // this path tags the data's source.
                    if (fallbackJson != null) {
                        return fallbackJson;
                    }

                    return getCurrentTabJson();
                }
            } catch (Throwable e) {
                Logger2.info(
                    logTag,
                    "getSearchBarDataByTab, zCache compare, e:" + e.getMessage()
                );
            }

            // 优先取内存
            JSONObject localData = fsHost.getData();
            // In-memory data on the host is the first real source and gets the "cache" tag, the
            // same tag used for stored prefs data.
            if (localData != null) {
                DataTypes.setDataFromSource(localData, "cache");
                Logger2.info(logTag, "getSearchBarDataByTab, 使用内存缓存");
                return localData;
            }

            // The group and scene id build the key shared by prefs, the remote document and the
            // defaults; for example, scene "home" and group "1" give "home_1".
            String test = getTestGroup();
            String key = SceneIdProvider.getSceneId() + "_" + test;

            Logger2.info(logTag, "getSearchBarDataByTab, test:" + test + ", " + "key:" + key);

            // 优先找缓存
            Logger2.info(logTag, "getSearchBarDataByTab, cache key:" + key);
            // A stored string under the key is parsed and returned. A null or empty string means
            // nothing is stored, and a parse failure is logged and falls through to the remote
            // config.
            String cacheJsonString = FlashSalePrefs.getString(key, null);
            if (!TextUtils.isEmpty(cacheJsonString)) {
                try {
                    JSONObject cacheJson = JSONObject.parseObject(cacheJsonString);
                    DataTypes.setDataFromSource(cacheJson, "cache");
                    return cacheJson;
                } catch (Throwable e) {
                    Logger2.info(
                        logTag,
                        "getSearchBarDataByTab, cache, e:" + e.getMessage()
                    );
                }
            }

            // 查询服务端下发的配置
            final String serverJsonString = FlashSaleOrangeConfig.getString(
                "searchBarData",
                null
            );
            // The remote "searchBarData" document holds its entries by key. The entry for this key
            // is tagged, but the whole document is returned, so callers receive every key's entry.
            // Any parse or lookup failure drops through to the built-in defaults.
            if (!TextUtils.isEmpty(serverJsonString)) {
                try {
                    JSONObject serverJson = JSONObject.parseObject(serverJsonString);
                    JSONObject data = serverJson.getJSONObject(key);
                    DataTypes.setDataFromSource(data, "orange");
                    return serverJson;
                } catch (Throwable e) {
                    Logger2.info(
                        logTag,
                        "getSearchBarDataByTab, orange, e:" + e.getMessage()
                    );
                }
            }

            // 本地默认
            JSONObject localJson = getJsonByKey(key);
            // A null here means the built-in map has no entry for the key, for example a group
            // other than "0", "1" or "2", or a scene id that changed after the map was filled.
            if (localJson == null) {
                Logger2.info(
                    logTag,
                    "getSearchBarDataByTab, default, defaultJson == null"
                );
                return null;
            }
            // As with the remote document, the lookup by key serves only the tagging, and the
            // whole default object is returned.
            JSONObject data = localJson.getJSONObject(key);
            DataTypes.setDataFromSource(data, "default");
            return localJson;
        } catch (Throwable e) {
            // Any other failure ends the lookup with a log line and a null result.
            Logger2.info(logTag, "getSearchBarDataByTab, all, e:" + e.getMessage());
        }

        return null;
    }

    /**
     * Broadcasts the drop-down's visibility under "__ET_home_page_search_dropDown__" with the
     * extra "visible" set to "true" or "false". The boolean is turned into a string because every
     * extra sent by sendEvent is a string.
     */
    public static void sendDropDownVisible(boolean dropDownVisible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141567")) {
            change.ipc$dispatch(
                "141567",
                new Object[] { Boolean.valueOf(dropDownVisible) }
            );
            return;
        }

        JSONObject data = new JSONObject();
        data.put(
            "visible",
            String.valueOf(dropDownVisible)
        );
        sendEvent("__ET_home_page_search_dropDown__", data);
    }

    /**
     * Broadcasts the selected item's fields under "__ET_home_page_search_item_select__". A null or
     * empty selection sends nothing, because sendEvent stops on empty parameters.
     */
    public static void sendItemSelectEvent(JSONObject selectItemData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141563")) {
            change.ipc$dispatch(
                "141563",
                new Object[] { selectItemData }
            );
            return;
        }

        sendEvent("__ET_home_page_search_item_select__", selectItemData);
    }

    /**
     * Returns search bar data adjusted by the h5SearchBoxUrl map through refreshSearchBox, working
     * on a copy so the caller's object is not passed on. The input comes back unchanged when the
     * second argument is not a non-empty Map, when originalData is null, or when copying fails.
     */
    public static JSONObject refreshSearchBoxByH5(JSONObject originalData, Object h5SearchBoxUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141570")) {
            return (JSONObject) change.ipc$dispatch(
                "141570",
                new Object[] { originalData, h5SearchBoxUrl }
            );
        }

        // The instanceof test runs first, so the Map cast in the isEmpty test cannot fail. A null
        // argument also fails instanceof.
        if (
            !(h5SearchBoxUrl instanceof Map) ||
            originalData == null ||
            ((Map) h5SearchBoxUrl).isEmpty()
        ) {
            return originalData;
        }

        JSONObject data;
        // A round trip through JSON text gives new nested objects too, whereas a shallow copy
        // would share them with the original.
        try {
            // 深拷贝，不修改原数据
            data = JSONObject.parseObject(originalData.toJSONString());
        } catch (Exception e) {
            Logger2.info(
                logTag,
                "refreshSearchBoxByH5, e:" + e.getMessage()
            );
            return originalData;
        }

        if (data == null) {
            return originalData;
        }

        // The result is whatever refreshSearchBox returns for the copy, and it is not checked for
        // null here.
        return AppServices.getIPRuntime().refreshSearchBox(
            data,
            (Map) h5SearchBoxUrl
        );
    }

    /**
     * Stores the data that getSearchBarDataByTab returns when the version gate forces fallback.
     * Passing null sends that path back to the built-in default. A later call replaces an earlier
     * one.
     */
    public static void setFallbackJson(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141576")) {
            change.ipc$dispatch("141576", new Object[] { data });
            return;
        }

        fallbackJson = data;
    }

    /**
     * 发送通用 Event（接收 JSON 数据）
     *
     * @param event   事件名称
     * @param params  要传递的参数（自动转换）
     */
    public static void sendEvent(@Nullable String event, @Nullable JSONObject params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141585")) {
            change.ipc$dispatch(
                "141585",
                new Object[] { event, params }
            );
            return;
        }

        // Values are flattened to strings by convertToStringMap. A null JSONObject therefore
        // becomes an empty map, and the Map overload then logs and sends nothing.
        Map<String, String> stringMap = convertToStringMap(params);
        sendEvent(event, stringMap);
    }

    /**
     * 发送通用 Event（接收 Map 类型参数）
     *
     * @param event   事件名称
     * @param params  要传递的参数（键值对）
     */
    public static void sendEvent(@Nullable String event, @Nullable Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141591")) {
            change.ipc$dispatch(
                "141591",
                new Object[] { event, params }
            );
            return;
        }

        // Sends a LocalBroadcastManager broadcast whose action is the event name and whose extras
        // are the pairs, so only receivers in this process that are registered for that action get
        // it. An empty event, null or empty params, or a missing Application each end the call
        // after a log line. Any thrown error is logged rather than passed to the caller.
        try {
            if (TextUtils.isEmpty(event)) {
                Logger2.info(logTag, "sendEvent, event == null");
                return;
            }
            if (params == null || params.isEmpty()) {
                Logger2.info(
                    logTag,
                    "sendEvent, params == null || params.isEmpty()"
                );
                return;
            }

            Application context = AppServices.getIPRuntime().getApplication();
            if (context == null) {
                Logger2.info(
                    logTag,
                    "sendEvent, e:context null"
                );
                return;
            }
            // The event name becomes the Intent action, so receivers must filter on that exact
            // string, for example "__ET_home_page_search_item_select__".
            Intent paramsIntent = new Intent(event);
            StringBuilder builder = new StringBuilder();
            builder.append("sendEvent Parameters in Map:\n");
            builder.append("----------------------------------------\n");

            // Each pair is added as a String extra and written to the log text. A null value is
            // put as a null extra and logged as "null".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                paramsIntent.putExtra(key, value);
                builder
                    .append(key)
                    .append(" = ")
                    .append(value)
                    .append("\n");
            }
            builder.append("----------------------------------------");

            Logger2.info(logTag, builder.toString());

            // Delivery goes through the LocalBroadcastManager instance obtained for the
            // application context.
            LocalBroadcastManager.getInstance(context).sendBroadcast(paramsIntent);
        } catch (Throwable e) {
            Logger2.info(
                logTag,
                "sendEvent, e:" + e.getMessage()
            );
        }
    }

    /**
     * Flattens a JSONObject into string pairs for Intent extras. Null values become "", nested
     * objects, arrays and other iterables become JSON text, and anything else goes through
     * String.valueOf. Example: {"visible":"true","n":3,"tags":["a"],"m":{"k":1}} gives
     * visible=true, n=3, tags=["a"], m={"k":1}.
     */
    private static Map<String, String> convertToStringMap(@Nullable JSONObject json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141530")) {
            return (Map<String, String>) change.ipc$dispatch(
                "141530",
                new Object[] { json }
            );
        }

        // A mutable HashMap is returned on success and for null or empty input. Only the outer
        // failure path returns the immutable Collections.emptyMap().
        Map<String, String> resultMap = new HashMap<>();

        try {
            // 防御：输入为 null 时返回空 Map
            if (json == null) {
                Logger2.info(
                    logTag,
                    "convertToStringMap, input JSONObject is null, returning empty map"
                );
                return resultMap;
            }

            // 防御：空 JSON 对象返回空 Map
            if (json.isEmpty()) {
                Logger2.info(
                    logTag,
                    "convertToStringMap, input JSONObject is empty, returning empty map"
                );
                return resultMap;
            }

            // 获取所有键（防御：键集合为空时不处理）
            Set<String> keySet = json.keySet();
            if (keySet == null || keySet.isEmpty()) {
                Logger2.info(
                    logTag,
                    "convertToStringMap, JSONObject has no keys, returning empty map"
                );
                return resultMap;
            }

            // 遍历处理每个键
            for (String key : keySet) {
                // 防御：键为空时跳过
                if (key == null) {
                    Logger2.info(
                        logTag,
                        "convertToStringMap, skipping null key in JSONObject"
                    );
                    continue;
                }

                // A failure on one key is logged and that key is left out, while the remaining
                // keys are still converted.
                try {
                    Object value = json.get(key);
                    String strValue;

                    // 统一类型转换（处理 null/嵌套数组/普通值）
                    if (value == null) {
                        // null 值转空字符串
                        strValue = "";
                        Logger2.info(
                            logTag,
                            "convertToStringMap, key '" +
                                key +
                                "' has null value, converting to empty string"
                        );
                    } else {
                        // 分类型转换
                        if (value instanceof JSONObject) {
                            // 嵌套对象：转标准 JSON 字符串
                            strValue = ((JSONObject) value).toJSONString();
                        } else if (value.getClass().isArray() || value instanceof Iterable) {
                            // 数组/集合：转标准 JSON 数组字符串
                            strValue = JSON.toJSONString(value);
                        } else {
                            // Numbers, booleans and plain strings land here, so 3 becomes "3" and
                            // true becomes "true".
                            strValue = String.valueOf(value);
                        }
                    }

                    // 存入结果 Map（键和值均非 null）
                    resultMap.put(key, strValue);
                } catch (Throwable e) {
                    Logger2.error(
                        logTag,
                        "convertToStringMap, error parsing value for key: " +
                            key,
                        e
                    );
                    continue;
                }
            }
        } catch (Throwable e) {
            // An error outside the per-key handling drops any pairs collected so far and yields an
            // empty map.
            Logger2.error(
                logTag,
                "convertToStringMap, failed to convert JSONObject to Map<String, String>",
                e
            );
            return Collections.emptyMap();
        }

        return resultMap;
    }
}
