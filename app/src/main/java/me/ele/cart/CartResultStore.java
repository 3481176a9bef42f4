/*
 * Keeps process-wide string values in static in-memory maps: cart results, plus separate biz-ext
 * and scene-group values, each stored only under a non-empty key. Cart results can also be stored
 * per tag: buildCartKey folds the tag into the map key, and shopTagKeys remembers which tags were
 * used under each base key so that removeCartResult can clear them together. Every method first
 * asks AndroidInstantRuntime whether $ipChange handles its id, and if so returns that dispatch's
 * result instead of running its own body.
 */
package me.ele.cart;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import me.ele.cartv2.config.CartOrangeConfig;

public class CartResultStore {
    private static transient IpChange $ipChange = null;
    public static final String CART_SINGLE_CHANGED_ACTION = "WMCartSingleChangedNotification";
    public static final String KEY_BIZ_EXT = "bizExt";
    public static final String KEY_BIZ_SCENE_GROUP_TAG = "bizSceneGroupTag";
    public static final String KEY_CART_RESULT = "cartResult";
    public static final String KEY_CART_TAG = "cart_tag";
    public static final String KEY_CART_TAG_CAMEL = "cartTag";
    /**
     * Holds each cart result under either a bare key or the combined key built by buildCartKey.
     */
    private static final Map<String, String> cartResultMap = new HashMap();
    /**
     * Maps each base key to the tags it was stored with, so removal can rebuild their combined
     * keys.
     */
    private static final Map<String, Set<String>> shopTagKeys = new HashMap();
    private static final Map<String, String> bizExtMap = new HashMap();
    private static final Map<String, String> bizSceneGroupMap = new HashMap();

    public static void setBizExt(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28234")) {
            ipChange.ipc$dispatch("28234", new Object[]{str, str2});
        } else if (!TextUtils.isEmpty(str)) {
            bizExtMap.put(str, str2);
        }
    }

    /**
     * An empty key gives an empty string, but a key that was never set gives null, so callers can
     * get either kind of empty result.
     */
    public static String getBizExt(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28158")) {
            return (String) ipChange.ipc$dispatch("28158", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return bizExtMap.get(str);
        }
    }

    public static void setBizSceneGroup(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28213")) {
            ipChange.ipc$dispatch("28213", new Object[]{str, str2});
        } else if (!TextUtils.isEmpty(str)) {
            bizSceneGroupMap.put(str, str2);
        }
    }

    public static String getBizSceneGroup(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28155")) {
            return (String) ipChange.ipc$dispatch("28155", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return bizSceneGroupMap.get(str);
        }
    }

    public static String getCartResult(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28136")) {
            return (String) ipChange.ipc$dispatch("28136", new Object[]{str});
        }
        return getCartResult(str, null);
    }

    /**
     * An empty tag reads the bare key. Otherwise the key goes through buildCartKey, so a read
     * finds a value only if it uses the same tag as the write and the data-separation setting is
     * the same at both times.
     */
    public static String getCartResult(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28147")) {
            return (String) ipChange.ipc$dispatch("28147", new Object[]{str, str2});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            if (!TextUtils.isEmpty(str2)) {
                str = buildCartKey(str, str2);
            }
            return cartResultMap.get(str);
        }
    }

    public static void putCartResult(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28189")) {
            ipChange.ipc$dispatch("28189", new Object[]{str, str2});
        } else {
            putCartResult(str, null, str2);
        }
    }

    /**
     * An empty key stores nothing. For key s1 and tag t with separation on, t is added to the set
     * for s1 and the value is stored at ts1. With separation off, t is still recorded, but the
     * value lands on s1 itself.
     */
    public static void putCartResult(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28195")) {
            ipChange.ipc$dispatch("28195", new Object[]{str, str2, str3});
        } else if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(str2)) {
                String buildCartKey = buildCartKey(str, str2);
                try {
                    Set<String> set = shopTagKeys.get(str);
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    set.add(str2);
                    // Putting the set back registers a newly created one; for an existing set it
                    // changes nothing.
                    shopTagKeys.put(str, set);
                } catch (Throwable unused) {
                }
                str = buildCartKey;
            }
            cartResultMap.put(str, str3);
        }
    }

    /**
     * Removes every tagged entry recorded for the key and forgets its tags, then removes the bare
     * entry and returns only that entry's old value. The result is null if the entry is absent, or
     * an empty string for an empty key.
     */
    public static String removeCartResult(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28175")) {
            return (String) ipChange.ipc$dispatch("28175", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                if (shopTagKeys.containsKey(str)) {
                    for (String str2 : shopTagKeys.get(str)) {
                        cartResultMap.remove(buildCartKey(str, str2));
                    }
                    shopTagKeys.remove(str);
                }
            } catch (Throwable unused) {
            }
            return cartResultMap.remove(str);
        }
    }

    // Prefixes the cart tag to the shop id when cart data separation is enabled.
    public static String buildCartKey(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28165")) {
            return (String) ipChange.ipc$dispatch("28165", new Object[]{str, str2});
        } else if (CartOrangeConfig.isCartDataSeparation() && !TextUtils.isEmpty(str2)) {
            return str2 + str;
        } else {
            return str;
        }
    }
}
