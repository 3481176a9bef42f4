/*
 * Builds small string-to-string property maps and passes them, with a page object, to
 * UTTrackerUtil.updatePageProperties; it also holds shared key names, mode values and image URLs.
 */
package me.ele.search.utils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.xsearch.session.SearchSession;

public final class SearchTrackerUtils {

    public static final String KEYWORD_KEY = "keyword";
    public static final String GUIDE_TRACK_KEY = "guidetrack";
    public static final String SEARCH_HINT_KEY = "search_hint";
    public static final String TARGET_NAME_KEY = "target_name";
    public static final String ENTRY_ID_KEY = "entry_id";
    public static final String ENTRY_CODE_KEY = "entry_code";
    public static final String SEARCH_SOURCE_KEY = "search_source";
    public static final String QR_SCANNER_SHOWN_KEY = "is_qr_code_scanner_showed";
    public static final String FACTORS_KEY = "factors";
    public static final String SHOW_TRANSITION_KEY = "show_transition";

    /**
     * The channel_code entry comes from the SearchSession for the activity. Keyword and entry code
     * are added only for a SearchResultPage, with the entry code turned into text by
     * String.valueOf.
     */
    public static void addSearchProperties(XSearchActivity activity, Object page) {
        // Any exception, such as from a null controller, params or entry along the call chain, is
        // printed and swallowed. Because the update call comes last, a failure means no properties
        // are sent at all.
        try {
            Map<String, String> props = new HashMap<>();
            props.put("channel_code", SearchSession.getInstance(activity).getTypeString());
            if (page instanceof SearchResultPage) {
                props.put(KEYWORD_KEY, activity.getSearchController().getSearchParams().getKeyword());
                props.put(ENTRY_CODE_KEY, String.valueOf(activity.getSearchController().getSearchParams().getEntry().getCode()));
            }
            UTTrackerUtil.updatePageProperties(page, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode values are consecutive ints starting at 0.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_THIRD = 2;
    public static final int MODE_FOURTH = 3;
    public static final String CARE_PREFIX = "CARE_";


    public static final String ICON_URL = "https://cdn.example/imgextra/i4/O1CN01A68eXT1bJOusqpcYT_!!6000000003444-2-tps-39-39.png";
    public static final String HERO_IMAGE_URL = "https://cdn.example/imgextra/i4/O1CN01fhgcc81py4ksro5FB_!!6000000005428-0-tps-750-730.jpg";
    public static final String CARD_IMAGE_URL = "https://cdn.example/imgextra/i3/O1CN01xbKX0T22i7yBfO0LC_!!6000000007153-2-tps-1053-642.png";
    public static final String LOADING_ANIMATION_URL = "https://cdn.example/imgextra/i1/O1CN01t73z9J1IVmyZ2Y4yG_!!6000000000899-54-tps-54-54.apng";
    public static final String RAINBOW_IMAGE_URL = "https://cdn.example/imgextra/i3/O1CN01ToVGs81gqRectVmYi_!!6000000004193-2-tps-60-15.png";


    /**
     * Sends one property, rainbow, holding the bucket string from RainbowUtils. There is no
     * try/catch here, so exceptions from getRainbowBuckets or updatePageProperties reach the
     * caller.
     */
    public static void addRainbowProperty(Object page) {
        Map<String, String> props = new HashMap<>();
        props.put("rainbow", RainbowUtils.getRainbowBuckets());
        UTTrackerUtil.updatePageProperties(page, props);
    }
}
