/*
 * Holds the key names and fixed values used for search tracking, plus two helpers that push custom
 * page properties to the UT tracker for a given page object. updateRainbowProperties sends only
 * the rainbow bucket string. updateTrackProperties sends channel and device values, and for result
 * pages also the keyword and entry code.
 */
package me.ele.search.utils;

import com.ali.alihadeviceevaluator.AliHardware;

import java.util.HashMap;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.xsearch.session.SearchSession;

/**
 * 搜索的UT埋点Key类
 */
public final class SearchTrackKeys {

    public static final String KEYWORD = "keyword";

    public static final String GUIDE_TRACK = "guidetrack";

    public static final String SEARCH_HINT = "search_hint";

    public static final String TARGET_NAME = "target_name";

    public static final String ENTRY_ID = "entry_id";

    public static final String ENTRY_CODE = "entry_code";

    public static final String SEARCH_SOURCE = "search_source";

    public static final String IS_QR_CODE_SCANNER_SHOWED = "is_qr_code_scanner_showed";

    public static final String FACTORS = "factors";

    public static final String CARE_PREFIX = "CARE_";

    public static final String SHOW_TRANSITION = "show_transition";

    public static final String ICON_INFO_URL = "https://cdn.example/imgextra/i4/O1CN01A68eXT1bJOusqpcYT_!!6000000003444-2-tps-39-39.png";

    public static final String BANNER_IMAGE_URL = "https://cdn.example/imgextra/i4/O1CN01fhgcc81py4ksro5FB_!!6000000005428-0-tps-750-730.jpg";

    public static final String GUIDE_IMAGE_URL = "https://cdn.example/imgextra/i3/O1CN01xbKX0T22i7yBfO0LC_!!6000000007153-2-tps-1053-642.png";

    public static final String LOADING_ANIMATION_URL = "https://cdn.example/imgextra/i1/O1CN01t73z9J1IVmyZ2Y4yG_!!6000000000899-54-tps-54-54.apng";

    public static final String TAG_BADGE_URL = "https://cdn.example/imgextra/i4/O1CN012EQ7JX1OoT0RPjcSv_!!6000000001752-2-tps-60-15.png";

    public static final String ICON_72_URL = "https://cdn.example/imgextra/i4/O1CN01feopEw1WNSUtzbBTp_!!6000000002776-2-tps-72-72.png";

    public static final String ICON_72_ALT_URL = "https://cdn.example/imgextra/i2/O1CN01s9nAXx283ipR1h739_!!6000000007877-2-tps-72-72.png";

    public static final int FACTOR_TYPE_ZERO = 0;

    public static final int FACTOR_TYPE_ONE = 1;

    public static final int FACTOR_TYPE_TWO = 2;

    public static final int FACTOR_TYPE_THREE = 3;

    /**
     * Each call builds a new map with the single key "rainbow", encoded by SearchTrackUtils; the
     * page object is passed through to UTTrackerUtil unchanged.
     */
    public static void updateRainbowProperties(Object page) {
        HashMap<String, String> customPageProperties = new HashMap<>();
        customPageProperties.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        UTTrackerUtil.updatePageProperties(page, customPageProperties);
    }

    /**
     * All values are gathered before the single update call inside the try, so any exception while
     * reading them, e.g. from a null controller or datasource, is printed and swallowed and
     * nothing is pushed for that call.
     */
    public static void updateTrackProperties(XSearchActivity activity, Object page) {
        try {
            HashMap<String, String> customPageProperties = new HashMap<>();
            customPageProperties.put("channel_code", SearchSession.getInstance(activity).getTypeString());
            // Device level and score from AliHardware are turned into strings with String.valueOf.
            customPageProperties.put("device_level", String.valueOf(AliHardware.getDeviceLevel()));
            customPageProperties.put("device_score", String.valueOf(AliHardware.getDeviceScore()));


            // Only SearchResultPage instances get keyword and entry code; every other page gets
            // just channel_code, device_level and device_score.
            if (page instanceof SearchResultPage) {
                customPageProperties.put(SearchTrackKeys.KEYWORD, activity.getSearchController().getDatasource().getSearchKeyword());
                customPageProperties.put(SearchTrackKeys.ENTRY_CODE, String.valueOf(activity.getSearchController().getDatasource().getEntrySource().getEntryCode()));
            }
            UTTrackerUtil.updatePageProperties(page, customPageProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
