/*
 * Models a response envelope that Gson reads: a numeric code, a message and a list of LegoSection
 * blocks. It also declares the string codes that identify known block kinds. findGroup walks the
 * data list in order and returns the first section whose code equals the requested string, so
 * callers pass one of these constants to pull out a single block. Getters and findGroup first
 * offer the call to the shared $ipChange hook.
 */
package me.ele.shopping.biz.legomodel;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LegoResponse implements Serializable {

    private static transient IpChange $ipChange;
    /**
     * These constants are the values findGroup compares with LegoSection.code. The match is a
     * case-sensitive equals, so each must equal the code in the response data exactly.
     */
    public static final String ASSEMBLE_SHOP_LIST_BLOCK = "assemble_channel_with_banner_module";
    public static final String APP_THEME = "app_theme_template";
    public static final String BIG_SALE_PROMOTION = "big_sale_promotion_template";
    public static final String BRAND_SHOP = "brand_straight_template";
    public static final String CHANNEL_PAGE_BANNER = "channel_page_banner";
    public static final String CHANNEL_PAGE_DISCOUNT = "channel_page_discount";
    public static final String CHANNEL_PAGE_HOT_SALE = "channel_page_hot_sale";
    public static final String CORNER = "corner_template";
    public static final String DISCOVERY_NEWRETAIL = "dynamic_tab_template";
    public static final String ENJOY_QUALITY = "enjoy_quality_template_v2";
    public static final String FIND_DISCOUNT = "find_discount_template_v2";
    public static final String FLOATING_AD = "suspension_template";
    public static final String FOOD_FEEDS = "food_feeds";
    public static final String HOME_BANNER = "home_banner_template";
    public static final String LOCAL_LIFE = "local_life_template";
    /**
     * MAIN and MAIN_V1 are distinct codes, so looking up one never returns a block that carries
     * the other.
     */
    public static final String MAIN = "main_template_v2";
    public static final String MAIN_NEW_USER = "new_user_main_template";
    public static final String MAIN_V1 = "main_template";
    public static final String MIST = "mist_template";
    public static final String NEARBY_BOUGHT = "nearby_bought_template";
    public static final String PAGE_FOOD_LIST = "tsfm_food_list";
    public static final String PERSONAL_RECOM = "personal_recom_template";
    public static final String PICK_UP = "take_by_self_template";
    public static final String PULL_TRANSITION = "pull_transition_template";
    public static final String RETAIL_CATEGORY_SHOP_LIST1 = "newretail_shop_list";
    public static final String RETAIL_SHOP_LIST = "retail_shop_list";
    public static final String SHOP_LIST_BLOCK = "shop_list_block";
    public static final String SHOP_LIST_FEED = "shop_list_block_flow";
    /**
     * SPLASH_SCREEN and SPLASH_SCREEN_V2 are likewise separate codes that never match each other.
     */
    public static final String SPLASH_SCREEN = "splash_screen_template";
    public static final String SPLASH_SCREEN_V2 = "new_splash_screen_template";
    public static final String SUPER_SALE_PROMOTION = "super_sale_promotion_template";
    public static final String SVIP = "svip_template";
    public static final String TAKEBYSELF_SHOP_LIST = "takebyself_shop_list";
    public static final String WEATHER = "weather_template";
    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "data")
    private List<LegoSection> data;
    @SerializedName(value = "message")
    private String message;

    public int getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51149")) {
            return ((Number) ipChange.ipc$dispatch("51149", new Object[]{this})).intValue();
        }
        return this.code;
    }

    public String getMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51177")) {
            return (String) ipChange.ipc$dispatch("51177", new Object[]{this});
        }
        return this.message;
    }

    /**
     * Returns null for a null response, a null data list, or a null or empty code, and also when
     * no section matches. With duplicate codes, the earliest section wins. For example, data [A
     * with "corner_template", B with "corner_template"] and CORNER returns A. A null element in
     * data throws NullPointerException, because its code field is read directly.
     */
    public static LegoSection findGroup(LegoResponse legoResponse, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51132")) {
            return (LegoSection) ipChange.ipc$dispatch("51132", new Object[]{legoResponse, str});
        } else if (legoResponse == null || legoResponse.getData() == null || TextUtils.isEmpty(str)) {
            return null;
        } else {
            for (LegoSection legoSection : legoResponse.getData()) {
                // Calling equals on the non-empty argument means a section whose code is null
                // simply fails to match instead of throwing.
                if (str.equals(legoSection.code)) {
                    return legoSection;
                }
            }
            return null;
        }
    }

    public List<LegoSection> getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51165")) {
            return (List) ipChange.ipc$dispatch("51165", new Object[]{this});
        }
        return this.data;
    }
}
