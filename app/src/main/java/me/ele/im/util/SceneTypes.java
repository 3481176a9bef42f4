/*
 * Holds the scene identifier strings for IM sessions and two mappers that pick one: from an
 * industry name, or as a pre-sale override of an existing scene.
 */
package me.ele.im.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.industry.IndustryType;

public class SceneTypes {
    private static transient IpChange $ipChange;

    public static String TAKEOUT = "S_TAKEOUT";
    public static String NEW_RETAIL = "S_NEW_RETAIL";
    public static String LIFE_SERVICE = "S_LIFE_SERVICE";
    public static String BIG_GROUP = "S_BIG_GROUP";

    /**
     * 粉丝群
     */
    public static String FANS = "S_FANS";
    /**
     * 购买
     *
     */
    public static String CHAT_BUY = "S_CHAT_BUY";
    public static String CHAT_BUY_C_SHOP = "S_CHAT_BUY_C_SHOP";
    public static String SOCIAL_CHAT_SINGLE = "S_SOCIAL_CHAT_SINGLE";

    /**
     * 差评反馈
     */
    public static String NEGATIVE_RATINGS = "S_NEGATIVE_RATINGS";

    /**
     * Only a pre-sale bizData changes the scene. New retail is checked before takeout, giving
     * S_BC_NEW_RETAIL, and takeout gives S_BC_TAKEOUT. Any other industry, a non-pre-sale bizData
     * or a null bizData returns scene unchanged.
     */
    public static String resolvePreSaleScene(String scene, BusinessData bizData) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "53864") ?
                (String) ipChange.ipc$dispatch("53864", new Object[]{scene, bizData}) : (bizData != null && bizData.isPreSale() ?
                bizData.isNewRetailIndustry() ? "S_BC_NEW_RETAIL" : (bizData.isTakeoutIndustry() ?
                        "S_BC_TAKEOUT" : scene) : scene);
    }

    /**
     * Comparisons are exact and case-sensitive, and unmatched input, including null, falls back to
     * TAKEOUT. For example, "SOCIAL_CHAT" gives S_SOCIAL_CHAT_SINGLE, while an unrecognised name
     * gives S_TAKEOUT.
     */
    public static String mapIndustryToScene(String industryType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53877")) {
            return (String) ipChange.ipc$dispatch("53877", new Object[]{industryType});
        } else {
            String scene = TAKEOUT;
            if (IndustryType.NEW_RETAIL.name.equals(industryType)) {
                scene = NEW_RETAIL;
            } else if (IndustryType.LIFE_SERVICE.name.equals(industryType)) {
                scene = LIFE_SERVICE;
            } else if ("CHAT_BUY".equals(industryType)) {
                scene = CHAT_BUY;
            } else if ("SOCIAL_CHAT".equals(industryType)) {
                scene = SOCIAL_CHAT_SINGLE;
            }

            return scene;
        }
    }
}
