/*
 * Maps a fixed set of .png image names to .webp names. The map is filled once in the static block,
 * and resolveWebpName returns the mapped name or the input unchanged.
 */
package me.ele.base.image;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageNameMapper {
    private static transient IpChange $ipChange;
    /**
     * Each key differs from its value only in the extension. Lookups are exact, so a name with
     * different casing or a different path is not matched.
     */
    private static Map<String, String> webpNameMap = new HashMap<>();

    public static String resolveWebpName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57257")) {
            return (String) ipChange.ipc$dispatch("57257", new Object[]{name});
        }
        String webpName = webpNameMap.get(name);
        // Any name missing from the map, null included, is returned as given; for example
        // "cp_no_shop.png" becomes "cp_no_shop.webp", and "other.png" stays "other.png".
        return webpName != null ? webpName : name;
    }

    static {
        ReportUtil.addClassCallTime(630215103);
        webpNameMap.put("cp_no_address.png", "cp_no_address.webp");
        webpNameMap.put("cp_no_collection.png", "cp_no_collection.webp");
        webpNameMap.put("cp_no_gprs.png", "cp_no_gprs.webp");
        webpNameMap.put("cp_no_network.png", "cp_no_network.webp");
        webpNameMap.put("cp_no_order.png", "cp_no_order.webp");
        webpNameMap.put("cp_no_order_people.png", "cp_no_order_people.webp");
        webpNameMap.put("cp_no_search_result.png", "cp_no_search_result.webp");
        webpNameMap.put("cp_no_shop.png", "cp_no_shop.webp");
        webpNameMap.put("ele_no_message_error.png", "ele_no_message_error.webp");
        webpNameMap.put("ele_no_rating_error.png", "ele_no_rating_error.webp");
        webpNameMap.put("ele_no_red_envelope_error.png", "ele_no_red_envelope_error.webp");
        webpNameMap.put("ele_normal_error.png", "ele_normal_error.webp");
    }

}
