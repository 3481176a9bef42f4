/*
 * Holds the string keys and icon addresses for the built-in panel entries, plus a helper that
 * reads one value from a conversation's business remote-extension JSON. The helper returns null
 * for a null conversation, an empty key, missing or empty JSON, an absent key, or any error during
 * parsing.
 */
package me.ele.im.limoo.activity.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.conversation.EIMConversation;

public class ExtensionUtils {
    private static transient IpChange $ipChange;
    /**
     * These keys are public static but not final, so other code can reassign them. Each *_ICON
     * string is the image address for the entry key that shares its prefix.
     */
    public static String COUPON = "ExtensionPanelViewPager_Coupon";
    public static String GALLERY = "ExtensionPanelViewPager_Gallery";
    public static String CAMERA = "ExtensionPanelViewPager_camera";
    public static String COUPON_ICON = "https://gw.alicdn.com/imgextra/i1/O1CN01idx49O1fzJTptvYbS_!!6000000004077-2-tps-120-120.png";
    public static String GALLERY_ICON = "https://gw.alicdn.com/imgextra/i1/O1CN01uI5U2v1PWQeTEtimh_!!6000000001848-2-tps-120-120.png";
    public static String CAMERA_ICON = "https://gw.alicdn.com/imgextra/i1/O1CN015CL7M31CT8noV954i_!!6000000000081-2-tps-120-120.png";
    public static String LOCATION = "ExtensionPanelViewPager_location";
    public static String LOCATION_ICON = "https://gw.alicdn.com/imgextra/i2/O1CN015h3ypr1rtbwGTxZSE_!!6000000005689-2-tps-120-120.png";

    public static String getRemoteValueFromExtBusiness(EIMConversation conversation, String key) {
        IpChange $ipChange = ExtensionUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20061")) {
            return (String) $ipChange.ipc$dispatch("20061", new Object[]{conversation, key});
        }
        String value = null;
        try {
            if (conversation == null || TextUtils.isEmpty(key)) {
                return null;
            }
            String extJson = conversation.getRemoteExtFromBussiness("");
            if (!TextUtils.isEmpty(extJson)) {
                // fastjson's parseObject throws on text that is not a JSON object. The catch below
                // turns that into a null result. An absent key makes getString return null.
                JSONObject jsonObject = JSON.parseObject(extJson);
                if (jsonObject != null) {
                    value = jsonObject.getString(key);
                }
            }
        } catch (Throwable th) {
        }
        return value;
    }
}
