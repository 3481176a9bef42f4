/*
 * Scene code strings for IM conversations, plus two mappers onto them. mapIndustryToScene turns an
 * industry source name into a scene, and resolvePreSaleScene swaps the scene for a pre-sale
 * variant when the business data is pre-sale. The codes are public static fields that are not
 * final. The aliases copy their targets' values when the class initializes, so reassigning a base
 * field later does not change its alias.
 */
package me.ele.im.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.industry.IndustryType;

public class SceneCodes {
    private static transient IpChange $ipChange;
    public static String SCENE_TAKEOUT = "S_TAKEOUT";
    public static String SCENE_NEW_RETAIL = "S_NEW_RETAIL";
    public static String SCENE_LIFE_SERVICE = "S_LIFE_SERVICE";
    public static String SCENE_BIG_GROUP = "S_BIG_GROUP";
    public static String SCENE_FANS = "S_FANS";
    public static String SCENE_CHAT_BUY = "S_CHAT_BUY";
    public static String SCENE_CHAT_BUY_C_SHOP = "S_CHAT_BUY_C_SHOP";
    public static String SCENE_SOCIAL_CHAT_SINGLE = "S_SOCIAL_CHAT_SINGLE";
    public static String SCENE_SHARE_ORDER = "S_SHARE_ORDER";
    public static String SCENE_NEGATIVE_RATINGS = "S_NEGATIVE_RATINGS";

    // The same scenes under the names other callers use; the default is the takeout scene, the
    // one mapIndustryToScene falls back to.
    public static String SCENE_DEFAULT = SCENE_TAKEOUT;
    public static String SCENE_NEGATIVE = SCENE_NEGATIVE_RATINGS;
    public static String SCENE_FANS_GROUP = SCENE_FANS;
    public static String CHAT_BUY = SCENE_CHAT_BUY;
    public static String CHAT_BUY_SHOP = SCENE_CHAT_BUY_C_SHOP;
    public static String SCENE_SHOP_SIDE = SCENE_CHAT_BUY_C_SHOP;
    public static String SCENE_GREETING_CARD = "S_GREETING_CARD";

    /**
     * Null or non-pre-sale data keeps currentScene. Pre-sale data is checked for new retail before
     * takeout, so data reporting both gets S_BC_NEW_RETAIL; pre-sale data in any other industry
     * also keeps currentScene.
     */
    public static String resolvePreSaleScene(String currentScene, BusinessData businessData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15800")) {
            return (String) change.ipc$dispatch("15800", new Object[]{currentScene, businessData});
        }
        if (businessData == null || !businessData.isPreSale()) {
            return currentScene;
        }
        if (businessData.isNewRetailIndustry()) {
            return "S_BC_NEW_RETAIL";
        }
        if (businessData.isTakeoutIndustry()) {
            return "S_BC_TAKEOUT";
        }
        return currentScene;
    }

    /**
     * Matches the source exactly and case-sensitively against the new-retail and life-service
     * industry names and three fixed strings; for example, "SHARE_TAKEOUT" gives S_SHARE_ORDER.
     * Null or any other value, including lower-case variants, falls back to SCENE_TAKEOUT.
     */
    public static String mapIndustryToScene(String mIndustrySource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15811")) {
            return (String) change.ipc$dispatch("15811", new Object[]{mIndustrySource});
        }
        String mCurrentScene = SCENE_TAKEOUT;
        if (IndustryType.NEW_RETAIL.name.equals(mIndustrySource)) {
            return SCENE_NEW_RETAIL;
        }
        if (IndustryType.LIFE_SERVICE.name.equals(mIndustrySource)) {
            return SCENE_LIFE_SERVICE;
        }
        if ("CHAT_BUY".equals(mIndustrySource)) {
            return SCENE_CHAT_BUY;
        }
        if ("SOCIAL_CHAT".equals(mIndustrySource)) {
            return SCENE_SOCIAL_CHAT_SINGLE;
        }
        if ("SHARE_TAKEOUT".equals(mIndustrySource)) {
            return SCENE_SHARE_ORDER;
        }
        return mCurrentScene;
    }
}
